/*
 * Sends each temperature scale value to the handler returned by handleTemperatureScale().
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

suspend fun FMTSettingsFragment.collectTemperatureScale() = viewModel.temperatureScale.collectLatest(handleTemperatureScale())
