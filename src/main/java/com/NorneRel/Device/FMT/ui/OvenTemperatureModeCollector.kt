package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/** Update the oven display once both temperature and mode are known. */
suspend fun FMTMainFragment.ovenTemperatureModeCollector() {
    // combine waits for both flows to emit once, and collectLatest drops any stale update still
    // running.
    combine(
        viewModel.ovenTemperature,
        viewModel.systemMode,
    ) { int1, int2 -> Pair(int1, int2) }.collectLatest {
        // Only mode 1 shows the temperature; every other mode shows dashes.
        when {
            it.second == 1.toByte() -> binding.ovenTemperature.text =
                it.first.toString() + "\u00B0"

            else -> binding.ovenTemperature.text = "--"
        }
    }
}
