/*
 * Shows each timerRight value on the right side, dropping outdated ones.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeTimerRight() {
    viewModel.timerRight.collectLatest { showRightTimer(it) }
}
