/*
 * Turns a boolean connection report for the right device into its own connect state, following the
 * left-side rules with one extra check.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class ConnectRightUpdater(
    private val dual: ELTViewModelDual
) {
    operator fun invoke(isConnected: Boolean) {
        if (isConnected) {
            dual._connectStateRight.value =
                ELTViewModelDual.CONNECT_STATE_RIGHT.CONNECTED // 연결됨
        } else if (!isConnected) {
            // A false report counts as a disconnect if either the right or the left side is
            // CONNECTED, so a live left link can make a right failure read as DISCONNECTED; only
            // this branch clears the right BT flag.
            if ((dual._connectStateRight.value == ELTViewModelDual.CONNECT_STATE_RIGHT.CONNECTED || dual._connectState.value == ELTViewModelDual.CONNECT_STATE.CONNECTED)) {
                dual._connectStateRight.value =
                    ELTViewModelDual.CONNECT_STATE_RIGHT.DISCONNECTED // 연결 끊김
                dual.connectTypeisBTRight = false
            } else {
                dual._connectStateRight.value =
                    ELTViewModelDual.CONNECT_STATE_RIGHT.CONNECTED_FAIL // 연결 실패
            }
        }
    }
}
