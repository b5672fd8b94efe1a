/*
 * When the probe buzzer turns on and the current probe status equals 2, this triggers the
 * fragment's temperature-reached feedback.
 */
package com.NorneRel.Device.ELT.ui

class ProbeBuzzerHandler(private val fragment: ELTMainFragment) {
    fun handle(isOn: Boolean) {
        if (!isOn) return

        val setProbeStatus = fragment.viewModel.setProbeStatus.value
        if (setProbeStatus == 2) {
            fragment.probeTemperatureReachFeedback()
        }
    }
}
