/*
 * Accepts a latest firmware version value; its body performs no action.
 */
package com.NorneRel.Device.ELT.ui

internal class LatestFwCollector() {
    suspend operator fun invoke(d: Double) {
    }
}
