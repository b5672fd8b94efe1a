/*
 * Pairs the latest firmware version with the device's firmware version.
 */
package com.NorneRel.Device.FMT.ui

class LatestFwCombiner {

    fun combine(latestFW: Double, firmwareVersion: Int) = Pair(latestFW, firmwareVersion)
}
