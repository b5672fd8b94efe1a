/*
 * Applies one temperature scale to both ovens: it maps the scale to 0 for Fahrenheit or 1 for
 * Celsius and stores it for left and right. It then sends the scale to each side in turn, over
 * Bluetooth or, when device is set, as a cloud command with that side's counter.
 */
package com.NorneRel.Device.ELT.viewmodel

import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker

// for DUAL
internal suspend fun ELTViewModelDual.applyTemperatureScale(scale: ELTBLERepository.TEMPERATURE_SCALE){
    val temperatureScale = when(scale){
        ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT -> 0
        ELTBLERepository.TEMPERATURE_SCALE.CELSIUS -> 1
    }

    _temperatureScale.value = scale //LEFT_OVEN
    _temperatureScaleRight.value = scale //RIGHT_OVEN

    if (connectTypeisBT == true){ //BT
        skipToReadBT = 3
        // With swap, both sides' routing flips, so each repository still gets one write when both
        // sides use Bluetooth.
        if (swapIsClicked){
            bleRepoRight.writeTemperatureScale(temperatureScale.toByte())
        }else{
            bleRepo.writeTemperatureScale(temperatureScale.toByte())
        }
    }else if (device != null){
        skipToReadCloud = 3
        cid += 1
        val cmd = FMTWiFiCommandMaker.setFC(temperatureScale, cid)
        repo.sendCommand(cmd, leftDeviceName.value)
    }

    // The right side is handled independently of the left, so mixed Bluetooth and cloud
    // connections each get their own command.
    if (connectTypeisBTRight == true){ //BT
        skipToReadBTRight = 2
        if (!swapIsClicked){
            bleRepoRight.writeTemperatureScale(temperatureScale.toByte())
        }else{
            bleRepo.writeTemperatureScale(temperatureScale.toByte())
        }
    }else if (device != null){
        skipToReadCloudRight = 3
        cidRight += 1
        val cmd = FMTWiFiCommandMaker.setFC(temperatureScale, cidRight)
        repo.sendCommand(cmd, rightDeviceName.value)
    }
}
