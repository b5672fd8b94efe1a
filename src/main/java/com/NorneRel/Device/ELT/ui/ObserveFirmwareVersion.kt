/*
 * Renders each emitted firmware version and suspends for as long as the flow is collected.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.observeFirmwareVersion() {
        viewModel.firmwareVersion.collectLatest { firmwareVersion ->
            showFirmwareVersion(firmwareVersion)
        }
    }
