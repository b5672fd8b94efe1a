/*
 * Copies each non-null device record into the view model; a null record changes nothing.
 */
package com.NorneRel.Device.FMT.viewmodel

import com.PreferenceHelper
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBModel
import kotlinx.coroutines.flow.FlowCollector

class FMTDBModelCollector(private val viewModel: FMTViewModel) : FlowCollector<FMTDBModel?> {
    override suspend fun emit(model: FMTDBModel?) {
        if (model != null) {
            viewModel._ssid.value = (model.ssid)
            viewModel._notification.value = model.notification
            // With notifications on, the token is registered under the saved "<name> nickname"
            // preference, falling back to the device name; device must be non-null here or the !!
            // throws.
            if (viewModel._notification.value == true) {
                viewModel.repo.updateNotificationToken(
                    PreferenceHelper.read(String.format("%s nickname", viewModel.device!!.name), viewModel.device!!.name),
                    viewModel.device!!.name
                )
            }
        }
    }
}
