/*
 * Writes probe state to tvProbeSet: empty while idle, "--" unless the status is 2, and otherwise
 * the temperature with a degree sign.
 */
package com.NorneRel.Device.ELT.ui

class CombinedProbeStateCollector(
    private val fragment: ELTMainFragment
) {
    suspend operator fun invoke(triple: Triple<Int, Int, Boolean>) {
        val probeStatus = triple.first
        val temperature = triple.second
        val idle = triple.third

        if (idle) {
            fragment.binding.tvProbeSet.text = ""
        } else if (probeStatus == 2) {
            // A reading of zero or below leaves the label unchanged.
            if (temperature > 0) {
                fragment.binding.tvProbeSet.text = "$temperature°"
            }
        } else {
            fragment.binding.tvProbeSet.text = "--"
        }
    }
}
