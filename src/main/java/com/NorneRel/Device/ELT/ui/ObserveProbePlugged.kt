/*
 * Shows a probe-unplugged alert each time isProbePlugged emits false, unless ErrAlertDialog is
 * already showing. Pressing OK sets the field back to null.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeProbePlugged(){
    viewModel.isProbePlugged.collectLatest { isPlugged ->
        if (!isPlugged && !(ErrAlertDialog?.isShowing ?: false)){
            ErrAlertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.probe_unplugged)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ErrAlertDialog = null
                }
                .show()
        }
    }
}
