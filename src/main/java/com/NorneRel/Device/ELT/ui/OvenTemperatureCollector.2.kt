package com.NorneRel.Device.ELT.ui

internal class OvenTemperatureCollector(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(pair: Pair<Int, Boolean>) {
        val (temp, manufactureReset) = pair
        // Below range shows "--", above shows "Err"; after a manufacture reset the label is blank.
        if (temp < dual.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().first) {
            dual.binding.ovenTemperatureLeft.text = if (!manufactureReset) "--" else ""
        } else if (temp > dual.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().last) {
            dual.binding.ovenTemperatureLeft.text = if (!manufactureReset) "Err" else ""
        } else {
            // Range ends are inclusive, so a reading at either end shows as e.g. "72°".
            dual.binding.ovenTemperatureLeft.text =
                (if (!manufactureReset) temp.toString() + "°" else "")
        }
    }
}
