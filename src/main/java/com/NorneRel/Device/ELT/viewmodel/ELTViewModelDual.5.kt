package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepository.TEMPERATURE_SCALE
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class ELTViewModelDual(
    internal val bleRepo: ELTBLERepository,
    internal val bleRepoRight: ELTBLERepositoryDual,
) : ViewModel() {

    enum class CONNECT_STATE {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    /**
     * A separate type from CONNECT_STATE, so left and right states cannot be assigned to each
     * other.
     */
    enum class CONNECT_STATE_RIGHT {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    /**
     * Number of polling cycles in which right-hand reads are skipped; values above 0 also discard
     * reads already in progress.
     */
    var skipToReadBTRight: Int = 0
    private var swapIsClicked: Boolean = false


    private val _dot = MutableStateFlow<Byte>(0)

    private val _ovenTemperatureRight = MutableStateFlow<Int>(0)
    private val _probeTemperatureRight = MutableStateFlow<Int>(0)

    private val _firmwareVersionRight = MutableStateFlow<Int>(0)

    private val _isProbePluggedRight = MutableStateFlow<Boolean>(false)
    private val _probeErrorRight = MutableStateFlow<Int>(0)

    private val _probeTemperatureFeedbackRight = MutableStateFlow<Int>(0)
    /**
     * Stays at F until a profile has been read.
     */
    internal val _temperatureScaleRight = MutableStateFlow<TEMPERATURE_SCALE>(TEMPERATURE_SCALE.F)

    private val _dotRight = MutableStateFlow<Byte>(0)
    private val _setProbeStatusRight = MutableStateFlow<Int>(0)
    private val _buzzerRight = MutableStateFlow<Boolean>(false)
    private val _timerRight = MutableStateFlow<Int>(0)
    private val _systemModeRight = MutableStateFlow<Byte>(0)

    private val _timerBuzzerRight = MutableStateFlow<Boolean>(false)
    private val _ovenBuzzerRight = MutableStateFlow<Boolean>(false)
    private val _probeBuzzerRight = MutableStateFlow<Boolean>(false)
    private val _idleRight = MutableStateFlow<Boolean>(false)

    // When the devices are swapped, the right-hand values are read from the left repository.
    private suspend fun readBLEDeviceRight() {
        if(!swapIsClicked) {


            val oven = bleRepoRight.readOvenTemperature()
            val ovenTempRight = oven.first.toInt()
            val firmwareVersionRight = oven.second.toInt()
            val idleRight = oven.third

            val probe = bleRepoRight.readProbeTemperature()
            val probeTempRight = probe.first.toInt()
            val isProbePluggedRight = probe.second
            val probeErrRight = probe.third.toInt()

            val systemMode = bleRepoRight.readSystemMode().toByte()

            // The three reads above suspend, so a skip count set while they ran is only seen here;
            // returning drops the fresh readings instead of letting them overwrite the right-hand
            // values.
            if (skipToReadBTRight > 0) return

            _ovenTemperatureRight.value = ovenTempRight
            _firmwareVersionRight.value = firmwareVersionRight
            _idleRight.value = idleRight
            _probeTemperatureRight.value = probeTempRight
            _isProbePluggedRight.value = isProbePluggedRight
            _probeErrorRight.value = probeErrRight
            _systemModeRight.value = systemMode

            val profileF = bleRepoRight.readProfileF()
            // On a null profile the earlier profile values stay as they were, but the feedback
            // below is still read.
            if (profileF != null) {
                // Checked again because readProfileF also suspends, and a skip requested meanwhile
                // must stop the profile values from being published.
                if (skipToReadBTRight > 0) return

                _temperatureScaleRight.value = profileF.scale
                _dotRight.value = profileF.dot
                _buzzerRight.value = profileF.buzzer
                _timerRight.value = profileF.timer
                _timerBuzzerRight.value = profileF.timerBuzzer

                _ovenBuzzerRight.value = profileF.ovenBuzzer
                _probeBuzzerRight.value = profileF.probeBuzzer

                // Keeps only bit 1 of the dot byte, so the status is always 0 or 2; a dot of 0x03
                // gives 2, and 0x01 gives 0.
                _setProbeStatusRight.value = 2 and this._dotRight.value.toInt()
            }

            // The feedback is read last and is not covered by the skip checks above.
            _probeTemperatureFeedbackRight.value = bleRepoRight.readProbeTemperatureFeedback()
        }else{


            val oven = bleRepo.readOvenTemperature()
            val ovenTempRight = oven.first.toInt()
            val firmwareVersionRight = oven.second.toInt()
            val idleRight = oven.third

            val probe = bleRepo.readProbeTemperature()
            val probeTempRight = probe.first.toInt()
            val isProbePluggedRight = probe.second
            val probeErrRight = probe.third.toInt()

            val systemMode = bleRepo.readSystemMode().toByte()

            if (skipToReadBTRight > 0) return

            _ovenTemperatureRight.value = ovenTempRight
            _firmwareVersionRight.value = firmwareVersionRight
            _idleRight.value = idleRight
            _probeTemperatureRight.value = probeTempRight
            _isProbePluggedRight.value = isProbePluggedRight
            _probeErrorRight.value = probeErrRight
            _systemModeRight.value = systemMode

            val profileF = bleRepo.readProfileF()
            if (profileF != null) {
                if (skipToReadBTRight > 0) return

                _temperatureScaleRight.value = profileF.scale
                _dotRight.value = profileF.dot
                _buzzerRight.value = profileF.buzzer
                _timerRight.value = profileF.timer
                _timerBuzzerRight.value = profileF.timerBuzzer

                _ovenBuzzerRight.value = profileF.ovenBuzzer
                _probeBuzzerRight.value = profileF.probeBuzzer

                _setProbeStatusRight.value = 2 and this._dotRight.value.toInt()
            }

            _probeTemperatureFeedbackRight.value = bleRepo.readProbeTemperatureFeedback()
        }
    }






    private fun btModeSetUp() {
        viewModelScope.launch {
            // The loop ends when viewModelScope is cancelled with the view model.
            while (isActive) {
                delay(1000)
                // With the left device connected, each cycle takes two seconds (one before it and
                // one after its read); otherwise one second.
                if (connectState.value == CONNECT_STATE.CONNECTED) {
                    if (skipToReadBT > 0) {
                        --skipToReadBT
                    } else {
                        readBLEDevice()
                    }
                    delay(1000)
                }


                if (connectStateRight.value == CONNECT_STATE_RIGHT.CONNECTED) {
                    // Each unit of the skip count suppresses one whole right-hand read cycle,
                    // counting down to 0.
                    if (skipToReadBTRight > 0) {
                        --skipToReadBTRight
                    } else {
                        readBLEDeviceRight()
                    }
                }
            }
        }
    }
}
