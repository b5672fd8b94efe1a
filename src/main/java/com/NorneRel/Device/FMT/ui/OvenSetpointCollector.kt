package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/** Display the oven's setpoint once both status and temperature are known. */
suspend fun FMTMainFragment.ovenSetpointCollector() {
    combine(
        viewModel.setOvenStatus,
        viewModel.ovenTemperatureFeedback,
    ) { int1, int2 -> Pair(int1, int2) }.collectLatest {
        when {
            // With status 1, a negative setpoint leaves the previous text in place instead of
            // showing dashes.
            it.first == 1 -> if (it.second >= 0) binding.tvOvenSet.text =
                it.second.toString() + "\u00B0"

            else -> binding.tvOvenSet.text = "--"
        }
    }
}
