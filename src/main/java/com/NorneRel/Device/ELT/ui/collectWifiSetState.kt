/*
 * Drives the settings screen's spinner and dialogs from the view model's WiFi-setup state,
 * suspending while that flow is collected. SUCCESS, FAILED and NOT_CONNECTED each hide the
 * spinner, set messageString and then call showDialogFinishActivity; CONNECTED calls
 * showDialogStartActivity instead.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual
import kotlinx.coroutines.flow.collectLatest

public suspend fun ELTSettingsFragmentDual.collectWifiSetState(){
    viewModel.wifiSetState.collectLatest { state ->
        when (state) {
            ELTViewModelDual.SET_WIFI_STATE.SUCCESS -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "WiFi setup successful!"
                showDialogFinishActivity()
            }

            ELTViewModelDual.SET_WIFI_STATE.FAILED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "WiFi setup failed, please try again"
                showDialogFinishActivity()
            }

            ELTViewModelDual. SET_WIFI_STATE.NOT_CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "Unable to connect your device. Please stand close to it and try again."
                showDialogFinishActivity()
            }

            // DOING is the only state that shows the spinner; all the others hide it.
            ELTViewModelDual.SET_WIFI_STATE.DOING -> {
                binding.spinningCircleSetting.visibility = View.VISIBLE
            }

            // Unlike the firmware-update collector, CONNECTED here opens showDialogStartActivity,
            // not showDialogStartOTA.
            ELTViewModelDual.SET_WIFI_STATE.CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                showDialogStartActivity()
            }

            else -> {
                // Any other state just hides the spinner and leaves messageString unchanged.
                binding.spinningCircleSetting.visibility = View.GONE
            }
        }
    }
}
