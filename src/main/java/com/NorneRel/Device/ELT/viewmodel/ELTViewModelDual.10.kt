package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ELTViewModelDual(
) : ViewModel() {

    private var device: Device? = null

    internal lateinit var bleRepo: ELTBLERepository
    internal lateinit var bleRepoRight: ELTBLERepositoryDual
    private lateinit var dbRepo: FMTDBRepository
    private lateinit var latestFW: StateFlow<Double>

    private lateinit var _countDown: MutableStateFlow<Int>

    enum class OTA_STATE {
        NOT_START, SUCCESS, FAILED, DOING, CONNECTED, CONNECTING, NOT_CONNECTED,
    }

    enum class OTA_STATE_RIGHT {
        NOT_START, SUCCESS, FAILED, DOING, CONNECTED, CONNECTING, NOT_CONNECTED,
    }

    fun setOTAModeLeft() {
        val firmwareVersion = this.getFirmwareVersion()
        val latestFW = this.latestFW
        if (firmwareVersion.value < latestFW.value) {
            viewModelScope.launch {
                // When swap is set, left-side commands go to the right repository, so the
                // on-screen side and the physical unit stay matched.
                if (!this@ELTViewModelDual.getSwapIsClicked()) {
                    bleRepo.writeSystemMode(0x02.toByte())
                } else {
                    bleRepoRight.writeSystemMode(0x02.toByte())
                }
                // The state resets to NOT_START 180 seconds after the mode write, whatever the
                // outcome. Nothing is written when the installed version equals or exceeds
                // latestFW.
                delay(180 * 1000)
                this@ELTViewModelDual.get_otaState().value = OTA_STATE.NOT_START
            }
        }
    }

    fun setOTAModeRight() {
        val firmwareVersion = this.getFirmwareVersionRight()
        val latestFW = this.latestFW
        if (firmwareVersion.value < latestFW.value) {
            viewModelScope.launch {
                if (!this@ELTViewModelDual.getSwapIsClicked()) {
                    bleRepoRight.writeSystemMode(0x02.toByte())
                } else {
                    bleRepo.writeSystemMode(0x02.toByte())
                }
                delay(180 * 1000)
                this@ELTViewModelDual.get_otaStateRight().value = OTA_STATE_RIGHT.NOT_START
            }
        }
    }

    private fun countDownLoop(count: Int): Job {
        return viewModelScope.launch {
            _countDown.value = count
            // Decrements before each one-second delay, so 120 reaches 0 after about 119 seconds. A
            // count of zero or less leaves the value unchanged. The loop stops early if the scope
            // is cancelled.
            while (isActive && _countDown.value > 0) {
                _countDown.value--
                delay(1000)
            }
        }
    }


    fun setOTACountDown() {
        countDownLoop(120)
    }

    fun setWiFi(ssid: String, password: String) {
        viewModelScope.launch {
            if (!this@ELTViewModelDual.getSwapIsClicked()) {
                bleRepo.writeWiFi(ssid, password)
                // Credentials are written first, with a 3-second pause before the mode write.
                delay(3000)
                bleRepo.writeSystemMode(0x04.toByte())
            } else {
                bleRepoRight.writeWiFi(ssid, password)
                delay(3000)
                bleRepoRight.writeSystemMode(0x04.toByte())
            }
        }
    }

    fun setWiFiRight(ssid: String, password: String) {
        viewModelScope.launch {
            // The swap test is the reverse of setWiFi, so the swapped right side uses bleRepo.
            if (this@ELTViewModelDual.getSwapIsClicked()) {
                bleRepo.writeWiFi(ssid, password)
                delay(3000)
                bleRepo.writeSystemMode(0x04.toByte())
            } else {
                bleRepoRight.writeWiFi(ssid, password)
                delay(3000)
                bleRepoRight.writeSystemMode(0x04.toByte())
            }
        }
    }

    fun save(ssid: String, notification: Boolean) {
        // Nothing is saved until a device is set. The insert runs on the IO dispatcher.
        if (this.device != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val deviceName = this@ELTViewModelDual.getDevice().name
                dbRepo.insert(deviceName, ssid, notification)
            }
        }
    }

    fun ifSetTempInRange(temp: Int, isOven: Boolean): Boolean {
        if (isOven) {
            val ovenRange = this.convertOvenRangeToFahrenheitToCelsius()
            val start = ovenRange.first
            val length = ovenRange.last
            // Both bounds are inclusive.
            if (temp in start..length) {
                return true
            }
        } else {
            val probeRange = this.convertProbeRangeToFahrenheitToCelsius()
            val start = probeRange.first
            val length = probeRange.last
            if (temp in start..length) {
                return true
            }
        }
        return false
    }
}
