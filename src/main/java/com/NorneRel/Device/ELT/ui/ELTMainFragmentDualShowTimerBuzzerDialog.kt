/*
 * Shows timerBuzzerDialog for true unless it is already showing, and does nothing for false.
 */
package com.NorneRel.Device.ELT.ui

private fun ELTMainFragmentDual.showTimerBuzzerDialog(show: Boolean) {
    if (show) {
        // The !! throws if timerBuzzerDialog is null, so it must be set before a call with true.
        if (!timerBuzzerDialog!!.isShowing) timerBuzzerDialog!!.show()
    }
}
