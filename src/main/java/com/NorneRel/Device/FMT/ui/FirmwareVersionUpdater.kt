/*
 * Builds the label as firmware string, " v.", version; 3 gives "… v.3".
 */
package com.NorneRel.Device.FMT.ui

import com.NorneRel.R

fun FMTSettingsFragment.updateFirmwareVersion(version: Int) {
    binding.tvFmtSettingsFirmware.text = resources.getString(R.string.firmware) + " v." + version
}
