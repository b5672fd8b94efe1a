/*
 * Turns each (temperature, flag) pair into the oven temperature label text by checking it against
 * the view model's non-error range. A reading below the range shows "--", one above it shows
 * "Err", and one inside it shows the number with a degree sign. A true flag blanks the label in
 * every case. The dual variant applies the same rules to the left oven label.
 */
package com.NorneRel.Device.ELT.ui

/**
 * Collects oven temperature updates and updates the UI accordingly.
 */
class OvenTemperatureCollector(private val fragment: ELTMainFragment) : suspend (Pair<Int, Boolean>) -> Unit {

    override suspend fun invoke(values: Pair<Int, Boolean>) {
        val (ovenTemp, isIdle) = values
        val temp = ovenTemp
        val lowerRange = fragment.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().first

        // Both bounds are inclusive, so a reading equal to first or last falls through to the
        // numeric branch.
        if (temp < lowerRange) {
            fragment.binding.ovenTemperature.text = if (isIdle) "" else "--"
        } else if (temp > fragment.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().last) {
            fragment.binding.ovenTemperature.text = if (isIdle) "" else "Err"
        } else {
            fragment.binding.ovenTemperature.text = if (isIdle) "" else "$temp°"
        }
    }
}

internal class OvenTemperatureCollectorDual(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(pair: Pair<Int, Boolean>) {
        val (temp, manufactureReset) = pair
        if (temp < dual.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().first) {
            dual.binding.ovenTemperatureLeft.text = if (!manufactureReset) "--" else ""
        } else if (temp > dual.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().last) {
            dual.binding.ovenTemperatureLeft.text = if (!manufactureReset) "Err" else ""
        } else {
            dual.binding.ovenTemperatureLeft.text =
                (if (!manufactureReset) temp.toString() + "°" else "")
        }
    }
}
