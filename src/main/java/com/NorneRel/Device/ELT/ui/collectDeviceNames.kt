/*
 * Pairs the left and right device-name flows and shows each combined update in the settings
 * screen.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun ELTSettingsFragmentDual.collectDeviceNames() {
    combine(
        viewModel.leftDeviceName,
        viewModel.rightDeviceName
    ) { left, right -> left to right }
        .collectLatest(this::showDeviceNamesAndNicknames)
}
