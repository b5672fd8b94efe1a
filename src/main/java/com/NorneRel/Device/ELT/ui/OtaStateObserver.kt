/*
 * Reacts to update connection states on the main screen by toggling the spinner and opening the
 * matching dialog. The dual-screen variant forwards each state to OtaStateCollector instead.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope

internal suspend fun ELTMainFragment.observeOtaState() {
    viewModel.otaState.collectLatest { state ->
        when (state) {
            // A failed connection hides the spinner before showing the unable-to-connect dialog.
            ELTViewModel.OTA_STATE.NOT_CONNECTED -> {
                binding.spinningCircleOta.visibility = View.GONE
                showDialogUnableConnect()
            }
            ELTViewModel.OTA_STATE.CONNECTING ->
                binding.spinningCircleOta.visibility = View.VISIBLE
            ELTViewModel.OTA_STATE.CONNECTED -> {
                binding.spinningCircleOta.visibility = View.GONE
                showDialogStartOTA()
            }
            else -> binding.spinningCircleOta.visibility = View.GONE
        }
    }
}

internal class OtaStateObserver(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(scope: CoroutineScope) {
        dual.viewModel.otaState.collectLatest {
            // A fresh collector is built for every emitted state.
            OtaStateCollector(dual)(it)
        }
    }
}
