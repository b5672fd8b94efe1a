/*
 * Shows the timer in tvFmtTimer as elapsed time, so 125 seconds becomes "02:05", and shows "--:--"
 * for zero or negative values.
 */
package com.NorneRel.Device.ELT.ui

import android.text.format.DateUtils

class TimerDisplayCollector(
    private val fragment: ELTMainFragment
) {
    suspend operator fun invoke(seconds: Int) {
        if (seconds > 0) {
            fragment.binding.tvFmtTimer.text = DateUtils.formatElapsedTime(seconds.toLong())
        } else {
            fragment.binding.tvFmtTimer.text = "--:--"
        }
    }
}
