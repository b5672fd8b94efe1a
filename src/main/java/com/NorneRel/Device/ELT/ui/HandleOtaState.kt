/*
 * Maps each firmware-update state from the view model onto the settings screen. The spinner shows
 * only during DOING. SUCCESS, FAILED and NOT_CONNECTED set messageString and call
 * showDialogFinishActivity, while CONNECTED calls showDialogStartOTA instead.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel

internal fun ELTSettingsFragment.handleOtaState(state: ELTViewModel.OTA_STATE) {
        when (state) {
            ELTViewModel.OTA_STATE.SUCCESS -> {
                binding.spinningCircleSetting.visibility = View.GONE
                // Each end-state branch assigns messageString before calling
                // showDialogFinishActivity, and these branches differ only in their text.
                messageString = "Firmware update successful!"
                showDialogFinishActivity()
            }
            ELTViewModel.OTA_STATE.FAILED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString = "Firmware update failed, please try again"
                showDialogFinishActivity()
            }
            ELTViewModel.OTA_STATE.NOT_CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                messageString =
                    "Unable to connect your device. Please stand close to it and try again."
                showDialogFinishActivity()
            }
            ELTViewModel.OTA_STATE.DOING -> {
                // DOING is the only branch that makes the spinner visible, and every other branch
                // hides it.
                binding.spinningCircleSetting.visibility = View.VISIBLE
            }
            ELTViewModel.OTA_STATE.CONNECTED -> {
                binding.spinningCircleSetting.visibility = View.GONE
                showDialogStartOTA()
            }
            else -> {
                binding.spinningCircleSetting.visibility = View.GONE
            }
        }
    }
