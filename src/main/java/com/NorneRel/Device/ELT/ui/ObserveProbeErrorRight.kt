package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeProbeErrorRight(){
    // collectLatest cancels an unfinished showProbeError call when a newer status arrives.
    viewModel.probeErrorRight.collectLatest { status ->
        showProbeError(status)
    }
}
