/*
 * Keeps the right probe label and its cover in step with the view model by pairing the right probe
 * temperature and idle flows. collectLatest drops work on an older pair once a newer one arrives.
 */
package com.NorneRel.Device.ELT.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal class ProbeTemperatureRightObserver(private val fragment: ELTMainFragmentDual) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.probeTemperatureRight
            .combine(
                fragment.viewModel.idleRight
            )
            { a, b -> a to b }
            .collectLatest { (temperature, idleRight) ->
                if (idleRight) {
                    // When idle, the cover is hidden and the label is cleared, whatever the
                    // temperature.
                    fragment.binding.probeCoverRight.visibility = View.INVISIBLE
                    fragment.binding.probeTemperatureRight.text = ""
                } else {
                    val range = fragment.viewModel.convertProbeNonErrRangeToFahrenheitToCelsius()

                    // The range's ends bound it inclusively: with 0..100, 72 shows "72°" with the
                    // cover hidden, while 150 shows "--" with the cover shown.
                    if (temperature in range.first..range.last) {
                        fragment.binding.probeCoverRight.visibility = View.INVISIBLE
                        fragment.binding.probeTemperatureRight.text = "$temperature°"

                    } else {
                        fragment.binding.probeTemperatureRight.text = "--"
                        fragment.binding.probeCoverRight.visibility = View.VISIBLE
                    }
                }
            }
    }
}
