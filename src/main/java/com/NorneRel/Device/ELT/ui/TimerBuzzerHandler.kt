/*
 * Shows the fragment's timer buzzer dialog when the buzzer turns on, unless it is already showing.
 */
package com.NorneRel.Device.ELT.ui

class TimerBuzzerHandler(private val fragment: ELTMainFragment) {
    fun handle(isOn: Boolean) {
        if (!isOn) return

        if (fragment.timerBuzzerDialog.isShowing.not()) {
            fragment.timerBuzzerDialog.show()
        }
    }
}
