package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

class ConnectStateObserver(private val fragment: ELTMainFragment) {
    suspend fun observe() {
        // Suspends while collecting, and a new handler is built for every state.
        fragment.viewModel.connectState.collectLatest { state ->
            ConnectStateHandler(fragment).handle(state)
        }
    }
}
