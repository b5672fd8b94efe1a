/*
 * Redraws the left probe set-point label whenever its status, target temperature or idle flow
 * emits, using the latest value of each.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

// --- Left Probe Observer ---
suspend fun ELTMainFragmentDual.observeLeftProbeSet() {
    combine(
        viewModel.setProbeStatus,
        viewModel.probeTemperatureFeedback,
        viewModel.idle,
        ::Triple
    ).collectLatest { (setStatus, targetTemp, isIdle) ->
        if (isIdle) {
            binding.tvProbeSetLeft.text = ""
        } else if (setStatus == 2) {
            // A target of zero or less leaves the previous text in place.
            if (targetTemp > 0) binding.tvProbeSetLeft.text = "${targetTemp}\u00b0"
        } else {
            binding.tvProbeSetLeft.text = "--"
        }
    }
}
