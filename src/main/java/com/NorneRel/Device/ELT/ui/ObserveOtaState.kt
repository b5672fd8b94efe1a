/*
 * Feeds each OTA state to handleOtaState, and collectLatest cancels handling of an outdated state.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.observeOtaState() {
        viewModel.otaState.collectLatest { state ->
            handleOtaState(state)
        }
    }
