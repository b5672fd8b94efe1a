package com.NorneRel.Device.ELT.ui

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
        fragment.observeOtaPopup(fragment.viewModel.latestFW, fragment.viewModel.firmwareVersion)
    }
}
