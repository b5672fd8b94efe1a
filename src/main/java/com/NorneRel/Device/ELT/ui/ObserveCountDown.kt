/*
 * Mirrors the view model's countdown in one non-cancelable dialog that is created on the first
 * value and reused afterwards. The dialog is shown while the value is positive. When the value
 * reaches zero or below, it is dismissed and the screen disconnects and finishes its activity,
 * after an acknowledgement dialog when the title marks a firmware update.
 */
package com.NorneRel.Device.ELT.ui

import android.view.Gravity
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.NorneRel.R
import kotlinx.coroutines.flow.collectLatest

/** Show and hide a modal dialog showing the countdown */
internal suspend fun ELTSettingsFragmentDual.observeCountDown() {
	viewModel.countDown.collectLatest { i ->
		// The dialog is created lazily on the first countdown value
		val hasDialog = try {
			// Reading an uninitialized lateinit property throws, which is how the first countdown
			// value is detected.
			countDownDialog
			true
		} catch (e: UninitializedPropertyAccessException) {
			false
		}
		if (!hasDialog)
			countDownDialog = MaterialAlertDialogBuilder(requireContext()).create()
		countDownDialog.let {
			// A title id of zero means no title resource, so a single space is set instead.
			if (countDownDialogTitle != 0)
				it.setTitle(countDownDialogTitle)
			else
				it.setTitle(" ")
			it.setMessage(i.toString())
			it.findViewById<TextView>(android.R.id.message)?.let { t ->
				t.textSize = 40f
				t.gravity = Gravity.CENTER_HORIZONTAL
			}
			it.setCancelable(false)
			if (!it.isShowing && i > 0)
				it.show()
			// Dismissing requires the dialog to be showing, so a first value of zero or below
			// never triggers the disconnect and finish steps.
			if (it.isShowing && i <= 0) {
				it.dismiss()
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
}
