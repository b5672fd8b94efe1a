package com.NorneRel.Device.ELT.ui

/**
 * Combines oven temperature and idle state for processing.
 */
class OvenTemperatureCombiner : suspend (Int, Boolean) -> Pair<Int, Boolean> {

    /**
     * Keeps the latest temperature and idle values together for one collector call.
     */
    override suspend fun invoke(ovenTemp: Int, isIdle: Boolean): Pair<Int, Boolean> {
        return Pair(ovenTemp, isIdle)
    }
}
