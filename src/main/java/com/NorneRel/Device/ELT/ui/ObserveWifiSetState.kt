/*
 * Feeds each WiFi-setup state to handleWifiSetState, suspending the calling coroutine while
 * collecting.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.observeWifiSetState() {
        viewModel.wifiSetState.collectLatest { state ->
            handleWifiSetState(state)
        }
    }
