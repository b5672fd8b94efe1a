/*
 * Shows the left timer from the view model, dropping stale work on each emission.
 */
package com.NorneRel.Device.ELT.ui

import android.text.format.DateUtils
import kotlinx.coroutines.flow.collectLatest

// --- Left Timer Observer ---
suspend fun ELTMainFragmentDual.observeTimerLeft() {
    viewModel.timer.collectLatest { timerLeft ->
        if (timerLeft > 0) {
            // Seconds become MM:SS or H:MM:SS, so 90 shows as 01:30.
            binding.tvFmtTimerLeft.text = DateUtils.formatElapsedTime(timerLeft.toLong())
        } else {
            binding.tvFmtTimerLeft.text = "--:--"
        }
    }
}
