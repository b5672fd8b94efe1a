/*
 * Sets the OTA state from a connection result and, once connected, puts the device into OTA mode.
 */
package com.NorneRel.Device.ELT.viewmodel

internal class OtaConnectHandler(private val viewModel: ELTViewModel) {
    suspend operator fun invoke(connected: Boolean) {
        if (connected == true) {
            viewModel._otaState.value = ELTViewModel.OTA_STATE.CONNECTED
            viewModel.setOTAMode()
        } else if (connected == false) {
            viewModel._otaState.value = ELTViewModel.OTA_STATE.NOT_CONNECTED
        }
    }
}
