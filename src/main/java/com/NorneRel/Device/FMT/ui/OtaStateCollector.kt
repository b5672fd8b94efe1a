/*
 * Maps each OTA state to the fragment's spinner and dialogs: only CONNECTING shows the spinner, a
 * failed connection brings up the unable-to-connect dialog, and a made connection asks to start
 * the update.
 */
package com.NorneRel.Device.FMT.ui

import android.view.View
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel

class OtaStateCollector(private val fragment: FMTMainFragment) {

    suspend operator fun invoke(state: FMTViewModel.OTA_STATE) {
        when(state) {
            FMTViewModel.OTA_STATE.NOT_CONNECTED -> {
                fragment.binding.spinningCircleOta.visibility = View.GONE
                fragment.showDialogUnableConnect()
            }
            FMTViewModel.OTA_STATE.CONNECTING -> {
                fragment.binding.spinningCircleOta.visibility = View.VISIBLE
            }
            FMTViewModel.OTA_STATE.CONNECTED -> {
                fragment.binding.spinningCircleOta.visibility = View.GONE
                fragment.showDialogStartOTA()
            }
            else -> {
                fragment.binding.spinningCircleOta.visibility = View.GONE
            }
        }
    }
}
