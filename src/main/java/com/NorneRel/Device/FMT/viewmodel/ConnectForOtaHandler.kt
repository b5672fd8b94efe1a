/*
 * Handles the result of connecting for OTA: on success it marks the OTA state connected and calls
 * setOTAMode, otherwise it marks it not connected.
 */
package com.NorneRel.Device.FMT.viewmodel

import com.NorneRel.Device.FMT.viewmodel.FMTViewModel.OTA_STATE

class ConnectForOtaHandler(private val viewModel: FMTViewModel) {
    suspend operator fun invoke(connect: Boolean) {
        if (connect) {
            viewModel._otaState.value = (OTA_STATE.CONNECTED)
            viewModel.setOTAMode()
        } else viewModel._otaState.value = (OTA_STATE.NOT_CONNECTED)
    }
}
