package com.NorneRel.Device.FMT.ui

class SetProbeTemperatureFeedbackAction(private val fragment: FMTMainFragment) :
    (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        // The dot goes first: once the feedback has set the probe status to 2, setProbeDot writes nothing.
        fragment.viewModel.setProbeDot()
        fragment.viewModel.setProbeTemperatureFeedback(temperature)
    }
}
