/*
 * Callback that sets the right side to idle through the fragment's view model.
 */
package com.NorneRel.Device.ELT.ui

internal class SetIdleRightAction(private val fragment: ELTMainFragmentDual) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.setIdleRight()
    }
}
