package com.NorneRel.Device.FMT.ui

import android.text.format.DateUtils

/**
 * Display the timer, or a placeholder when it is not running
 */
fun FMTMainFragment.showElapsedTime(elapsed: Int) {
    // Zero or negative shows the placeholder; for example 125 seconds formats as "02:05".
    if (elapsed > 0) {
        binding.tvFmtTimer.text = DateUtils.formatElapsedTime(elapsed.toLong())
    } else {
        binding.tvFmtTimer.text = "--:--"
    }
}
