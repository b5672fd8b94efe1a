/*
 * A no-argument callback that cancels the probe dot through the fragment's view model.
 */
package com.NorneRel.Device.FMT.ui

class CancelProbeDotAction(private val fragment: FMTMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.cancelProbeDot()
    }
}
