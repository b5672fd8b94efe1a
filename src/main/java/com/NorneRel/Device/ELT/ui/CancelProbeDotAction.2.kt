package com.NorneRel.Device.ELT.ui

/**
 * Takes no argument; only clears the probe dot state.
 */
internal class CancelProbeDotAction(private val fragment: ELTMainFragmentDual) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.cancelProbeDot()
    }
}
