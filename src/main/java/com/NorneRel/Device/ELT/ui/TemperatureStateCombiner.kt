package com.NorneRel.Device.ELT.ui

/**
 * Combines two temperature values and the idle state for processing.
 */
class TemperatureStateCombiner : suspend (Int, Int, Boolean) -> Triple<Int, Int, Boolean> {

    /**
     * Output order matches the arguments: probe, measured, then idle.
     */
    override suspend fun invoke(probeTemperature: Int, measuredTemperature: Int, isIdle: Boolean): Triple<Int, Int, Boolean> {
        return Triple(probeTemperature, measuredTemperature, isIdle)
    }
}
