/*
 * Collects the left probe buzzer flag and calls probeTemperatureReachFeedback for a true value
 * only while setProbeStatus is exactly 2.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

//-----probe temperature status reach
internal suspend fun ELTMainFragmentDual.observeProbeBuzzer() {
    viewModel.probeBuzzer.collectLatest {
        if (it) {
            // Any other status, such as 1, drops the true emission without feedback.
            if (viewModel.setProbeStatus.value == 2) {
                //buzzer trigger
                probeTemperatureReachFeedback()
            }
        }
    }
}
