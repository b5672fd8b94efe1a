/*
 * Drives the settings screen's spinner and dialogs from the view model's firmware-update state,
 * suspending for as long as that flow is collected. SUCCESS, FAILED and NOT_CONNECTED each hide
 * the spinner, set messageString to their outcome text and then call showDialogFinishActivity;
 * CONNECTED calls showDialogStartOTA instead.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual
import kotlinx.coroutines.flow.collectLatest

public suspend fun ELTSettingsFragmentDual.collectOtaState(){
    viewModel.otaState.collectLatest { state ->
        when (state) {
            ELTViewModelDual.OTA_STATE.SUCCESS -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "Firmware update successful!"
                showDialogFinishActivity()
            }

            ELTViewModelDual.OTA_STATE.FAILED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "Firmware update failed, please try again"
                showDialogFinishActivity()
            }

            ELTViewModelDual.OTA_STATE.NOT_CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "Unable to connect your device. Please stand close to it and try again."
                showDialogFinishActivity()
            }

            // DOING is the only state that shows the spinner; every other branch, including else,
            // hides it.
            ELTViewModelDual.OTA_STATE.DOING -> {
                binding.spinningCircleSetting.visibility = View.VISIBLE
            }

            // CONNECTED hides the spinner and offers to start the update instead of finishing, and
            // it leaves messageString unchanged.
            ELTViewModelDual.OTA_STATE.CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                showDialogStartOTA()
            }

            else -> {
                binding.spinningCircleSetting.visibility = View.GONE
            }
        }
    }
}
