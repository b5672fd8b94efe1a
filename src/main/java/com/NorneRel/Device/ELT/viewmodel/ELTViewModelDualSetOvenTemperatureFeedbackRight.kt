/*
 * Sets the right oven's feedback temperature from typed text, checked against ovenRangeF or its
 * Celsius conversion, depending on the right scale. Over Bluetooth, the swap flag picks which
 * side's state and repository get the rounded value. Otherwise, when device is set, the right
 * value is sent as a cloud command numbered by cidRight.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import kotlin.math.roundToInt

internal suspend fun ELTViewModelDual._setOvenTemperatureFeedbackRight(temperature: CharSequence){
    // Converts both ends of the Fahrenheit range when the right side shows Celsius.
    val ovenRange = if (temperatureScaleRight.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) IntRange(fahrenheitToCelsius(ovenRangeF.first), fahrenheitToCelsius(ovenRangeF.last))
                    else ovenRangeF
    if (temperature.toString().isNotEmpty() && temperature.toString().toInt() in ovenRange){
        // The rounded value is stored only inside a branch, so with no Bluetooth and no device
        // nothing changes.
        if (connectTypeisBTRight == true){ //BT
            skipToReadBTRight = 2
            // Unswapped, the right state is written to bleRepoRight; swapped, the left state and
            // bleRepo are written instead.
            if(!swapIsClicked){
                _ovenTemperatureFeedbackRight.value =
                    ((temperature.toString().toInt() / 5.0).roundToInt()) * 5
                bleRepoRight.writeOvenTemperatureFeedback(
                    _ovenTemperatureFeedbackRight.value.toInt().toString().padStart(3,'0')
                )
            }else{
                _ovenTemperatureFeedback.value =
                    ((temperature.toString().toInt() / 5.0).roundToInt()) * 5
                bleRepo.writeOvenTemperatureFeedback(
                    _ovenTemperatureFeedback.value.toInt().toString().padStart(3,'0')
                )
            }

        }else if (device != null){
            skipToReadCloudRight = 3
            _ovenTemperatureFeedbackRight.value =
                ((temperature.toString().toInt() / 5.0).roundToInt()) * 5
            val temp = _ovenTemperatureFeedbackRight.value
            // Incremented before building the command, so each cloud send carries a new number.
            cidRight += 1// add 1 to cid for each sendCommand, no needed for pure BT
            val cmd = FMTWiFiCommandMaker.setOvenTemp(temp, cidRight, true)
            repo.sendCommand(cmd, rightDeviceName.value)
        }
    }
}
