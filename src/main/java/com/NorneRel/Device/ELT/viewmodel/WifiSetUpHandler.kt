/*
 * Handles a Wi-Fi setup connection result: once connected it sends the given ssid and password and
 * then runs checkWiFiLoop, otherwise it marks the setup not connected.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class WifiSetUpHandler(
    private val viewModel: ELTViewModel,
    private val ssid: String,
    private val password: String
) {
    suspend operator fun invoke(connected: Boolean) {
        if (connected == true) { // now connected
            viewModel._wifiSetState.value = ELTViewModel.SET_WIFI_STATE.CONNECTED
            viewModel.setWiFi(ssid, password)
            viewModel.checkWiFiLoop()
        } else if (connected == false) {// now not connected
            viewModel._wifiSetState.value = ELTViewModel.SET_WIFI_STATE.NOT_CONNECTED

        }
    }
}
