/*
 * Sets the notifications switch and, only when enabling, asks the view model to update the
 * notification token.
 */
package com.NorneRel.Device.ELT.ui

internal suspend fun ELTSettingsFragment.onNotificationsChanged(enable: Boolean) {
        binding.switchFmtSettingsNotifications.isChecked = enable
        if (enable) {
            viewModel.updateNotificationToken()
        }
    }
