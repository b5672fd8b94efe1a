/*
 * Turns a boolean connection report for the left device into its connect state on the shared view
 * model.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class ConnectLeftUpdater(
    private val dual: ELTViewModelDual
) {
    operator fun invoke(isConnected: Boolean) {
        if (isConnected) {
            dual._connectState.value = ELTViewModelDual.CONNECT_STATE.CONNECTED // 연결됨
        } else if (!isConnected) {
            // A false report after CONNECTED counts as a dropped link and clears the BT flag; from
            // any other state it is recorded as a failed attempt.
            if (dual._connectState.value == ELTViewModelDual.CONNECT_STATE.CONNECTED) {
                dual._connectState.value = ELTViewModelDual.CONNECT_STATE.DISCONNECTED // 연결 끊김
                dual.connectTypeisBT = false
            } else {
                dual._connectState.value = ELTViewModelDual.CONNECT_STATE.CONNECTED_FAIL // 연결 실패
            }
        }
    }
}
