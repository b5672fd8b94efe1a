/*
 * Watches the view model's probe error code and, for any nonzero value, shows a probe-replacement
 * alert unless the one held in ErrAlertDialog is showing; a zero code leaves an open dialog alone.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeProbeError() {
    viewModel.probeError.collectLatest { probeError ->
        if (probeError != 0) {
            // Only one error dialog at a time
            if (ErrAlertDialog?.isShowing != true) {
                ErrAlertDialog = MaterialAlertDialogBuilder(requireContext()).apply {
                    setTitle(R.string.probe_error)
                    setMessage(R.string.please_replace_your_temperature_probe)
                    // Clearing the field on OK lets the next nonzero error open a new dialog.
                    setPositiveButton(android.R.string.ok) { _, _ -> ErrAlertDialog = null }
                }.show()
            }
        }
    }
}
