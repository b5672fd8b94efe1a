/*
 * Triggers the oven temperature-reached feedback when a buzz arrives while the oven status value
 * is 1.
 */
package com.NorneRel.Device.FMT.ui

import android.util.Log

/**
 * Handle oven buzzer feedback
 */
fun FMTMainFragment.handleOvenBuzzer(buzz: Boolean) {
    if (buzz) {
        Log.e("TAG", "setupViewModelObserver: ovenbuzz???")
        // A buzz with any other oven status is only logged.
        if (viewModel.setOvenStatus.value == 1) {
            Log.e("TAG", "setupViewModelObserver: ovenbuzz??? ==1")
            ovenTemperatureReachFeedback()
        }
    }
}
