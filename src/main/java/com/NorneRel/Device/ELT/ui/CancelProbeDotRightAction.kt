/*
 * Callback that forwards to the view model's cancelProbeDotRight on the fragment.
 */
package com.NorneRel.Device.ELT.ui

internal class CancelProbeDotRightAction(private val fragment: ELTMainFragmentDual) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.cancelProbeDotRight()
    }
}
