/*
 * Writes the left firmware number into its label, prefixed with " L: ".
 */
package com.NorneRel.Device.ELT.ui

internal suspend fun ELTSettingsFragmentDual.showLeftFirmwareVersion(version: Int) {
    binding.tvFmtSettingsFirmware.text = " L: $version"
}
