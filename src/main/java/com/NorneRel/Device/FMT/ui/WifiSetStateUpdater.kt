/*
 * Maps each WiFi setup state onto the settings screen, and the spinner is made visible only for
 * DOING. SUCCESS, FAILED and NOT_CONNECTED hide it, set messageString and then call
 * showDialogFinishActivity.
 */
package com.NorneRel.Device.FMT.ui

import android.view.View
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel.SET_WIFI_STATE

fun FMTSettingsFragment.updateWifiSetState(state: FMTViewModel.SET_WIFI_STATE) {
    when (state) {
        SET_WIFI_STATE.SUCCESS -> {
            binding.spinningCircleSetting.visibility = View.GONE
            this.messageString = "WiFi setup successful!"
            this.showDialogFinishActivity()
        }

        SET_WIFI_STATE.FAILED -> {
            binding.spinningCircleSetting.visibility = View.GONE
            this.messageString = "WiFi setup failed, please try again"
            this.showDialogFinishActivity()
        }

        // NOT_CONNECTED reuses the same distance message as the OTA handler.
        SET_WIFI_STATE.NOT_CONNECTED -> {
            binding.spinningCircleSetting.visibility = View.GONE
            this.messageString =
                "Unable to connect your device. Please stand close to it and try again."
            this.showDialogFinishActivity()
        }
        
        SET_WIFI_STATE.DOING -> {
            binding.spinningCircleSetting.visibility = View.VISIBLE
        }
        
        // CONNECTED hides the spinner, then calls showDialogStartActivity rather than a finish
        // dialog.
        SET_WIFI_STATE.CONNECTED -> {
            binding.spinningCircleSetting.visibility = View.GONE
            showDialogStartActivity()
        }

        else -> {
            // States without a branch only hide the spinner and show no dialog.
            binding.spinningCircleSetting.visibility = View.GONE
        }
    }
}
