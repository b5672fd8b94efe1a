package com.NorneRel.Device.ELT.ui

class SetProbeTemperatureFeedbackAction(private val fragment: ELTMainFragment) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        fragment.viewModel.setProbeTemperatureFeedback(temperature)
        // The dot is set on every call, after the feedback text is stored.
        fragment.viewModel.setProbeDot()
    }
}
