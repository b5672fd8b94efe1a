package com.NorneRel.Device.ELT.ui

internal class OvenTemperatureCombiner() {
    /**
     * Pairs the reading with the reset flag so both arrive together.
     */
    suspend operator fun invoke(
        i: Int,
        hasManufactureResetHappened: Boolean,
    ): Pair<Int, Boolean> = Pair(i, hasManufactureResetHappened)
}
