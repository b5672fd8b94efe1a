/*
 * Plays the fragment's probe-temperature feedback when the probe buzzer flag emits true.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ProbeBuzzerObserver(private val fragment: FMTMainFragment) {
    suspend fun observe(scope: CoroutineScope) {
        fragment.viewModel.probeBuzzer.collectLatest { buzzer ->
            // Feedback only when the probe status is 2
            if (buzzer && fragment.viewModel.setProbeStatus.value == 2) {
                fragment.probeTemperatureReachFeedback()
            }
        }
    }
}
