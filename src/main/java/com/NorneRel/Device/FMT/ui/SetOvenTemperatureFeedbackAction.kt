/*
 * Callback that hands the entered oven temperature to the view model and then sets the oven dot.
 */
package com.NorneRel.Device.FMT.ui

class SetOvenTemperatureFeedbackAction(private val fragment: FMTMainFragment) :
    (CharSequence) -> Unit {
    override fun invoke(temperature: CharSequence) {
        fragment.viewModel.setOvenTemperatureFeedback(temperature)
        fragment.viewModel.setOvenDot()
    }
}
