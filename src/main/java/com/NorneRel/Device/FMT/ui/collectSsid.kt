/*
 * Copies each emitted ssid into the Wi-Fi name text view.
 */
package com.NorneRel.Device.FMT.ui

import kotlinx.coroutines.flow.collectLatest

suspend fun FMTSettingsFragment.collectSsid() = viewModel.ssid.collectLatest {
    binding.tvFmtSettingsWifiName.text = it
}
