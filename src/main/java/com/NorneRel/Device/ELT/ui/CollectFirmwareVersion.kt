/*
 * Passes each emitted firmware version to both the version display and the update-button state.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.collectFirmwareVersion() {
        viewModel.firmwareVersion.collectLatest { showFirmwareVersion(it); updateFirmwareUpdateButton(it) }
    }
