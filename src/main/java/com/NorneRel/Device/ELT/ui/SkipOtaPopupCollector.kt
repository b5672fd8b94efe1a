/*
 * Decides whether either side of the paired device needs the newer firmware and opens the OTA
 * popup at most once per triple.
 */
package com.NorneRel.Device.ELT.ui

import com.PreferenceHelper
import com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual

internal class SkipOtaPopupCollector(
    private val dual: ELTMainFragmentDual,
) {
    suspend operator fun invoke(tri: Triple<Double, Int, Int>) {
        val (latestFirmwareVersion, leftVersion, rightVersion) = tri
        val device = dual.viewModel.device!!
        val skippedVersion =
            PreferenceHelper.read(String.format("%s skipota", device.name), "")
        // Versions of zero or less are ignored; the Double's text form, such as 12.0 as "12.0",
        // must equal the skipped value.
        if (leftVersion > 0 && leftVersion < latestFirmwareVersion && latestFirmwareVersion.toString() != skippedVersion && dual.viewModel.otaState.value != ELTViewModelDual.OTA_STATE.DOING) {
            dual.showOTAPopup()
        } else if (rightVersion > 0 && rightVersion < latestFirmwareVersion && latestFirmwareVersion.toString() != skippedVersion && dual.viewModel.otaStateRight.value != ELTViewModelDual.OTA_STATE_RIGHT.DOING) {
            dual.showOTAPopup()
        }
    }
}
