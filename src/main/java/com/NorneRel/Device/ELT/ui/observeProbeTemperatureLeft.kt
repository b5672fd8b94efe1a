/*
 * Writes the left probe label and toggles a cover view from the latest probe temperature and idle
 * flag. Idle hides the cover and blanks the label; a temperature inside the probe non-error range
 * hides the cover and shows the value; anything else shows "--" with the cover visible.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

suspend fun ELTMainFragmentDual.observeProbeTemperatureLeft() =
    combine(
        viewModel.probeTemperature,
        viewModel.idle,
    ) { temp, idle -> temp to idle }
        .collectLatest { (temp, idle) ->
            when {
                // Idle is tested first, so an out-of-range reading while idle still leaves the
                // cover hidden.
                idle -> {
                    binding.probeCoverLeft.visibility = View.INVISIBLE
                    binding.probeTemperatureLeft.text = ""
                }

                temp in viewModel.convertProbeNonErrRangeToFahrenheitToCelsius()
                -> {
                    binding.probeCoverLeft.visibility = View.INVISIBLE
                    binding.probeTemperatureLeft.text = "$temp°"
                }

                else -> {
                    binding.probeTemperatureLeft.text = "--"
                    binding.probeCoverLeft.visibility = View.VISIBLE
                }
            }
        }
