/*
 * Mirrors the view model's idle flag onto the main screen. While idle, the probe, grill guide,
 * oven, timer and power controls stop taking taps and the temperature and timer readouts are
 * blanked.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragment.observeIdle() {
    viewModel.idle.collectLatest { isIdle ->
        if (isIdle) {
            binding.ivProbeSet.isClickable = false
            binding.ivGrillGuide.isClickable = false
            binding.ivOvenSet.isClickable = false
            binding.ivFmtTimer.isClickable = false
            binding.powerButton.isClickable = false
            binding.ovenTemperature.text = ""
            binding.probeTemperature.text = ""
            binding.tvFmtTimer.text = "--:--"
        } else {
            // Leaving idle only restores clickability; the readouts keep whatever text they
            // already hold.
            binding.ivGrillGuide.isClickable = true
            binding.powerButton.isClickable = true
            binding.ivProbeSet.isClickable = true
            binding.ivOvenSet.isClickable = true
            binding.ivFmtTimer.isClickable = true
        }
    }
}
