/*
 * Turns a connection result into the view model's connect state: success marks it connected and
 * starts the read loop in the given scope, a drop from a live connection falls back to cloud mode,
 * and any other failure is reported as CONNECTED_FAIL.
 */
package com.NorneRel.Device.ELT.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class ConnectStateHandler(
    private val viewModel: ELTViewModel,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke(connected: Boolean) {
        if (connected == true) { // now connected
            viewModel._connectState.value = ELTViewModel.CONNECT_STATE.CONNECTED
            // readBLEDeviceLoop is a CoroutineScope extension declared inside the view model, so
            // it needs the view model as receiver.
            with(viewModel) { scope.readBLEDeviceLoop() }
        } else if (connected == false) {// now not connected
            if (viewModel._connectState.value == ELTViewModel.CONNECT_STATE.CONNECTED) { //change state
                viewModel._connectState.value = ELTViewModel.CONNECT_STATE.DISCONNECTED
                viewModel.connectTypeisBT = false
                viewModel.cloudModeSetUp()
            } else {
                viewModel._connectState.value = ELTViewModel.CONNECT_STATE.CONNECTED_FAIL
            }
        }
    }
}
