/*
 * Does the same job as the left probe observer for the right probe, reading the right-side status,
 * target temperature and idle flows.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

// --- Right Probe Observer ---
suspend fun ELTMainFragmentDual.observeRightProbeSet() {
    combine(
        viewModel.setProbeStatusRight,
        viewModel.probeTemperatureFeedbackRight,
        viewModel.idleRight,
        ::Triple
    ).collectLatest { (setStatus, targetTemp, isIdle) ->
        if (isIdle) {
            // Idle takes priority, blanking the label whatever the status holds.
            binding.tvProbeSetRight.text = ""
        } else if (setStatus == 2) {
            if (targetTemp > 0) binding.tvProbeSetRight.text = "${targetTemp}\u00b0"
        } else {
            binding.tvProbeSetRight.text = "--"
        }
    }
}
