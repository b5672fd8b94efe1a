/*
 * Combines the probe temperature and system mode flows and handles only the latest pair. The
 * reading is shown in degrees when it lies in the view model's range and the mode is 1. Otherwise
 * "--" is shown, and the probe cover appears when the reading is out of range.
 */
package com.NorneRel.Device.FMT.ui

import android.view.View
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/** Update the probe display once range and mode are known, showing cover when out of range. */
suspend fun FMTMainFragment.probeTemperatureModeCollector() {
    combine(
        viewModel.probeTemperature,
        viewModel.systemMode,
    ) { int1, int2 -> Pair(int1, int2) }.collectLatest {
        val range = viewModel.convertProbeNonErrRangeToFahrenheitToCelsius()
        // Both bounds are inclusive, so with a range of 0..300 a reading of 300 is shown but 301
        // is not.
        if (it.first <= range.last && range.first <= it.first) {
            when {
                it.second == 1.toByte() ->
                    binding.probeTemperature.text =
                        it.first.toString() + "\u00B0"

                else -> binding.probeTemperature.text = "--"
            }
            binding.probeCover.visibility = View.INVISIBLE
        } else {
            binding.probeTemperature.text = "--"
            binding.probeCover.visibility = View.VISIBLE
        }
    }
}
