/*
 * Right-side twin of the WiFi handler: it keeps the ssid and password given at construction and,
 * on a true report, passes them to setWiFiRight before checkWiFiLoopRight.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class WifiRightUpdater(
    private val dual: ELTViewModelDual,
    private val ssid: String,
    private val password: String
) {
    operator fun invoke(setSsid: Boolean) {
        if (setSsid) {
            dual._wifiSetStateRight.value =
                ELTViewModelDual.SET_WIFI_STATE_RIGHT.CONNECTED // SSID 설정됨
            dual.setWiFiRight(ssid, password)
            dual.checkWiFiLoopRight()
        } else if (!setSsid) {
            // A false report only marks NOT_CONNECTED and sends nothing to the device.
            dual._wifiSetStateRight.value =
                ELTViewModelDual.SET_WIFI_STATE_RIGHT.NOT_CONNECTED // SSID 설정X
        }
    }
}
