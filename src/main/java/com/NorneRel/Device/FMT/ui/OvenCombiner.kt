package com.NorneRel.Device.FMT.ui

class OvenCombiner {

    /**
     * Temperature goes first and status byte second, matching OvenTemperatureCollector's
     * destructuring.
     */
    fun combine(the10x: Int, ovenStatus: Byte) = Pair(the10x, ovenStatus)
}
