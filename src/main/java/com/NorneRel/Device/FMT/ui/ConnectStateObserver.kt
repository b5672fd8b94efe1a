/*
 * Turns each connection state from the fragment's view model into UI: the spinner is shown while
 * connecting, hidden when connected or in any other state, and a dialog appears when the
 * connection fails. observe suspends for as long as the flow is collected, so it must be called
 * from a coroutine.
 */
package com.NorneRel.Device.FMT.ui

import android.view.View
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel
import com.NorneRel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ConnectStateObserver(private val fragment: FMTMainFragment) {
    suspend fun observe(scope: CoroutineScope) {
        fragment.viewModel.connectState.collectLatest { state ->
            when (state) {
                FMTViewModel.CONNECT_STATE.CONNECTING -> {
                    fragment.binding.spinningCircle.visibility = View.VISIBLE
                }
                FMTViewModel.CONNECT_STATE.CONNECTED -> {
                    fragment.binding.spinningCircle.visibility = View.GONE
                }
                FMTViewModel.CONNECT_STATE.CONNECTED_FAIL -> {
                    // This branch does not change the spinner's visibility itself.
                    fragment.showConnectionFailDialog(R.string.connection_fail)
                }
                else -> {
                    fragment.binding.spinningCircle.visibility = View.GONE
                }
            }
        }
    }
}
