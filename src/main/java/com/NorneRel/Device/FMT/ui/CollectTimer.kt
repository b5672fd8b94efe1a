/*
 * Suspends while showing each elapsed-time value from the view model's timer flow.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

/**
 * Collect timer updates
 */
suspend fun FMTMainFragment.collectTimer() {
    viewModel.timer.collectLatest { elapsed ->
        showElapsedTime(elapsed)
    }
}
