/*
 * Writes the left oven temperature label from the latest temperature and idle flag: "--" below the
 * non-error range, "Err" above it, otherwise the value with a degree sign; while idle the label is
 * blank.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

suspend fun ELTMainFragmentDual.observeOvenTemperature() =
    combine(
        viewModel.ovenTemperature,
        viewModel.idle,
    ) { temp, idle -> temp to idle }
        .collectLatest { (temp, idle) ->
            when {
                // Both bounds are inclusive: a temperature equal to first or last fails both
                // checks and is shown as a number.
                temp < viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().first ->
                    binding.ovenTemperatureLeft.text = if (!idle) "--" else ""

                temp > viewModel.convertOvenNonErrRangeToFahrenheitToCelsius().last ->
                    binding.ovenTemperatureLeft.text = if (!idle) "Err" else ""

                else ->
                    binding.ovenTemperatureLeft.text = if (!idle) "${temp}°" else ""
            }
        }
