/*
 * Highlights the icon of the current temperature scale and dims the other one, so that for
 * Fahrenheit or Celsius just one of the two icons appears selected.
 */
package com.NorneRel.Device.FMT.ui

import com.NorneRel.Device.FMT.repository.FMTBLERepository
import com.NorneRel.Device.FMT.repository.FMTBLERepository.TEMPERATURE_SCALE
import com.NorneRel.R

fun FMTSettingsFragment.updateTemperatureScale(scale: FMTBLERepository.TEMPERATURE_SCALE) {
    // Any other scale value reaches the empty else branch and leaves both icons unchanged.
    when (scale) {
        TEMPERATURE_SCALE.FAHRENHEIT -> {
            binding.ivFmtSettingsFahrenheit.setImageResource(R.drawable.fmt_settings_fahrenheit_highlight)
            binding.ivFmtSettingsCelsius.setImageResource(R.drawable.fmt_settings_celsius_dim)
        }

        TEMPERATURE_SCALE.CELSIUS -> {
            binding.ivFmtSettingsFahrenheit.setImageResource(R.drawable.fmt_settings_fahrenheit_dim)
            binding.ivFmtSettingsCelsius.setImageResource(R.drawable.fmt_settings_celsius_highlight)
        }

        else -> {

        }
    }
}
