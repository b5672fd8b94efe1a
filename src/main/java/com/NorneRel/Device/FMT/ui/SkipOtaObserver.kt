/*
 * Feeds pairs of latest and current firmware versions to SkipOtaCollector, which decides whether
 * to show the update popup.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class SkipOtaObserver(private val fragment: FMTMainFragment) {

    suspend operator fun invoke() {
        val collector = SkipOtaCollector(fragment)

        // Emits once both flows have a value, then again on each change to either.
        fragment.viewModel.latestFW.combine(
            fragment.viewModel.firmwareVersion,
        ) { latestFW, firmwareVersion -> LatestFwCombiner().combine(latestFW, firmwareVersion) }.collectLatest { pair ->

            collector.invoke(pair)
        }
    }
}
