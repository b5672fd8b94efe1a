/*
 * Shows each SSID emitted by the view model as the Wi-Fi name text.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ELTSettingsFragment.collectSsid() {
        viewModel.ssid.collectLatest { ssid ->
            binding.tvFmtSettingsWifiName.text = ssid
        }
    }
