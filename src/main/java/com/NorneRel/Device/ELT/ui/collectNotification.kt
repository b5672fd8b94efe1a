/*
 * Mirrors the view model's notification flag onto the settings switch, refreshing the notification
 * token whenever it is on.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

public suspend fun ELTSettingsFragmentDual.collectNotification(){
    viewModel.notification.collectLatest { notification ->
        binding.switchFmtSettingsNotifications.isChecked = notification
        if(notification){
            viewModel.updateNotificationToken()
        }
    }
}
