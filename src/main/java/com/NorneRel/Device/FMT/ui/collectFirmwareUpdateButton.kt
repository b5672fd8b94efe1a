/*
 * Shows the firmware update button only when the device's version is older than the latest one,
 * and otherwise hides it while keeping its layout space.
 */
package com.NorneRel.Device.FMT.ui

import android.view.View
import kotlinx.coroutines.flow.collectLatest

suspend fun FMTSettingsFragment.collectFirmwareUpdateButton() = viewModel.firmwareVersion.collectLatest{
    // For example, 1.2 against 1.5 shows it, while 0 or 1.5 hides it.
    if (it.toDouble() < viewModel.latestFW.value.toDouble() && it > 0){
        binding.btnFmtSettingsFirmwareUpdate.visibility = View.VISIBLE
    } else {
        binding.btnFmtSettingsFirmwareUpdate.visibility = View.INVISIBLE
    }
}
