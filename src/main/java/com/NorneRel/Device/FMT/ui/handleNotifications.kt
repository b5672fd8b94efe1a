/*
 * Sets the notifications switch, and refreshes the notification token only when it is turned on.
 */
package com.NorneRel.Device.FMT.ui

suspend fun FMTSettingsFragment.handleNotifications(it: Boolean) {
    binding.switchFmtSettingsNotifications.isChecked = it

    if (it)
        viewModel.updateNotificationToken()
}
