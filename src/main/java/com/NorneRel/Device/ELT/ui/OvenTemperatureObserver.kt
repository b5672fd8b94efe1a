/*
 * Feeds combined oven temperature and idle pairs to the oven collector until the calling coroutine
 * is cancelled.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Observes oven temperature changes and updates the UI accordingly.
 */
class OvenTemperatureObserver(private val fragment: ELTMainFragment) {

    suspend fun invoke() {
        // combine emits only once both flows have a value, and collectLatest drops an unfinished
        // update when a newer pair arrives.
        combine(
            fragment.viewModel.ovenTemperature,
            fragment.viewModel.idle,
            OvenTemperatureCombiner()
        ).collectLatest(OvenTemperatureCollector(fragment))
    }
}
