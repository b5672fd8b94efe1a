/*
 * Shows timerBuzzerDialog whenever the left buzzer flag turns true; the dialog must be assigned
 * before collection starts, or !! throws.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeTimerBuzzer() {
    viewModel.timerBuzzer.collectLatest { isBuzzing ->
        if (isBuzzing) {
            if (!timerBuzzerDialog!!.isShowing) {
                timerBuzzerDialog!!.show()
            }
        }
    }
}
