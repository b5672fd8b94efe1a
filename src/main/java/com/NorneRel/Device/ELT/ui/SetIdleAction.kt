/*
 * Callbacks that take no arguments and move the view model of the single or dual fragment to idle
 * through setIdle.
 */
package com.NorneRel.Device.ELT.ui

class SetIdleAction(private val fragment: ELTMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.setIdle()
    }
}

internal class SetIdleActionDual(private val fragment: ELTMainFragmentDual) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.setIdle()
    }
}
