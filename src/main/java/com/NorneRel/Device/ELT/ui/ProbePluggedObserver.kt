/*
 * Warns with a dialog whenever the view model reports the probe as unplugged.
 */
package com.NorneRel.Device.ELT.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragment.observeProbePlugged() {
    viewModel.isProbePlugged.collectLatest { isPlugged ->
        if (!isPlugged && ErrAlertDialog?.isShowing != true) {
            ErrAlertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.probe_unplugged)
                .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                    ErrAlertDialog = null
                }
                .show()
        }
    }
}
