/*
 * Highlights the image for the selected temperature scale and dims the other one whenever the view
 * model's scale changes.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.R
import kotlinx.coroutines.flow.collectLatest

/** Observe the Fahrenheit/Celsius selection */
internal suspend fun ELTSettingsFragmentDual.observeTemperatureScale() {
	// Any scale other than Fahrenheit or Celsius leaves both images as they were.
	viewModel.temperatureScale.collectLatest { scale ->
		when (scale) {
			// Each branch sets both images, so no stale highlight remains after switching scales.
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
