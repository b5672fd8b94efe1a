/*
 * Callback that passes the entered oven temperature text to setOvenTemperatureFeedback unchanged.
 */
package com.NorneRel.Device.ELT.ui

class SetOvenTemperatureFeedbackAction(private val fragment: ELTMainFragment) : (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        fragment.viewModel.setOvenTemperatureFeedback(temperature)
    }
}
