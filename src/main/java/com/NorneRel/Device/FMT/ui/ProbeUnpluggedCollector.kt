/*
 * Shows an alert titled with the probe-unplugged string whenever the probe is reported as
 * unplugged.
 */
package com.NorneRel.Device.FMT.ui

import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProbeUnpluggedCollector(private val fragment: FMTMainFragment) {

    suspend operator fun invoke(probePlugged: Boolean) {
        // A true value does nothing, and the OK button only closes the dialog.
        if (!probePlugged)
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.probe_unplugged)
                .setPositiveButton(android.R.string.ok) { _, _ -> }
                .show()

    }
}
