package com.NorneRel.Device.ELT.ui

class OvenReachCollector(
    private val fragment: ELTMainFragment
) {
    suspend operator fun invoke(reached: Boolean) {
        // Only react when bit 0 of the dot flags is set
        if (reached && (fragment.viewModel.dot.value.toInt() and 1).toByte() > 0) {
            // A false value never triggers anything; nothing here undoes earlier feedback.
            fragment.ovenTemperatureReachFeedback()
        }
    }
}
