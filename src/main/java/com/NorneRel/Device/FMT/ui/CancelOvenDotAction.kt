/*
 * A no-argument callback that cancels the oven dot through the fragment's view model.
 */
package com.NorneRel.Device.FMT.ui

class CancelOvenDotAction(private val fragment: FMTMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.cancelOvenDot()
    }
}
