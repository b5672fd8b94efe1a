/*
 * Shows a countdown dialog that cannot be cancelled and is driven by viewModel.countDown. The
 * dialog is built once and then given each new value as its message. When the count reaches zero
 * while the dialog is showing, the dialog is dismissed and the screen is closed, after a
 * firmware-update notice if that was the title.
 */
package com.NorneRel.Device.FMT.ui

import android.view.Gravity
import android.widget.TextView
import com.NorneRel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.collectLatest

suspend fun FMTSettingsFragment.collectCountDown() = viewModel.countDown.collectLatest { counter ->

    // the dialog is lateinit, so reading it fails until it has been created once
    val dialogCreated = runCatching { countDownDialog }.isSuccess
    if (!dialogCreated) {
        countDownDialog = MaterialAlertDialogBuilder(requireContext()).create()
    }
    countDownDialog.apply {
        if (countDownDialogTitle != 0) {
            setTitle(countDownDialogTitle)
        } else {
            setTitle(" ") // needed to display a larger message.
        }
        setMessage(counter.toString())
        // The safe call skips the large centred styling whenever the message view is not found.
        val messageTextView = findViewById<TextView>(android.R.id.message)
        messageTextView?.apply {
            textSize = 40f // large
            gravity = Gravity.CENTER_HORIZONTAL
        }
        setCancelable(false)

        // The dialog opens only for a positive count, so a first value of 0 never shows it and
        // never reaches the closing branch.
        if (!countDownDialog.isShowing && counter > 0) {
            show()
        }

        // For example, with 3, 2, 1, 0 the dialog opens at 3, shows 2 and 1, and closes at 0.
        if (countDownDialog.isShowing && counter <= 0) {
            dismiss()

            if (countDownDialogTitle == R.string.updating_firmware) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.updating_firmware)
                    .setMessage(R.string.your_device_is_now_updating_in_the_background_you_may_continue_using_it_and_can_check_the_firmware_version_in_quot_settings_quot_in_a_few_minutes)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        viewModel.disconnect()
                        activity?.finish()
                    }
                    .show()
            } else {
                viewModel.disconnect()
                activity?.finish()
            }
        }
    }
}
