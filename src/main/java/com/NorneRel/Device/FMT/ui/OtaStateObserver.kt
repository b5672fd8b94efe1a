/*
 * Feeds each OTA state from the view model into one OtaStateCollector, cancelling unfinished
 * handling when a newer state arrives.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

class OtaStateObserver(private val fragment: FMTMainFragment) {

    suspend operator fun invoke() {
        val collector = OtaStateCollector(fragment)

        fragment.viewModel.otaState.collectLatest { state ->
            collector.invoke(state)
        }
    }
}
