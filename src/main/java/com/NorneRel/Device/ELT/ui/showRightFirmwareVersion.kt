/*
 * Writes the right firmware number into its label, prefixed with " R: ".
 */
package com.NorneRel.Device.ELT.ui

internal suspend fun ELTSettingsFragmentDual.showRightFirmwareVersion(version: Int) {
    binding.tvFmtSettingsFirmwareRight.text = " R: $version"
}
