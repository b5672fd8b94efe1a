/*
 * Shows an alert asking the user to replace the temperature probe whenever the view model reports
 * a probe error.
 */
package com.NorneRel.Device.FMT.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.NorneRel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ProbeErrorObserver(private val fragment: FMTMainFragment) {
    suspend fun observe(scope: CoroutineScope) {
        fragment.viewModel.probeError.collectLatest { error ->
            if (error != 0) {
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle(R.string.probe_error)
                    .setMessage(R.string.please_replace_your_temperature_probe)
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .show()
            }
        }
    }
}
