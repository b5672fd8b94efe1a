/*
 * Sets the left oven's feedback temperature from typed text: it checks the value, snaps it to a
 * multiple of 5 and stores it in _ovenTemperatureFeedback. It then sends the value over Bluetooth
 * or, when device is set, as a cloud command for the left device name.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import kotlin.math.roundToInt

// for DUAL
internal suspend fun ELTViewModelDual._setOvenTemperatureFeedback(temperature: CharSequence){
    // Empty text is ignored, and the text must parse as an Int before the range check.
    if (temperature.toString().isNotEmpty() && ifSetTempInRange(temperature.toString().toInt(),true)){
        // Rounds to the nearest multiple of 5: 352 gives 70.4, then 70, then 350, while 353 gives
        // 70.6, then 71, then 355.
        _ovenTemperatureFeedback.value = ((temperature.toString().toInt() / 5.0).roundToInt()) * 5
        if (connectTypeisBT == true){ //BT
            skipToReadBT = 3
            // When swapped, the left value goes to bleRepoRight, zero-padded to three digits, so
            // 95 is sent as "095".
            if(swapIsClicked){
                bleRepoRight.writeOvenTemperatureFeedback(
                    _ovenTemperatureFeedback.value.toInt().toString().padStart(3,'0')
                )
            }else{
                bleRepo.writeOvenTemperatureFeedback(
                    _ovenTemperatureFeedback.value.toInt().toString().padStart(3,'0')
                )
            }
        }else if (device != null){
            skipToReadCloud = 3
            val temp = _ovenTemperatureFeedback.value
            cid += 1// add 1 to cid for each sendCommand, no needed for pure BT
            val cmd = FMTWiFiCommandMaker.setOvenTemp(temp, cid, true)
            repo.sendCommand(cmd, leftDeviceName.value)
        }
    }
}
