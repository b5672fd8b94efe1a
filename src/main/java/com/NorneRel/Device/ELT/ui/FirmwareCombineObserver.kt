/*
 * Watches firmware versions and asks SkipOtaPopupCollector whether to offer an update, cancelling
 * an unfinished check whenever a newer combination arrives.
 */
package com.NorneRel.Device.ELT.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal class FirmwareCombineObserver(private val dual: ELTMainFragmentDual) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Emits nothing until all three flows have a value, then emits again on any change.
        combine(
            dual.viewModel.latestFW,
            dual.viewModel.firmwareVersion,
            dual.viewModel.firmwareVersionRight,
        ) { latestFirmwareVersion, leftVersion, rightVersion ->
            Triple(latestFirmwareVersion, leftVersion, rightVersion)
        }.collectLatest { SkipOtaPopupCollector(dual)(it) }
    }
}
