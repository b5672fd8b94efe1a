/*
 * Sets the temperature scale in the view model and sends it to the device, with Fahrenheit coded
 * as 0 and Celsius as 1 for both the Bluetooth byte and the setFC cloud command.
 */
package com.NorneRel.Device.FMT.viewmodel

import com.NorneRel.Device.FMT.repository.FMTBLERepository
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker

class SetTemperatureScaleAction(private val scale: FMTBLERepository.TEMPERATURE_SCALE,
                                private val viewModel: FMTViewModel) {
    suspend operator fun invoke() {
        val c = when(scale) {
            FMTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> 0
            FMTBLERepository.TEMPERATURE_SCALE.CELSIUS -> 1
        }
        viewModel._temperatureScale.value = scale
        // The local scale is already set here, so with neither Bluetooth nor a device only the
        // view model changes.
        if (viewModel.connectTypeisBT == true) {
            viewModel.skipToReadBT = (3)
            viewModel.bleRepo.writeTemperatureScale(c.toByte())
        } else {
            if (viewModel.device != null) {
                viewModel.skipToReadCloud = (3)
                // cid is raised before building the command so each cloud command gets a new id.
                viewModel.cid = viewModel.cid+1
                viewModel.repo.sendCommand(
                    FMTWiFiCommandMaker.setFC(c, viewModel.cid),
                    viewModel.device!!.name
                )
            }
        }
    }
}
