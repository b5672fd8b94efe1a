/*
 * Applies a typed oven temperature: accepted input is rounded to a multiple of 5, sent to the oven
 * over Bluetooth or as a cloud command, and then the dot flag and setOvenStatus are updated.
 */
package com.NorneRel.Device.FMT.viewmodel

import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import kotlin.math.roundToInt

class SetOvenTemperatureFeedbackAction(private val temperature: CharSequence, private val viewModel: FMTViewModel) {
    suspend operator fun  invoke () {
        // Empty text stops before parsing, but non-numeric text makes toInt throw; accepted input
        // 347 gives 347 / 5.0 = 69.4, rounded to 69, stored as 345.
        if (temperature.toString().length > 0 && viewModel.ifSetTempInRange(
                temperature.toString().toInt(),
                true
            )
        ) {
            // Round to the nearest multiple of 5
            viewModel._ovenTemperatureFeedback.value = ((temperature.toString().toInt() / 5.0).roundToInt() * 5)
            if (viewModel.connectTypeisBT == true) {
                viewModel.skipToReadBT = (3)
                // Over Bluetooth the value goes as text padded to three digits, so 95 is written
                // as "095".
                viewModel.bleRepo.writeOvenTemperatureFeedback(viewModel._ovenTemperatureFeedback.value?.toInt()?.toString()?.padStart(3, 
                    '0'
                )!!)
            } else {
                // With neither Bluetooth nor a device, nothing is sent, yet the local state below
                // still changes.
                if (viewModel.device != null) {
                    viewModel.skipToReadCloud = (3)
                    val repository = viewModel.repo
                    val feedback = viewModel._ovenTemperatureFeedback.value
                    // cid grows before each command, so every cloud command carries a new id; the
                    // last argument reads setOvenStatus before it is set to 1 below.
                    viewModel.cid = viewModel.cid+1
                    val command = FMTWiFiCommandMaker.setOvenTemp(feedback, viewModel.cid, viewModel.setOvenStatus.value == 0)
                    val deviceName = viewModel.device!!.name
                    repository.sendCommand(command, deviceName)
                }
            }
            // Set bit 0 of the dot flags
            viewModel._dot.value = ((viewModel._dot.value!!.toInt() or 1).toByte())
            viewModel._setOvenStatus.value = 1
        }
    }
}
