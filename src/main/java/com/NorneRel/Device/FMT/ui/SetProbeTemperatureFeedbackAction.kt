package com.NorneRel.Device.FMT.ui

class SetProbeTemperatureFeedbackAction(private val fragment: FMTMainFragment) :
    (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        fragment.viewModel.setProbeTemperatureFeedback(temperature)
        // The dot follows the feedback text, and each call sets it again.
        fragment.viewModel.setProbeDot()
    }
}
