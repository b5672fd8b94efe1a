package com.NorneRel.Device.FMT.ui

import com.PreferenceHelper
import com.NorneRel.Device.FMT.viewmodel.FMTViewModel

class SkipOtaCollector(private val fragment: FMTMainFragment) {

    suspend operator fun invoke(pair: Pair<Double, Int>) {
        val (latestFW, firmwareVersion) = pair
        // Throws when no device is set, because the skip key needs its name.
        val myDevice = fragment.viewModel.device!!
        // Skip key is per device name; its stored value is compared with latestFW.toString(), e.g.
        // "2.5".
        val stringSkipota = String.format("%s skipota", myDevice.name)
        val skipota = PreferenceHelper.read(stringSkipota, "")


        // Offer an update when a newer firmware exists, the user hasn't skipped it and no OTA is running
        if (firmwareVersion > 0 && firmwareVersion < latestFW && pair.first.toString() != skipota &&
            fragment.viewModel.otaState.value!= FMTViewModel.OTA_STATE.DOING) {
            // Reached only for a positive installed version below latestFW, e.g. 3 < 3.1.
            fragment.showOTAPopup()
        }
    }
}
