/*
 * Mirrors the view model's countdown flow in one non-cancelable dialog with a large centered
 * number. A positive value shows the dialog. A value of zero or less dismisses it, then
 * disconnects and finishes the activity; when the title is the firmware-update string, this waits
 * for an OK prompt first.
 */
package com.NorneRel.Device.ELT.ui

import android.view.Gravity
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.NorneRel.R
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.collectCountDown() {
        viewModel.countDown.collectLatest { countDown ->
            if (countDownDialog == null) {
                // Created once and kept in the fragment's countDownDialog field, so later values
                // update this dialog instead of stacking new ones.
                countDownDialog = MaterialAlertDialogBuilder(requireContext()).create()
            }
            countDownDialog!!.apply {
                if (countDownDialogTitle != 0) {
                    setTitle(countDownDialogTitle)
                } else {
                    setTitle(" ")
                }
                setMessage("$countDown")
                findViewById<TextView>(android.R.id.message)?.apply {
                    textSize = 40f
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                setCancelable(false)
            }
            if (!countDownDialog!!.isShowing && countDown > 0) {
                countDownDialog!!.show()
            }
            // This runs only while the dialog is showing, so a first value of zero or less never
            // disconnects. For example, 3, 2, 1, 0 disconnects on 0.
            if (countDownDialog!!.isShowing && countDown <= 0) {
                countDownDialog!!.dismiss()
                when (countDownDialogTitle) {
                    R.string.updating_firmware -> MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.updating_firmware)
                        .setMessage(R.string.your_device_is_now_updating_in_the_background_you_may_continue_using_it_and_can_check_the_firmware_version_in_quot_settings_quot_in_a_few_minutes)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            viewModel.disconnect()
                            activity?.finish()
                        }.show()

                    else -> {
                        viewModel.disconnect()
                        activity?.finish()
                    }
                }
            }
        }
    }
