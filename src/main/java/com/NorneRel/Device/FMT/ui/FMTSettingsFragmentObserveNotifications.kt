/*
 * Collects the view model's notifications and applies each to the screen, either refreshing
 * matching list rows or setting the connection-state label.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun FMTSettingsFragment.observeNotifications() {
    // collectLatest cancels unfinished handling of one notification when a newer one arrives.
    viewModel.notification.collectLatest { notification ->
        when (notification) {
            is FMTViewModel.FMTNotification.SettingItemChanged -> {
                adapter.currentList.forEachIndexed { index, item ->
                    if (item.id == notification.id)
                        // Every row whose id matches is refreshed, with the new value passed as a
                        // payload for a partial rebind.
                        adapter.notifyItemChanged(index, notification.value)
                }
            }
            is FMTViewModel.FMTNotification.ConnectionStateUpdated -> {
                // The when covers all four states; a new state needs its own string here.
                binding.connectionStateText.setText(when (notification.state) {
                    FMTViewModel.FMTConnectionState.Connected -> R.string.Connected
                    FMTViewModel.FMTConnectionState.Disconnected -> R.string.Disconnected
                    FMTViewModel.FMTConnectionState.Connecting -> R.string.Connecting
                    FMTViewModel.FMTConnectionState.Disconnecting -> R.string.Disconnecting
                })
            }
        }
    }
}
