/*
 * Joins setProbeStatus, probeTemperatureFeedback and idle into a triple for
 * CombinedProbeStateCollector, redrawing the probe label whenever any one of them changes.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class ProbeStateObserver(
    private val fragment: ELTMainFragment
) {
    suspend fun run() {
        // Nothing is emitted until all three flows have emitted at least once.
        combine(
            fragment.viewModel.setProbeStatus,
            fragment.viewModel.probeTemperatureFeedback,
            fragment.viewModel.idle
        ) { probeStatus, temperature, idle ->
            Triple(probeStatus, temperature, idle)
        }.collectLatest(CombinedProbeStateCollector(fragment)::invoke)
    }
}
