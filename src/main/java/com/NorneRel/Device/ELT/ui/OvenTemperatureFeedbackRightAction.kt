/*
 * Right-side twin of the oven callback, passing the text unchanged to
 * setOvenTemperatureFeedbackRight.
 */
package com.NorneRel.Device.ELT.ui

internal class OvenTemperatureFeedbackRightAction(private val fragment: ELTMainFragmentDual) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        fragment.viewModel.setOvenTemperatureFeedbackRight(temperature)
    }
}
