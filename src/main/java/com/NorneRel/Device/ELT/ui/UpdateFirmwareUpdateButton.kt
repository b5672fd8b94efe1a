/*
 * Shows the update button only when 0 < version < latestFW. With latest 5, version 3 shows it,
 * while 0 or 5 hide it.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View

internal fun ELTSettingsFragment.updateFirmwareUpdateButton(firmwareVersion:Int){
        if (firmwareVersion < viewModel.latestFW.value && firmwareVersion > 0){
            binding.btnFmtSettingsFirmwareUpdate.visibility = View.VISIBLE
        } else {
            binding.btnFmtSettingsFirmwareUpdate.visibility = View.INVISIBLE
        }
    }
