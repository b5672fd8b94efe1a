package com.NorneRel.Device.ELT.ui

import kotlin.experimental.and
import kotlinx.coroutines.flow.collectLatest

private suspend fun ELTMainFragmentDual.observeTimerRight() {
    viewModel.timerRight.collectLatest {
        if (it) {
            // Sounds only when bit 0 of dot is set; other bits are ignored.
            if ((viewModel.dot.value and 0x01) > 0) {
                //buzzer trigger
                ovenTemperatureReachFeedback()
            }
        }
    }
}
