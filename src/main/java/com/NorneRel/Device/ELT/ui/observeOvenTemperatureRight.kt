/*
 * Writes the right oven temperature label by the same rules as the left one, but from the right
 * temperature and right idle flows; combine waits until both have emitted once, and collectLatest
 * cancels the previous block when a newer pair arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

suspend fun ELTMainFragmentDual.observeOvenTemperatureRight() =
    combine(
        viewModel.ovenTemperatureRight,
        viewModel.idleRight,
    ) { temp, idle -> temp to idle }
        .collectLatest { (temp, idle) ->
            when {
                temp < viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().first ->
                    binding.ovenTemperatureRight.text = if (!idle) "--" else ""

                temp > viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().last ->
                    binding.ovenTemperatureRight.text = if (!idle) "Err" else ""

                else ->
                    binding.ovenTemperatureRight.text = if (!idle) "${temp}°" else ""
            }
        }
