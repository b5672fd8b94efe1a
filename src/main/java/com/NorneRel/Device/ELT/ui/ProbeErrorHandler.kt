/*
 * For a nonzero error code, shows a dialog asking the user to replace the probe, and keeps it in
 * the fragment's ErrAlertDialog so that only one is open at a time.
 */
package com.NorneRel.Device.ELT.ui

import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProbeErrorHandler(private val fragment: ELTMainFragment) {
    fun handle(errorCode: Int) {
        // A code of 0 shows nothing.
        if (errorCode == 0) return

        // 避免重复弹窗
        if (fragment.ErrAlertDialog?.isShowing == true) return

        fragment.ErrAlertDialog = MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(R.string.probe_error)
            .setMessage(R.string.please_replace_your_temperature_probe)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                fragment.ErrAlertDialog = null
            }
            .show()
    }
}
