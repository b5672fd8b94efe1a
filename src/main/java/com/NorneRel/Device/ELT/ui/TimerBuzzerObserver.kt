/*
 * Collects the timer-buzzer flow and passes each on or off value to TimerBuzzerHandler until
 * cancelled.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

class TimerBuzzerObserver(private val fragment: ELTMainFragment) {
    suspend fun observe() {
        fragment.viewModel.timerBuzzer.collectLatest { isOn ->
            TimerBuzzerHandler(fragment).handle(isOn)
        }
    }
}
