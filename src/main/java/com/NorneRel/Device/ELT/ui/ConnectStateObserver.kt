/*
 * Collects the view model's connection-state flow and updates the spinner or failure dialog for
 * each state, for both the single and dual main fragments. collectLatest suspends until the flow
 * completes or the calling coroutine is cancelled, so each collector must run in its own
 * coroutine.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest
import android.view.View
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual
import kotlinx.coroutines.CoroutineScope

class ConnectStateObserver(private val fragment: ELTMainFragment) {
    suspend fun observe() {
        // A fresh handler is built per emission; it keeps no state of its own.
        fragment.viewModel.connectState.collectLatest { state ->
            ConnectStateHandler(fragment).handle(state)
        }
    }
}

internal class ConnectStateObserverDual(private val fragment: ELTMainFragmentDual) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the calling coroutine sets how long collection lasts.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.connectState.collectLatest { state ->
            when (state) {
                ELTViewModelDual.CONNECT_STATE.CONNECTING ->
                    fragment.binding.spinningCircle.visibility = View.VISIBLE
                ELTViewModelDual.CONNECT_STATE.CONNECTED ->
                    fragment.binding.spinningCircle.visibility = View.GONE
                // This mirrors ConnectStateHandler with the dual view model's own enum, and
                // failure also leaves the spinner unchanged.
                ELTViewModelDual.CONNECT_STATE.CONNECTED_FAIL -> fragment.showConnectionFailDialog()
                else -> fragment.binding.spinningCircle.visibility = View.GONE
            }
        }
    }
}
