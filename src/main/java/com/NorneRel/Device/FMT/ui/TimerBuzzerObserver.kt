/*
 * Opens the fragment's single timer buzzer dialog when the timer buzzer flag emits true.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class TimerBuzzerObserver(private val fragment: FMTMainFragment) {
    suspend fun observe(scope: CoroutineScope) {
        fragment.viewModel.timerBuzzer.collectLatest { buzzer ->
            if (buzzer && !fragment.timerBuzzerDialog.isShowing) {
                fragment.timerBuzzerDialog.show()
            }
        }
    }
}
