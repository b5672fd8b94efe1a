/*
 * Shows the oven temperature with a degree sign only if it is in the view model's range and the
 * status is 1; otherwise it shows "--".
 */
package com.NorneRel.Device.FMT.ui

class OvenTemperatureCollector(private val fragment: FMTMainFragment) {

    suspend operator fun invoke(pair: Pair<Int, Byte>) {
        val (ovenTemperature, ovenStatus) = pair
        val validRange: IntRange = fragment.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius()
        // Both ends count: with a range of 50..500, 500 is shown but 501 is not.
        val isInRange = ovenTemperature >= validRange.first && ovenTemperature <= validRange.last
        if (!isInRange) {
            fragment.binding.ovenTemperature.text = "--"
        } else if (ovenStatus == 1.toByte()) {
            fragment.binding.ovenTemperature.text = "${ovenTemperature}°"
        } else {
            fragment.binding.ovenTemperature.text = "--"
        }
    }
}
