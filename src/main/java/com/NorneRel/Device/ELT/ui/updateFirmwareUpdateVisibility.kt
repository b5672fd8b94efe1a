package com.NorneRel.Device.ELT.ui

import android.view.View

/**
 * A side reporting 0 or less never counts; e.g. latest 5, left 0, right 3 shows the button.
 */
internal suspend fun ELTSettingsFragmentDual.updateFirmwareUpdateVisibility(pair: Pair<Int,Int>) {

    val (left, right) = pair

    // Show the update button when either side reports firmware older than the latest one
    val versionDiffers =  left < viewModel.latestFW.value && left > 0 ||
            right < viewModel.latestFW.value && right > 0

    binding.btnFmtSettingsFirmwareUpdate.visibility =
        if (versionDiffers) View.VISIBLE else View.GONE
}
