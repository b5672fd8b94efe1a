package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds one set of state flows shared by the left and right repositories, so the UI only ever
 * shows whichever side readBLEDevice last read.
 */
class ELTViewModelDual : ViewModel() {

    /**
     * This is for Device info like Left oven temp, Left probe temp, system mode, probe plug status and probe error.
     * */
    internal val bleRepo = ELTBLERepository()
    /**
     * This is for Device info like Right oven temp, Right probe temp, system mode, probe plug status and probe error.
     * */
    internal val bleRepoRight = ELTBLERepositoryDual()

    /**
     * initial oven temp set to 0.
     * */
    private val _ovenTemperature = MutableStateFlow(0)
    val ovenTemperature = _ovenTemperature.asStateFlow()

    private val _probeTemperature = MutableStateFlow(0)
    val probeTemperature = _probeTemperature.asStateFlow()

    private val _firmwareVersion = MutableStateFlow(0)

    private val _isProbePlugged = MutableStateFlow(false)
    val isProbePlugged = _isProbePlugged.asStateFlow()

    private val _probeError = MutableStateFlow(0)

    private val _probeTemperatureFeedback = MutableStateFlow(13)

    internal val _temperatureScale = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)
    val temperatureScale = _temperatureScale.asStateFlow()

    private val _dot = MutableStateFlow<Byte>(0x00)
    val dot = _dot.asStateFlow()

    private val _setProbeStatus = MutableStateFlow(0)
    private val setProbeStatus = _setProbeStatus.asStateFlow()

    private val _buzzer = MutableStateFlow(false)
    val buzzer = _buzzer.asStateFlow()

    private val _timer = MutableStateFlow(0)
    val timer = _timer.asStateFlow()

    private val _systemMode = MutableStateFlow<Byte>(0)
    val systemMode = _systemMode.asStateFlow()

    private val _timerBuzzer = MutableStateFlow(false)
    val timerBuzzer = _timerBuzzer.asStateFlow()

    private val _ovenBuzzer = MutableStateFlow(false)
    val ovenBuzzer = _ovenBuzzer.asStateFlow()

    private val _probeBuzzer = MutableStateFlow(false)
    val probeBuzzer = _probeBuzzer.asStateFlow()

    private val _idle = MutableStateFlow(false)

    private val _swapManager = MutableStateFlow(true)
    val swapManager = _swapManager.asStateFlow()

    private val _dotRight = MutableStateFlow<Byte>(0x02)

    private var skipToReadBT = 0

    private var swapIsClicked = false

    private var isFirstSetupDone = false

    // Reads the left device, or the right one when swapped, and publishes its state.
    private suspend fun readBLEDevice() {
        // swapIsClicked picks which repository feeds the flows; both branches publish to the same
        // fields.
        if (!swapIsClicked) {
            val systemMode: Byte

            val (ovenTemperature, firmwareVersion, idle) = bleRepo.readOvenTemperature()

            val (probeTemperature, isProbePlugged, probeError) = bleRepo.readProbeTemperature()

            // toByte keeps only the low 8 bits of the mode value.
            systemMode = bleRepo.readSystemMode().toByte()

            // When skipToReadBT is above zero, the readings just taken are discarded and no flow
            // changes, so they cannot overwrite values set elsewhere.
            if (skipToReadBT > 0) return

            _ovenTemperature.value = ovenTemperature
            _firmwareVersion.value = firmwareVersion
            _idle.value = idle
            _probeTemperature.value = probeTemperature
            _isProbePlugged.value = isProbePlugged
            _probeError.value = probeError

            _systemMode.value = systemMode
            val profileData = bleRepo.readProfileF()
            // A null profile leaves the previous profile values in place, and probe feedback is
            // still read.
            profileData?.let {
                // Checked again because the profile read suspends; returning here keeps the oven
                // and probe values already published but skips the profile fields and probe
                // feedback.
                if (skipToReadBT > 0) return
                _temperatureScale.value = it.scale
                _dot.value = it.dot
                _buzzer.value = it.buzzer
                _timer.value = it.timer
                _timerBuzzer.value = it.timerBuzzer
                _ovenBuzzer.value = it.ovenBuzzer
                _probeBuzzer.value = it.probeBuzzer
                // Keeps only bit 0x02 of dot, so the result is 0 or 2; for example, dot 0x03 gives
                // 2 and dot 0x01 gives 0.
                _setProbeStatus.value = it.dot.toInt() and 0x02

            }
            _probeTemperatureFeedback.value = bleRepo.readProbeTemperatureFeedback()
        } else {
            val systemMode: Byte
            val (ovenTemperature, firmwareVersion, idle) = bleRepoRight.readOvenTemperature()
            val (probeTemperature, isProbePlugged, probeError) = bleRepoRight.readProbeTemperature()
            systemMode = bleRepoRight.readSystemMode().toByte()
            // Same rule as the left branch: a pending skip drops this whole read.
            if (skipToReadBT > 0) return
            _ovenTemperature.value = ovenTemperature
            _firmwareVersion.value = firmwareVersion
            _idle.value = idle
            _probeTemperature.value = probeTemperature
            _isProbePlugged.value = isProbePlugged
            _probeError.value = probeError

            _systemMode.value = systemMode
            val profileData = bleRepoRight.readProfileF()
            profileData?.let {
                if (skipToReadBT > 0) return
                _temperatureScale.value = it.scale
                _dot.value = it.dot
                _buzzer.value = it.buzzer
                _timer.value = it.timer
                _timerBuzzer.value = it.timerBuzzer
                _ovenBuzzer.value = it.ovenBuzzer
                _probeBuzzer.value = it.probeBuzzer
                _setProbeStatus.value = _dotRight.value.toInt() and 0x02
            }
            _probeTemperatureFeedback.value = bleRepoRight.readProbeTemperatureFeedback()
        }
    }
}
