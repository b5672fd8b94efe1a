/*
 * Collects the probe-error flow and passes each code to ProbeErrorHandler until the coroutine is
 * cancelled.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

class ProbeErrorObserver(private val fragment: ELTMainFragment) {
    suspend fun observe() {
        fragment.viewModel.probeError.collectLatest { code ->
            ProbeErrorHandler(fragment).handle(code)
        }
    }
}
