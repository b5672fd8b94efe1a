/*
 * Pairs an oven temperature reading with its oven status byte.
 */
package com.NorneRel.Device.FMT.ui

class OvenCombiner {

    fun combine(ovenTemperature: Int, ovenStatus: Byte) = Pair(ovenTemperature, ovenStatus)
}
