package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class OtaStateObserver(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This observer follows otaState only, not otaStateRight.
        dual.viewModel.otaState.collectLatest {
            OtaStateCollector(dual)(it)
        }
    }
}
