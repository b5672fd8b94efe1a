package com.NorneRel.Device.ELT.ui

internal class ProbeTemperatureFeedbackRightAction(private val fragment: ELTMainFragmentDual) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        // Sets the feedback text first, then the Right probe dot, every call.
        fragment.viewModel.setProbeTemperatureFeedbackRight(temperature)
        fragment.viewModel.setProbeDotRight()
    }
}
