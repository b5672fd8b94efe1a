package com.NorneRel.Device.FMT.ui

/** Combines probe setpoint status and temperature into a [Pair] for downstream observers. */
fun probeSetpointCombiner(): (Int, Int) -> Pair<Int, Int> {
    // Order matters: the handler reads first as status, second as temperature.
    return { int1, int2 -> Pair(int1, int2) }
}
