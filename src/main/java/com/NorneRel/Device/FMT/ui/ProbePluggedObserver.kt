/*
 * Watches the view model's probe-plugged flag and passes each value to a ProbeUnpluggedCollector,
 * which reacts only to false.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

class ProbePluggedObserver(private val fragment: FMTMainFragment) {

    suspend operator fun invoke() {
        val collector = ProbeUnpluggedCollector(fragment)

        fragment.viewModel.isProbePlugged.collectLatest { probePlugged ->
            collector.invoke(probePlugged)
        }
    }
}
