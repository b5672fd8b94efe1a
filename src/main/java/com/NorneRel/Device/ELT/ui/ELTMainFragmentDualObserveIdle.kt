/*
 * Mirrors the view model's left-side idle flag onto the left controls: idle locks them and blanks
 * the left readouts, otherwise it unlocks them. collectLatest drops a handler still running when a
 * newer value arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeIdle() {
    viewModel.idle.collectLatest { isIdle ->
        if (isIdle) {
            // The grill-guide button is locked only if idleRight is also true at this moment;
            // later idleRight changes are not re-checked here.
            if (viewModel.idleRight.value) {
                binding.ivGrillGuide.isClickable = false
            }
            binding.ivProbeSetLeft.isClickable = false
            binding.ivOvenSetLeft.isClickable = false
            binding.ivFmtTimerLeft.isClickable = false
            binding.powerButtonLeft.isClickable = false
            binding.ovenTemperatureLeft.text = ""
            binding.probeTemperatureLeft.text = ""
            binding.tvFmtTimerLeft.text = "--:--"
        } else if (!isIdle) {
            binding.ivGrillGuide.isClickable = true
            binding.powerButtonLeft.isClickable = true
            binding.ivProbeSetLeft.isClickable = true
            binding.ivOvenSetLeft.isClickable = true
            binding.ivFmtTimerLeft.isClickable = true
        }
    }
}
