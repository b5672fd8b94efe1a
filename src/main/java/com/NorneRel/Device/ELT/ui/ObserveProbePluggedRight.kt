/*
 * Does the same for isProbePluggedRight, using the same ErrAlertDialog field as the left-side
 * observer. As a result, while either alert is showing, no second one opens.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTMainFragmentDual.observeProbePluggedRight(){
    viewModel.isProbePluggedRight.collectLatest { isPlugged ->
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
