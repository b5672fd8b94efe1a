/*
 * Passes view-model notifications to onNotificationsChanged; collectLatest cancels unfinished
 * handling when a newer value arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

    internal suspend fun ELTSettingsFragment.collectNotifications() =
        viewModel.notification.collectLatest(this::onNotificationsChanged)
