/*
 * Callbacks that take no arguments and forward to cancelProbeDot on the view model of the single
 * or dual main fragment.
 */
package com.NorneRel.Device.ELT.ui

class CancelProbeDotAction(private val fragment: ELTMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.cancelProbeDot()
    }
}

internal class CancelProbeDotActionDual(private val fragment: ELTMainFragmentDual) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.cancelProbeDot()
    }
}
