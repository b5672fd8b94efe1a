/*
 * Handles the result of connecting for Wi-Fi setup, and on failure only marks the setup state not
 * connected.
 */
package com.NorneRel.Device.FMT.viewmodel

import android.util.Log
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel.SET_WIFI_STATE

class ConnectForWifiSetUpHandler(
    private val viewModel: FMTViewModel,
    private val ssid: String,
    private val password: String
) {
    suspend operator fun invoke(connect: Boolean) {
        if (connect) {
            viewModel._wifiSetState.value = (SET_WIFI_STATE.CONNECTED)
            viewModel.setWiFi(ssid, password)
            Log.e("TAG", "connectForWifiSetUp: 2")
            // This polling starts only after setWiFi has returned with the stored ssid and
            // password.
            viewModel.checkWiFiLoop()
        } else viewModel._wifiSetState.value = (SET_WIFI_STATE.NOT_CONNECTED)
    }
}
