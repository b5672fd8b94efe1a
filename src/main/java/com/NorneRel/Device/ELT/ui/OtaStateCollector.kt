/*
 * Maps each left-side OTA connection state to the spinner and dialogs: the spinner shows only
 * while connecting, a failed connection opens the unable-to-connect dialog, and a successful one
 * opens the start-OTA dialog.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual

internal class OtaStateCollector(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(state: ELTViewModelDual.OTA_STATE) {
        when (state) {
            ELTViewModelDual.OTA_STATE.NOT_CONNECTED -> {
                dual.binding.spinningCircleOta.visibility = View.GONE
                dual.showDialogUnableConnect()
            }
            ELTViewModelDual.OTA_STATE.CONNECTING -> {
                dual.binding.spinningCircleOta.visibility = View.VISIBLE
            }
            ELTViewModelDual.OTA_STATE.CONNECTED -> {
                dual.binding.spinningCircleOta.visibility = View.GONE
                dual.showDialogStartOTA()
            }
            else -> {
                dual.binding.spinningCircleOta.visibility = View.GONE
            }
        }
    }
}
