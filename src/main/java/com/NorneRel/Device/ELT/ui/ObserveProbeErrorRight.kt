package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

private suspend fun ELTMainFragmentDual.observeProbeErrorRight(){
    // collectLatest cancels an unfinished collectProbeErrorRight call when a newer status arrives.
    viewModel.probeErrorRight.collectLatest { status ->
        collectProbeErrorRight(status)
    }
}
