/*
 * Writes the firmware label, so version 12 gives the firmware string followed by " v.12".
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.R

internal fun ELTSettingsFragment.showFirmwareVersion(firmwareVersion:Int){
        binding.tvFmtSettingsFirmware.text = resources.getString(R.string.firmware) + " v." + firmwareVersion;
}
