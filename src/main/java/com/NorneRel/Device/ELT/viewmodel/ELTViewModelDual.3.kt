package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.lorvinix.model.GrillState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// View model for a dual unit: keeps separate state flows for the left and the right unit.
class ELTViewModelDual : ViewModel() {

    private lateinit var bleRepo: ELTBLERepository
    private var grillState: GrillState? = null
    private var grillStateRight: GrillState? = null

    enum class CONNECT_STATE {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    private lateinit var _connectState: MutableStateFlow<CONNECT_STATE>

    private var cid: Int = 0
    var cidRight: Int = 0

    private lateinit var _otaState: MutableStateFlow<OTA_STATE>
    private lateinit var _otaStateRight: MutableStateFlow<OTA_STATE_RIGHT>

    private lateinit var _ovenTemperature: MutableStateFlow<Int>
    private lateinit var _probeTemperature: MutableStateFlow<Int>
    private lateinit var _firmwareVersion: MutableStateFlow<Int>
    private lateinit var _isProbePlugged: MutableStateFlow<Boolean>
    private lateinit var _probeError: MutableStateFlow<Int>
    private lateinit var _probeTemperatureFeedback: MutableStateFlow<Int>
    private lateinit var _temperatureScale: MutableStateFlow<ELTBLERepository.TEMPERATURE_SCALE>
    private lateinit var _dot: MutableStateFlow<Byte>
    private lateinit var _setProbeStatus: MutableStateFlow<Int>
    private lateinit var _buzzer: MutableStateFlow<Boolean>
    private lateinit var _timer: MutableStateFlow<Int>
    private lateinit var _systemMode: MutableStateFlow<Byte>
    private lateinit var _timerBuzzer: MutableStateFlow<Boolean>
    private lateinit var _ovenBuzzer: MutableStateFlow<Boolean>
    private lateinit var _probeBuzzer: MutableStateFlow<Boolean>
    private lateinit var _idle: MutableStateFlow<Boolean>

    //Right
    private lateinit var _ovenTemperatureRight: MutableStateFlow<Int>
    private lateinit var _probeTemperatureRight: MutableStateFlow<Int>
    private lateinit var _firmwareVersionRight: MutableStateFlow<Int>
    private lateinit var _isProbePluggedRight: MutableStateFlow<Boolean>
    private lateinit var _probeErrorRight: MutableStateFlow<Int>
    private lateinit var _probeTemperatureFeedbackRight: MutableStateFlow<Int>
    private lateinit var _temperatureScaleRight: MutableStateFlow<ELTBLERepository.TEMPERATURE_SCALE>
    private lateinit var _dotRight: MutableStateFlow<Byte>
    private lateinit var _setProbeStatusRight: MutableStateFlow<Int>
    private lateinit var _buzzerRight: MutableStateFlow<Boolean>
    private lateinit var _timerRight: MutableStateFlow<Int>
    private lateinit var _systemModeRight: MutableStateFlow<Byte>
    private lateinit var _timerBuzzerRight: MutableStateFlow<Boolean>
    private lateinit var _ovenBuzzerRight: MutableStateFlow<Boolean>
    private lateinit var _probeBuzzerRight: MutableStateFlow<Boolean>
    private lateinit var _idleRight: MutableStateFlow<Boolean>

    enum class OTA_STATE {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        CONNECTING,
        NOT_CONNECTED
    }
    /**
     * Same constants in the same order as OTA_STATE. This gives the right unit's OTA flow its own
     * type.
     */
    enum class OTA_STATE_RIGHT {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        CONNECTING,
        NOT_CONNECTED
    }

    fun connectForOTA() {
        _otaState.value = OTA_STATE.CONNECTING

        // When a connection is already up, the BLE connect is skipped and OTA mode is requested
        // directly.
        if(_connectState.value == CONNECT_STATE.CONNECTED) {
            _otaState.value = OTA_STATE.CONNECTED
            setOTAModeLeft()
        }
        else {
            viewModelScope.launch {
                _otaState.value = OTA_STATE.CONNECTING
                // connect receives the launched coroutine's scope, so the connection flow is tied
                // to viewModelScope and is cancelled when the view model is cleared.
                val flow = bleRepo.connect(leftDeviceMac, this)
                // collectLatest cancels a handler call still running when the next connection
                // state arrives.
                flow.collectLatest(connectForOTAHandler)
            }
        }
    }

    fun connectForOTARight() {
        _otaStateRight.value = OTA_STATE_RIGHT.CONNECTING

        if(_connectState.value == CONNECT_STATE.CONNECTED) {
            _otaStateRight.value = OTA_STATE_RIGHT.CONNECTED
            setOTAModeRight()
        }
        else {
            viewModelScope.launch {
                _otaStateRight.value = OTA_STATE_RIGHT.CONNECTING
                val flow = bleRepo.connect(leftDeviceMac, this)
                flow.collectLatest(connectForOTARightHandler)
            }
        }
    }

