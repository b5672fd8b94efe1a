/*
 * Suspends while showing each newest left firmware version in the settings screen.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragmentDual.collectLeftFirmwareVersion() {
    viewModel.firmwareVersion.collectLatest(this::showLeftFirmwareVersion)
}
