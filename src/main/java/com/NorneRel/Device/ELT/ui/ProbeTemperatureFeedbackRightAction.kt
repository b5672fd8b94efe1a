package com.NorneRel.Device.ELT.ui

internal class ProbeTemperatureFeedbackRightAction(private val fragment: ELTMainFragmentDual) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        // Arms the Right probe alarm first, then sets the target (which marks the alarm armed).
        fragment.viewModel.setProbeDotRight()
        fragment.viewModel.setProbeTemperatureFeedbackRight(temperature)
    }
}
