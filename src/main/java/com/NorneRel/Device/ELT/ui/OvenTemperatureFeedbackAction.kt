/*
 * Callback that passes oven temperature text unchanged to the fragment's view model setter.
 */
package com.NorneRel.Device.ELT.ui

internal class OvenTemperatureFeedbackAction(private val fragment: ELTMainFragmentDual) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        fragment.viewModel.setOvenTemperatureFeedback(temperature)
    }
}
