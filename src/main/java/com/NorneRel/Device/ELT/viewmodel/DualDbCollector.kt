/*
 * Collects stored device records. Each non-null record copies ssid and notification onto the view
 * model, and when notification is on, it refreshes the notification token for the left device and
 * then the right one.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.PreferenceHelper
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class DualDbCollector(
    private val dual: ELTViewModelDual
) : FlowCollector<FMTDBModel?> {
    override suspend fun emit(sorData: FMTDBModel?) {
        // Null emissions are skipped and leave the earlier values in place.
        sorData ?: return

        dual._ssid.value = sorData.ssid
        dual._notification.value = sorData.notification
        // Only an explicit false stops here, so any other value goes on to the token updates.
        if (dual._notification.value == false) return

        dual.repo.updateNotificationToken(
            PreferenceHelper.read(
                String.format("%s nickname", dual.leftDeviceName.value), dual.leftDeviceName.value
            ), dual._leftDeviceName.value
        )

        // Suspends this collector for one second between the left and right token updates.
        delay(1000)

        dual.repo.updateNotificationToken(
            PreferenceHelper.read(
                String.format("%s nickname", dual.rightDeviceName.value), dual.rightDeviceName.value
            ), dual._rightDeviceName.value
        )
    }
}
