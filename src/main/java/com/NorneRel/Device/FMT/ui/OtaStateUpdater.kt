/*
 * Maps each OTA state onto the settings screen, and the loading spinner is made visible only for
 * CONNECTING. SUCCESS, FAILED and NOT_CONNECTED hide it, set messageString and then call
 * showDialogFinishActivity.
 */
package com.NorneRel.Device.FMT.ui

import android.view.View
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel.OTA_STATE

fun FMTSettingsFragment.updateOtaState(state: FMTViewModel.OTA_STATE) {
    when (state) {
        OTA_STATE.SUCCESS -> {
            binding.spinningCircleSetting.visibility = View.GONE
            this.messageString = "Firmware update successful!"
            this.showDialogFinishActivity()
        }

        OTA_STATE.FAILED -> {
            binding.spinningCircleSetting.visibility = View.GONE
            this.messageString = "Firmware update failed, please try again"
            this.showDialogFinishActivity()
        }

        // NOT_CONNECTED ends the flow the same way as a failure, with a message about distance.
        OTA_STATE.NOT_CONNECTED -> {
            binding.spinningCircleSetting.visibility = View.GONE
            this.messageString =
                "Unable to connect your device. Please stand close to it and try again."
            this.showDialogFinishActivity()
        }

        OTA_STATE.CONNECTING -> {
            binding.spinningCircleSetting.visibility = View.VISIBLE
        }

        // CONNECTED hides the spinner, then calls showDialogStartOTA instead of a finish dialog.
        OTA_STATE.CONNECTED -> {
            binding.spinningCircleSetting.visibility = View.GONE
            showDialogStartOTA()
        }

        else -> {
            // Any state without a branch only hides the spinner and opens no dialog.
            binding.spinningCircleSetting.visibility = View.GONE
        }
    }
}
