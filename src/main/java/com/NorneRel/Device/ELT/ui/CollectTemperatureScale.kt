/*
 * Highlights the icon for the view model's current temperature scale and dims the other, so only
 * one of Fahrenheit and Celsius looks selected. Any other scale value leaves both icons unchanged.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.R
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.collectTemperatureScale() {
        viewModel.temperatureScale.collectLatest { scale ->
            when (scale) {
                // Both icons are set on every value, so switching scales leaves no stale
                // highlight.
                ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> {
                    binding.ivFmtSettingsFahrenheit.setImageResource(R.drawable.fmt_settings_fahrenheit_highlight)
                    binding.ivFmtSettingsCelsius.setImageResource(R.drawable.fmt_settings_celsius_dim)

                }

                ELTBLERepository.TEMPERATURE_SCALE.CELSIUS -> {
                    binding.ivFmtSettingsFahrenheit.setImageResource(R.drawable.fmt_settings_fahrenheit_dim)
                    binding.ivFmtSettingsCelsius.setImageResource(R.drawable.fmt_settings_celsius_highlight)
                }

                else -> {}
            }
        }
    }
