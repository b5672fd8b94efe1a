/*
 * Forwards each latest firmware value to a new LatestFwCollector, cancelling the previous handler
 * when a newer value arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class LatestFwObserver(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(scope: CoroutineScope) {
        dual.viewModel.latestFW.collectLatest { LatestFwCollector()(it) }
    }
}
