/*
 * Handles the left device's SSID-set report: on true it marks the state CONNECTED, sends the
 * stored ssid and password, then starts the WiFi check loop.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class WifiLeftUpdater(
    private val dual: ELTViewModelDual,
    private val ssid: String,
    private val password: String
) {
    operator fun invoke(setSsid: Boolean) {
        if (setSsid) {
            dual._wifiSetState.value =
                ELTViewModelDual.SET_WIFI_STATE.CONNECTED    // SSID 설정됨
            dual.setWiFi(ssid, password)
            // The check loop starts only after setWiFi has been called with the credentials.
            dual.checkWiFiLoop()
        } else if (!setSsid) {
            dual._wifiSetState.value =
                ELTViewModelDual.SET_WIFI_STATE.NOT_CONNECTED// SSID 설정X
        }
    }
}
