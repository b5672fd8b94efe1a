/*
 * Suspends while collecting OTA states, rendering each through updateOtaState.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

suspend fun FMTSettingsFragment.collectOtaState() {
    viewModel.otaState.collectLatest { updateOtaState(it) }
}
