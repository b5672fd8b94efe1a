package com.NorneRel.Device.ELT.ui

internal class ProbeTemperatureFeedbackAction(private val fragment: ELTMainFragmentDual) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        // Sets the feedback text first, then the probe dot, every call.
        fragment.viewModel.setProbeTemperatureFeedback(temperature)
        fragment.viewModel.setProbeDot()
    }
}
