package com.NorneRel.Device.ELT.ui

/**
 * Reads fragment.viewModel on every call, not when constructed.
 */
internal class SetIdleAction(private val fragment: ELTMainFragmentDual) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.setIdle()
    }
}
