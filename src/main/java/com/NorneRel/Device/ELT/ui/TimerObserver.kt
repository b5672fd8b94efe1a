/*
 * Feeds timer values to TimerDisplayCollector, dropping unfinished handling when a newer value
 * arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

class TimerObserver(
    private val fragment: ELTMainFragment
) {
    suspend fun run() {
        fragment.viewModel.timer.collectLatest(
            TimerDisplayCollector(fragment)::invoke
        )
    }
}
