package com.NorneRel.Device.ELT.ui

internal class ProbeTemperatureFeedbackAction(private val fragment: ELTMainFragmentDual) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        // Arms the probe alarm first, then sets the target (which marks the alarm armed).
        fragment.viewModel.setProbeDot()
        fragment.viewModel.setProbeTemperatureFeedback(temperature)
    }
}
