/*
 * Pairs the latest left and right firmware versions through firmwarePair and passes each pair to
 * updateFirmwareUpdateVisibility.
 */
package com.NorneRel.Device.ELT.ui

import android.annotation.SuppressLint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/** Observe the firmware version written from devices */
@SuppressLint("SetTextI18n")
internal suspend fun ELTSettingsFragmentDual.observeFirmwareVersions() {
	combine(
		viewModel.firmwareVersion, viewModel.firmwareVersionRight,
		::firmwarePair
	).collectLatest(this::updateFirmwareUpdateVisibility)
}
