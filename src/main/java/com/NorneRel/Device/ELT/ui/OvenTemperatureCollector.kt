package com.NorneRel.Device.ELT.ui

/**
 * Collects oven temperature updates and updates the UI accordingly.
 */
class OvenTemperatureCollector(private val fragment: ELTMainFragment) : suspend (Pair<Int, Boolean>) -> Unit {

    override suspend fun invoke(values: Pair<Int, Boolean>) {
        val (ovenTemp, isIdle) = values
        val temp = ovenTemp
        val lowerRange = fragment.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().first

        // Both bounds are inclusive: a value equal to first or last shows as a number.
        if (temp < lowerRange) {
            // Idle always blanks the text, whatever the temperature; below range shows "--", above
            // shows "Err".
            fragment.binding.ovenTemperature.text = if (isIdle) "" else "--"
        } else if (temp > fragment.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().last) {
            fragment.binding.ovenTemperature.text = if (isIdle) "" else "Err"
        } else {
            fragment.binding.ovenTemperature.text = if (isIdle) "" else "$temp°"
        }
    }
}
