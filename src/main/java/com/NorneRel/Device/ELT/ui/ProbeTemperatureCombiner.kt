package com.NorneRel.Device.ELT.ui

/**
 * Combines probe temperature and idle state for processing.
 */
class ProbeTemperatureCombiner : suspend (Int, Boolean) -> Pair<Int, Boolean> {

    /**
     * Keeps the latest probe and idle values together for one collector call.
     */
    override suspend fun invoke(probeTempData: Int, isIdle: Boolean): Pair<Int, Boolean> {
        return Pair(probeTempData, isIdle)
    }
}
