/*
 * Suspends while passing each oven buzzer value from the view model to handleOvenBuzzer.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

/**
 * Collect oven buzzer feedback
 */
suspend fun FMTMainFragment.collectOvenBuzzer() {
    viewModel.ovenBuzzer.collectLatest { buzz -> handleOvenBuzzer(buzz) }
}
