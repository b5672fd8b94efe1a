/*
 * Sets the right timer label from a seconds value the caller passes, so 3725 shows as 1:02:05.
 */
package com.NorneRel.Device.ELT.ui

import android.text.format.DateUtils

fun ELTMainFragmentDual.showRightTimer(timerRight: Int) {
    if (timerRight > 0) {
        binding.tvFmtTimerRight.text = DateUtils.formatElapsedTime(timerRight.toLong())
    } else {
        binding.tvFmtTimerRight.text = "--:--"
    }
}
