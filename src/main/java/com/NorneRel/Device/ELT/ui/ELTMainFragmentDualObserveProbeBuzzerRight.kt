/*
 * Works like the left probe observer, but reads probeBuzzerRight and setProbeStatusRight and calls
 * probeTemperatureReachFeedbackRight.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

//-----probe temperature status reach
internal suspend fun ELTMainFragmentDual.observeProbeBuzzerRight() {
    viewModel.probeBuzzerRight.collectLatest {
        if (it) {
            // A true flag with any status other than 2 is ignored.
            if (viewModel.setProbeStatusRight.value == 2) {
                //buzzer trigger
                probeTemperatureReachFeedbackRight()
            }
        }
    }
}
