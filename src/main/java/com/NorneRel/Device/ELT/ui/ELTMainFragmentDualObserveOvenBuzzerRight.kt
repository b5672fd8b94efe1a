/*
 * Works like the left oven observer, but reads ovenBuzzerRight and dotRight and calls
 * ovenTemperatureReachFeedbackRight.
 */
package com.NorneRel.Device.ELT.ui

import kotlin.experimental.and
import kotlinx.coroutines.flow.collectLatest

//-----oven temperature status reach
internal suspend fun ELTMainFragmentDual.observeOvenBuzzerRight() {
    viewModel.ovenBuzzerRight.collectLatest {
        if (it) {
            // Only bit 0 of dotRight counts; higher bits never affect the check.
            if ((viewModel.dotRight.value and 0x01) > 0) {
                //buzzer trigger
                ovenTemperatureReachFeedbackRight()
            }
        }
    }
}
