/*
 * Shows probe status and probe temperature feedback together, updating whenever either view model
 * flow emits.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Collect probe status
 */
suspend fun FMTMainFragment.collectProbeStatus() {
    // Nothing is shown until both flows have emitted at least once.
    viewModel.setProbeStatus
        .combine(viewModel.probeTemperatureFeedback, ::Pair)
        .collectLatest { (probeStatus, probeAdjustTemp) ->
            showProbeStatus(probeStatus, probeAdjustTemp)
        }
}
