/*
 * Copies each SSID value from the view model into the Wi-Fi name text view.
 */
package com.NorneRel.Device.ELT.ui

import android.annotation.SuppressLint
import kotlinx.coroutines.flow.collectLatest

/** Observe the SSID field */
@SuppressLint("SetTextI18n")
internal suspend fun ELTSettingsFragmentDual.observeSsid() {
	viewModel.ssid.collectLatest { ssid ->
		binding.tvFmtSettingsWifiName.text = ssid
	}
}
