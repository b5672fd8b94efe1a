/*
 * Sets the probe temperature label and the probe cover's visibility from (temperature, idle)
 * pairs. Idle hides the cover and blanks the text. Otherwise an in-range reading is shown with a
 * degree sign, and an out-of-range one shows "--" with the cover visible.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View

/**
 * Collects probe temperature updates and updates the UI accordingly.
 */
class ProbeTemperatureCollector(private val fragment: ELTMainFragment) : suspend (Pair<Int, Boolean>) -> Unit {

    override suspend fun invoke(values: Pair<Int, Boolean>) {
        val (probeTempData, isIdle) = values

        if (isIdle) {
            fragment.binding.probeCover.visibility = View.INVISIBLE
            fragment.binding.probeTemperature.text = ""
        } else {
            val tempRange = fragment.viewModel.convertProbeNonErrRangeToFahrenheitToCelsius()
            // Both bounds are inclusive: with a range of 100..200, a reading of 200 shows "200°"
            // while 201 shows "--".
            if (probeTempData <= tempRange.last && tempRange.first <= probeTempData) {
                fragment.binding.probeCover.visibility = View.INVISIBLE
                fragment.binding.probeTemperature.text = "$probeTempData°"
            } else {
                fragment.binding.probeTemperature.text = "--"
                fragment.binding.probeCover.visibility = View.VISIBLE
            }
        }
    }
}
