package com.NorneRel.Device.FMT.ui

/** Display the probe's setpoint once both status and temperature are known. */
fun FMTMainFragment.probeSetpointHandler(): (Pair<Int, Int>) -> Unit = { pair: Pair<Int, Int> ->
    when {
        // With status 2, a zero or negative setpoint keeps the previous text.
        pair.first == 2 -> if (pair.second > 0) {
            binding.tvProbeSet.text = pair.second.toString() + "\u00B0"
        }

        else -> binding.tvProbeSet.text = "--"
    }
}
