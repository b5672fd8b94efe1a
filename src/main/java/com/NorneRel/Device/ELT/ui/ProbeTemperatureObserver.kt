/*
 * Feeds combined probe temperature and idle pairs to the probe collector until the calling
 * coroutine is cancelled.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Observes probe temperature changes and updates the UI accordingly.
 */
class ProbeTemperatureObserver(private val fragment: ELTMainFragment) {

    suspend fun invoke() {
        // combine waits for a value from each flow, and collectLatest keeps only the newest pair.
        combine(
            fragment.viewModel.probeTemperature,
            fragment.viewModel.idle,
            ProbeTemperatureCombiner()
        ).collectLatest(ProbeTemperatureCollector(fragment))
    }
}
