package com.NorneRel.Device.FMT.ui

class OvenTemperatureCollector(private val fragment: FMTMainFragment) {

    suspend operator fun invoke(pair: Pair<Int, Byte>) {
        val (the10x, ovenStatus) = pair
        val temp2: IntRange = fragment.viewModel.convertOvenNonErrRangeToFahrenheitToCelsius()
        // Both range ends count as in range.
        val isInRange = the10x >= temp2.first && the10x <= temp2.last
        if (!isInRange) {
            fragment.binding.ovenTemperature.text = "--"
        } else if (ovenStatus == 1.toByte()) {
            fragment.binding.ovenTemperature.text = "${the10x}°"
        } else {
            fragment.binding.ovenTemperature.text = "--"
        }
    }
}
