/*
 * Sends a typed oven temperature to the device, ignoring empty or out-of-range text. The value is
 * rounded to a 5-degree step and stored, then written over Bluetooth or sent as a cloud command.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import kotlin.math.roundToInt

internal class OvenTemperatureFeedback(
    private val temperature: CharSequence,
    private val viewModel: ELTViewModel
) {
    suspend operator fun invoke() {
        if (temperature.toString().length > 0 && viewModel.ifSetTempInRange(
                temperature.toString().toInt(), true
            )
        ) {
            var temp = temperature.toString().toInt()
            // E.g. 352 / 5.0 = 70.4 rounds to 70, giving 350, while 353 gives 70.6, so 355.
            temp = (temp / 5.0).roundToInt() * 5  //5 degree per step
            viewModel._ovenTemperatureFeedback.value = temp
            if (viewModel.connectTypeisBT == true) {
                viewModel.skipToReadBT = 3
                // Padded to three digits, so 50 is written as "050".
                viewModel.bleRepo.writeOvenTemperatureFeedback(
                    viewModel._ovenTemperatureFeedback.value!!.toString().padStart(3, '0')
                )
            } else {
                if (viewModel.device != null) {
                    viewModel.skipToReadCloud = 3
                    // cid is incremented before use, so each command gets the next id; without a
                    // device nothing is sent.
                    viewModel.repo.sendCommand(
                        FMTWiFiCommandMaker.setOvenTemp(
                            viewModel._ovenTemperatureFeedback.value,
                            ++viewModel.cid,
                            true
                        ),
                        viewModel.device!!.name
                    )
                }

            }
        }

    }
}
