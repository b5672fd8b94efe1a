/*
 * Stores the chosen temperature scale and maps it to a code, Fahrenheit 0 and Celsius 1. The code
 * is written over Bluetooth, or sent as a cloud command when a device is set.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker

internal class TemperatureScaleSetter(
    private val scale: ELTBLERepository.TEMPERATURE_SCALE,
    private val viewModel: ELTViewModel
) {
    suspend operator fun invoke() {
        val scaleVal: Int = when (scale) {
            ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> 0
            ELTBLERepository.TEMPERATURE_SCALE.CELSIUS -> 1
        }
        viewModel._temperatureScale.value = scale
        if (viewModel.connectTypeisBT == true) {
            viewModel.skipToReadBT = 3
            viewModel.bleRepo.writeTemperatureScale(scaleVal.toByte())
        } else {
            if (viewModel.device != null) {
                viewModel.skipToReadCloud = 3
                // Pre-increments cid so this command carries the next id.
                viewModel.repo.sendCommand(
                    FMTWiFiCommandMaker.setFC(scaleVal, ++viewModel.cid),
                    viewModel.device!!.name
                )
            }

        }
    }
}