    /**
     * grillState must be set before this runs, or the first !! throws NullPointerException. Every
     * lateinit flow must also be assigned, or an UninitializedPropertyAccessException is thrown.
     */
    private fun processCloudData() {
        this._firmwareVersion.value = this.grillState!!.state.reported.deviceInfo.firmwareVersion.toDouble().toInt()

        if(_firmwareVersion.value > 60)
            this._ovenTemperature.value = this.grillState!!.state.reported.temperatures.ovenTemperatureSP
        else
            this._ovenTemperature.value = this.grillState!!.state.reported.temperatures.ovenTemperature

        // toByte() keeps the low 8 bits. The mode value 1 gates the probe error check below.
        this._systemMode.value = this.grillState!!.state.reported.temperatures.systemMode.toByte()
        this._probeTemperature.value = this.grillState!!.state.reported.temperatures.probe
        // Plugged state comes from the probe reading alone, so an exact reading of 0 counts as
        // unplugged.
        this._isProbePlugged.value = (this.grillState!!.state.reported.temperatures.probe).toInt() != 0
        // Only scale 1 selects Celsius. Any other value, including 0, selects Fahrenheit.
        this._temperatureScale.value = if(this.grillState!!.state.reported.temperatures.scale == 1) ELTBLERepository.TEMPERATURE_SCALE.CELSIUS
                                        else ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT
        // toByte() keeps the low 8 bits, so 258 becomes 2.
        this._dot.value = this.grillState!!.state.reported.temperatures.dot.toByte()
        this._buzzer.value = this.grillState!!.state.reported.temperatures.buzzer != 0
                    this._timer.value = this.grillState!!.state.reported.temperatures.timer

        this._timerBuzzer.value = this.grillState!!.state.reported.temperatures.timerBuzzer != 0
        this._ovenBuzzer.value = this.grillState!!.state.reported.temperatures.ovenBuzzer != 0
        this._probeBuzzer.value = this.grillState!!.state.reported.temperatures.probeBuzzer != 0
        // cid is replaced by lastCID on every call.
        cid = this.grillState!!.state.reported.lastCID
        this._probeTemperatureFeedback.value = this.grillState!!.state.reported.temperatures.pbSet
        // Keeps only bit 1 of dot, so the result is 0 or 2, never 1. For example, dot 0x03 gives 2
        // and dot 0x01 gives 0.
        this._setProbeStatus.value = this._dot.value.toInt().and(0x02)
        this._idle.value = this.grillState!!.state.reported.temperatures.idle != 0

        val rangeToCheck = convertProbeNonErrRangeToFahrenheitToCelsius()
        val lowerTemp = rangeToCheck.first
        val upperTemp = rangeToCheck.last
        // The range bounds are inclusive. An out-of-range probe sets the error only while
        // systemMode is 1. Nothing in this method sets _probeError back to 0.
        if ( !(lowerTemp <= this._probeTemperature.value && this._probeTemperature.value <= upperTemp )) {
            if (this._systemMode.value.toInt() == 1) {
                this._probeError.value = 1
            }
        }
    }

    private fun processCloudDataRight() {
        // Same rules as processCloudData: grillStateRight must be non-null, and the version is
        // truncated the same way before the 60 threshold.
        this._firmwareVersionRight.value = this.grillStateRight!!.state.reported.deviceInfo.firmwareVersion.toDouble().toInt()

        if(_firmwareVersionRight.value > 60)
            this._ovenTemperatureRight.value = this.grillStateRight!!.state.reported.temperatures.ovenTemperatureSP
        else
            this._ovenTemperatureRight.value = this.grillStateRight!!.state.reported.temperatures.ovenTemperature

        this._systemModeRight.value = this.grillStateRight!!.state.reported.temperatures.systemMode.toByte()
        this._probeTemperatureRight.value = this.grillStateRight!!.state.reported.temperatures.probe
        this._isProbePluggedRight.value = (this.grillStateRight!!.state.reported.temperatures.probe).toInt() != 0
        this._temperatureScaleRight.value = if(this.grillStateRight!!.state.reported.temperatures.scale == 1) ELTBLERepository.TEMPERATURE_SCALE.CELSIUS
                                        else ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT
        this._dotRight.value = this.grillStateRight!!.state.reported.temperatures.dot.toByte()
        this._buzzerRight.value = this.grillStateRight!!.state.reported.temperatures.buzzer != 0
        this._timerRight.value = this.grillStateRight!!.state.reported.temperatures.timer

        this._timerBuzzerRight.value = this.grillStateRight!!.state.reported.temperatures.timerBuzzer != 0
        this._ovenBuzzerRight.value = this.grillStateRight!!.state.reported.temperatures.ovenBuzzer != 0
        this._probeBuzzerRight.value = this.grillStateRight!!.state.reported.temperatures.probeBuzzer != 0
                // cidRight is replaced by lastCID on every call, not merged.
                cidRight = this.grillStateRight!!.state.reported.lastCID

        this._probeTemperatureFeedbackRight.value = this.grillStateRight!!.state.reported.temperatures.pbSet
        // Bit 1 of dotRight, so the result is 0 or 2.
        this._setProbeStatusRight.value = this._dotRight.value.toInt().and(0x02)
        this._idleRight.value = this.grillStateRight!!.state.reported.temperatures.idle != 0

        // The same range helper as the left unit is used, so both units are checked against one
        // range.
        val rangeToCheck = convertProbeNonErrRangeToFahrenheitToCelsius()
        val lowerTemp = rangeToCheck.first
        val upperTemp = rangeToCheck.last
        if ( !(lowerTemp <= this._probeTemperatureRight.value && this._probeTemperatureRight.value <= upperTemp )) {
            if (this._systemModeRight.value.toInt() == 1) {
                this._probeErrorRight.value = 1
            }
        }
    }

}
