/*
 * Keeps the right-side controls in step with the view model's idleRight flag. While idle, the
 * controls stop taking clicks, the temperature fields are emptied and the timer shows "--:--".
 * When idle ends, the controls become clickable again.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeIdleRight(){
    viewModel.idleRight.collectLatest { isIdle ->
        if (isIdle){
            // The grill guide is disabled only if viewModel.idle is also true, but it is
            // re-enabled whenever the right side leaves idle.
            if (viewModel.idle.value){
                binding.ivGrillGuide.isClickable = false
            }
            binding.ivOvenSetRight.isClickable = false
            binding.ivProbeSetRight.isClickable = false
            binding.ivFmtTimerRight.isClickable = false
            binding.powerButtonRight.isClickable = false
            binding.ovenTemperatureRight.setText("")
            binding.probeTemperatureRight.setText("")
            binding.tvFmtTimerRight.text = "--:--"
        }else if (!isIdle){
            binding.ivGrillGuide.isClickable = true
            binding.powerButtonRight.isClickable = true
            binding.ivOvenSetRight.isClickable = true
            binding.ivProbeSetRight.isClickable = true
            binding.ivFmtTimerRight.isClickable = true
        }
    }
}
