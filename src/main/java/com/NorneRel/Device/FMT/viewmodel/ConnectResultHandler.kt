/*
 * Turns a connection result into the connection state: success starts readBLEDeviceLoop in the
 * given scope, and failure is judged by the state held just before.
 */
package com.NorneRel.Device.FMT.viewmodel

import com.NorneRel.Device.FMT.viewmodel.FMTViewModel.CONNECT_STATE
import kotlinx.coroutines.CoroutineScope

class ConnectResultHandler(private val viewModel: FMTViewModel, private val scope: CoroutineScope) {
    suspend operator fun invoke(connect: Boolean) {
        if (connect) {
            viewModel._connectState.value = (CONNECT_STATE.CONNECTED)
            viewModel.readBLEDeviceLoop(scope)
        } else {
            // Losing an existing connection clears Bluetooth mode and falls back to
            // cloudModeSetUp, while a failure from any other state counts as a failed attempt.
            if (viewModel._connectState.value == CONNECT_STATE.CONNECTED) {
                viewModel._connectState.value = (CONNECT_STATE.DISCONNECTED)
                viewModel.connectTypeisBT = false
                viewModel.cloudModeSetUp()
            } else viewModel._connectState.value = (CONNECT_STATE.CONNECTED_FAIL)
        }
    }
}
