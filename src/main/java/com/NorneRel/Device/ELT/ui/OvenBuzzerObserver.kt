/*
 * Feeds ovenBuzzer values to OvenReachCollector, cancelling any unfinished handling when a newer
 * value arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

class OvenBuzzerObserver(
    private val fragment: ELTMainFragment
) {
    suspend fun run() {
        fragment.viewModel.ovenBuzzer.collectLatest(
            OvenReachCollector(fragment)::invoke
        )
    }
}
