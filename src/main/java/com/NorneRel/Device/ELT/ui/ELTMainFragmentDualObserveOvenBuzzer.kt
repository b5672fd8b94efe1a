/*
 * Collects the left oven buzzer flag and calls ovenTemperatureReachFeedback only for a true value
 * while bit 0 of dot is set.
 */
package com.NorneRel.Device.ELT.ui

import kotlin.experimental.and
import kotlinx.coroutines.flow.collectLatest

//-----oven temperature status reach
internal suspend fun ELTMainFragmentDual.observeOvenBuzzer() {
    viewModel.ovenBuzzer.collectLatest {
        if (it) {
            // Masks bit 0 only, so dot 0x03 gives 1 and fires, while 0x02 gives 0 and stays
            // silent.
            if ((viewModel.dot.value and 0x01) > 0) {
                //buzzer trigger
                ovenTemperatureReachFeedback()
            }
        }
    }
}
