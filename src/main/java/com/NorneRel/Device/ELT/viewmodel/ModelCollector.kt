/*
 * Copies each emitted device record into the view model, ignoring null emissions; when
 * notifications are on, it updates the notification token.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.PreferenceHelper
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBModel
import kotlinx.coroutines.flow.FlowCollector

internal class ModelCollector(private val viewModel: ELTViewModel) : FlowCollector<FMTDBModel?> {
    override suspend fun emit(value: FMTDBModel?) {
        if (value != null) {
            viewModel._ssid.value = value.ssid
            viewModel._notification.value = value.notification
            if (viewModel._notification.value == true) {
                // device!! throws if no device is set; the preference key is the device name
                // followed by " nickname".
                viewModel.repo.updateNotificationToken(
                    PreferenceHelper.read(
                        String.format(
                            "%s nickname",
                            viewModel.device!!.name
                        ), viewModel.device!!.name
                    )!!, viewModel.device!!.name
                )
            }
        }
    }
}
