/*
 * Suspends while showing each newest right firmware version in the settings screen.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragmentDual.collectRightFirmwareVersion() {
    viewModel.firmwareVersionRight.collectLatest(this::showRightFirmwareVersion)
}
