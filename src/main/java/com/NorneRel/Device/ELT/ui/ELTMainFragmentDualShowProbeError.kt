/*
 * Shows the same probe-replacement alert as observeProbeError for a code passed in directly,
 * sharing ErrAlertDialog so both paths keep at most one such dialog open.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal suspend fun ELTMainFragmentDual.showProbeError(probeError: Int) {

    if (probeError != 0){
        // Only one error dialog at a time
        if (ErrAlertDialog?.isShowing != true){

            ErrAlertDialog = MaterialAlertDialogBuilder(requireContext()).apply {
                setTitle(R.string.probe_error)
                setMessage(R.string.please_replace_your_temperature_probe)
                setPositiveButton(android.R.string.ok) { _, _ -> ErrAlertDialog = null }
            }.show()
        }


    }
}
