/*
 * Collects the probe-buzzer flow and hands each on or off value to ProbeBuzzerHandler until
 * cancelled.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

class ProbeBuzzerObserver(private val fragment: ELTMainFragment) {
    suspend fun observe() {
        fragment.viewModel.probeBuzzer.collectLatest { isOn ->
            ProbeBuzzerHandler(fragment).handle(isOn)
        }
    }
}
