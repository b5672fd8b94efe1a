package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import com.lorvinix.api.CloudRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// This file is one section of a larger class and holds the timer and temperature
// feedback handling. Members declared elsewhere that this section uses:
//   val setProbeStatus: StateFlow<Int>
//   val setProbeStatusRight: StateFlow<Int>
//   fun ifSetTempInRange(temp: Int, isOven: Boolean): Boolean
//   suspend fun _setOvenTemperatureFeedback(temperature: CharSequence)
//   suspend fun _setOvenTemperatureFeedbackRight(temperature: CharSequence)
class ELTViewModelDual : ViewModel() {

    private var cid = 0
    private var cidRight = 0
    private val bleRepo: ELTBLERepository
    private val bleRepoRight: ELTBLERepositoryDual
    private val repo: CloudRepository
    val leftDeviceName: StateFlow<String>
    val rightDeviceName: StateFlow<String>
    val device: Device?
    var connectTypeisBT: Boolean? = null
    var connectTypeisBTRight: Boolean? = null
    var skipToReadBT = 0
    var skipToReadBTRight = 0
    var skipToReadCloud = 0
    var skipToReadCloudRight = 0
    var swapIsClicked = false

    private val _probeTemperatureFeedback= MutableStateFlow(0)

    /**
     * The starting value has only the top bit set; lower bits are ORed in later as flags.
     */
    private val _dot = MutableStateFlow<Byte>(0b10000000.toByte())

    private val _setProbeStatus = MutableStateFlow<Int>(0)

    private val _timer = MutableStateFlow(0)
    private val _probeTemperatureFeedbackRight= MutableStateFlow(0)
    private val _dotRight = MutableStateFlow<Byte>(0b10000000.toByte())
    private val _setProbeStatusRight = MutableStateFlow<Int>(0)
    private val _timerRight = MutableStateFlow(0)

    fun setTimer(timer: Byte) {
        viewModelScope.launch {
            // The stored value is the byte times 60; for example 5 becomes 300.
            _timer.value = timer.toInt() * 60
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                // When swapped, the left side writes to the right repository. setTimerRight does
                // the reverse, so the two sides never share a repository.
                if(swapIsClicked) bleRepoRight.writeTimer(timer)
                else bleRepo.writeTimer(timer)
            } else {
                // With no device and no BT, nothing is sent, but the local timer value above is
                // still updated.
                if (device != null) {
                    skipToReadCloud = 3
                    // The pre-increment means the first left command carries id 1. Left and right
                    // keep separate counters.
                    val entry = FMTWiFiCommandMaker.setTimer(timer, ++cid)
                    repo.sendCommand(entry, leftDeviceName.value)
                }
            }
        }
    }

    fun setTimerRight(timer: Byte) {
        viewModelScope.launch {
            _timerRight.value = timer.toInt() * 60
            if (connectTypeisBTRight == true) {
                skipToReadBTRight = 2
                if(!swapIsClicked) bleRepoRight.writeTimer(timer)
                else bleRepo.writeTimer(timer)
            } else {
                if (device != null) {
                    skipToReadCloudRight = 3
                    val entry = FMTWiFiCommandMaker.setTimer(timer, ++cidRight)
                    repo.sendCommand(entry, rightDeviceName.value)
                }
            }
        }
    }

    /**
     * Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared.
     */
    fun setOvenTemperatureFeedback(temperature: CharSequence) {
        viewModelScope.launch {
            _setOvenTemperatureFeedback(temperature)
        }
    }

    fun setOvenTemperatureFeedbackRight(temperature: CharSequence) {
        viewModelScope.launch {
            _setOvenTemperatureFeedbackRight(temperature)
        }
    }

    private suspend fun _setProbeTemperatureFeedback(temperature: CharSequence) {
        // Empty input is ignored. The range check uses the probe limits because isOven is false.
        if (temperature.toString().isNotEmpty() && ifSetTempInRange(temperature.toString().toInt(), false)) {
            _probeTemperatureFeedback.value = temperature.toString().toInt()
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                // Pads to three digits, so "75" is sent as "075"; longer strings are unchanged.
                if(swapIsClicked) bleRepoRight.writeProbeTemperatureFeedback(temperature.toString().padStart(3, '0'))
                else bleRepo.writeProbeTemperatureFeedback(temperature.toString().padStart(3, '0'))
            } else {
                if (device != null) {
                    skipToReadCloud = 3
                    val entry = FMTWiFiCommandMaker.setProbeTemp(
                        temperature.toString().toInt(),
                        ++cid,
                        setProbeStatus.value == 0
                    )
                    repo.sendCommand(entry, leftDeviceName.value)
                }
            }
            // OR keeps the existing bits and adds bit 1; for example 0b10000000 becomes
            // 0b10000010.
            _dot.value = (_dot.value.toInt() or 0b00000010).toByte()
            _setProbeStatus.value = 2

        }
    }

    private suspend fun _setProbeTemperatureFeedbackRight(temperature: CharSequence) {
        if (temperature.toString().isNotEmpty() && ifSetTempInRange(temperature.toString().toInt(), false)) {
            _probeTemperatureFeedbackRight.value = temperature.toString().toInt()
            if (connectTypeisBTRight == true) {
                skipToReadBTRight = 2
                if(!swapIsClicked) bleRepoRight.writeProbeTemperatureFeedback(temperature.toString().padStart(3, '0'))
                else bleRepo.writeProbeTemperatureFeedback(temperature.toString().padStart(3, '0'))
            } else {
                if (device != null) {
                    skipToReadCloudRight = 3
                    val entry = FMTWiFiCommandMaker.setProbeTemp(
                        temperature.toString().toInt(),
                        ++cidRight,
                        setProbeStatusRight.value == 0
                    )
                    repo.sendCommand(entry, rightDeviceName.value)
                    _setProbeStatusRight.value = 2
                }
            }
            _dotRight.value = (_dotRight.value.toInt() or 0b00000010).toByte()
            _setProbeStatusRight.value = 2

        }
    }

    fun setProbeTemperatureFeedback(temperature: CharSequence) {
        viewModelScope.launch {
            _setProbeTemperatureFeedback(temperature)
        }
    }

}
