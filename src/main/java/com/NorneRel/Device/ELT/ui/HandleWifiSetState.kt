/*
 * Maps each WiFi-setup state onto the settings screen in the same pattern as the firmware handler.
 * The spinner is visible only during DOING. SUCCESS, FAILED and NOT_CONNECTED set messageString
 * and call showDialogFinishActivity, while CONNECTED calls showDialogStartActivity.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel

internal fun ELTSettingsFragment.handleWifiSetState(state: ELTViewModel.SET_WIFI_STATE) {
        when (state) {
            ELTViewModel.SET_WIFI_STATE.SUCCESS -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "WiFi setup successful!"
                showDialogFinishActivity()
            }
            ELTViewModel.SET_WIFI_STATE.FAILED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "WiFi setup failed, please try again"
                showDialogFinishActivity()
            }
            ELTViewModel.SET_WIFI_STATE.NOT_CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                // NOT_CONNECTED uses the same text as the firmware handler's NOT_CONNECTED branch.
                messageString =
                    "Unable to connect your device. Please stand close to it and try again."
                showDialogFinishActivity()
            }
            ELTViewModel.SET_WIFI_STATE.DOING -> {
                binding.spinningCircleSetting.visibility = View.VISIBLE
            }
            ELTViewModel.SET_WIFI_STATE.CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                showDialogStartActivity()
            }
            else -> {
                // Any state not matched above hides the spinner and opens no dialog.
                binding.spinningCircleSetting.visibility = View.GONE
            }
        }
    }
