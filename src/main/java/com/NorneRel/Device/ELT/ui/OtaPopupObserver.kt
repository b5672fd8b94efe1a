/*
 * Decides when to offer a firmware update by pairing the newest available version with the
 * installed one and showing the update popup when the pair passes every check.
 */
package com.NorneRel.Device.ELT.ui

import com.PreferenceHelper
import com.NorneRel.Device.ELT.viewmodel.ELTViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun ELTMainFragment.observeOtaPopup(
    latestVersion: Flow<Double>,
    versionCode: Flow<Int>,
) {
    // combine re-emits when either flow changes, once both have a value, so the check reruns on
    // the latest pair.
    combine(latestVersion, versionCode) { a, b -> a to b }
        .collectLatest { (latest, version) ->
            val key = "${viewModel.device!!.name} skipota"
            val skpstr = PreferenceHelper.read(key, "")
            // Offer the update only if it is newer and this version was not skipped before
            if (version > 0 && version < latest && latest.toString() != skpstr &&
                viewModel.otaState.value != ELTViewModel.OTA_STATE.DOING
            ) {
                showOTAPopup()
            }
        }
}
