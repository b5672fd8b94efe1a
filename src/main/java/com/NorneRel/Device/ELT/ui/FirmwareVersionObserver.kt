package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Observes firmware version changes and updates the UI accordingly.
 */
class FirmwareVersionObserver(private val fragment: ELTMainFragment) {

    /**
     * Suspends until cancelled; combine waits for both flows to emit once before anything is
     * shown.
     */
    suspend fun invoke() {
        // collectLatest cancels an unfinished UI update when a newer pair of values arrives.
        combine(
            fragment.viewModel.latestFW,
            fragment.viewModel.firmwareVersion,
            FirmwareVersionCombiner()
        ).collectLatest(FirmwareVersionCollector(fragment))
    }
}
