package com.NorneRel.Device.ELT.ui

class SetProbeTemperatureFeedbackAction(private val fragment: ELTMainFragment) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        // The alarm is armed first: storing the target marks it armed, so it would never be written.
        fragment.viewModel.setProbeDot()
        fragment.viewModel.setProbeTemperatureFeedback(temperature)
    }
}
