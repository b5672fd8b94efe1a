/*
 * Drives a paired left and right temperature unit from one screen model, with a parallel set of
 * state flows for each side. Each side is fed either by Bluetooth reads from its repository,
 * polled by btModeSetUp, or by cloud grill-state polling in cloudModeSetUp, which processCloudData
 * and processCloudDataRight unpack into the same flows. A user action first updates the local
 * flow. It then writes over Bluetooth or sends a numbered cloud command, and sets a skip counter
 * so the next few polls do not overwrite the value just shown. A runtime swap flag decides which
 * repository serves which side. init must resolve names and addresses through checkLeftAndRight
 * before connect, because the connect calls read those addresses.
 */
package com.NorneRel.Device.ELT.viewmodel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepository.TEMPERATURE_SCALE
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository
import com.NorneRel.Zone
import com.PreferenceHelper
import com.lorvinix.api.CloudRepository
import com.lorvinix.model.GrillState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.ranges.IntRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Built by Hilt. The saved-state handle supplies the device and connect type under the keys
 * "Device" and "Connect type", and init starts connecting and polling only when the device entry
 * is present.
 */
@HiltViewModel
class ELTViewModelDual @Inject constructor(internal val bleRepo: ELTBLERepository,
                                           internal val bleRepoRight: ELTBLERepositoryDual,
                                           private val dbRepo: FMTDBRepository,
                                           savedStateHandle: SavedStateHandle,
                                           internal val repo: CloudRepository,
                                         ): ViewModel() {

    /**
     * Link state of the left side. This class sets CONNECTING while a connect or first cloud fetch
     * is in progress, and UNCONNECTED once cloud data has been unpacked. It compares against
     * CONNECTED to decide whether to poll Bluetooth or reuse an open link.
     */
    enum class CONNECT_STATE {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    /**
     * Same values for the right side, declared as a separate type so a left value cannot be
     * assigned to a right flow.
     */
    enum class CONNECT_STATE_RIGHT {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    /**
     * Progress of Wi-Fi provisioning for the left side: DOING while a Bluetooth link is opened for
     * it, then SUCCESS or FAILED from checkWiFiLoop.
     */
    enum class SET_WIFI_STATE {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        NOT_CONNECTED
    }

    /**
     * Right-side counterpart, driven by connectForWifiSetUpRight and checkWiFiLoopRight.
     */
    enum class SET_WIFI_STATE_RIGHT {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        NOT_CONNECTED
    }

    /**
     * Firmware update progress for the left side. connectForOTA moves it through CONNECTING and
     * CONNECTED, and setOTAModeLeft returns it to NOT_START three minutes after requesting update
     * mode.
     */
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
     * Right-side counterpart, used by connectForOTARight and setOTAModeRight.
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

    /**
     * Allowed oven set-point range, in Fahrenheit and inclusive.
     * convertOvenRangeToFahrenheitToCelsius maps it to 93..371 for the Celsius scale.
     */
    val ovenRangeF = 200..700
    /**
     * Allowed probe target, inclusive Fahrenheit. In Celsius it becomes 48..100, because
     * fahrenheitToCelsius truncates: 120 F gives 48.88 and then 48.
     */
    val probeRangeF = 120..212
    /**
     * Readings inside this inclusive Fahrenheit range count as valid. In Celsius only the upper
     * bound is converted (995 F to 535), and the lower bound is fixed at 1.
     */
    val ovenNonErrRangeF = 35..995
    /**
     * Valid probe readings. processCloudData sets the probe error when a reading falls outside
     * this range while systemMode is 1. In Celsius the range becomes 1..100.
     */
    val probeNonErrRangeF = 33..212

    /**
     * Bluetooth addresses of the two sides, empty until checkLeftAndRight fills them from the
     * device record. The connect calls pass them straight to the repositories.
     */
    var leftDeviceMac: String = ""
    var rightDeviceNameMac: String = ""

    /**
     * Cloud identifier of the left side. Cloud fetches and every left cloud command use this
     * value.
     */
    internal val _leftDeviceName = MutableStateFlow("")
    val leftDeviceName = _leftDeviceName.asStateFlow()

    internal val _rightDeviceName = MutableStateFlow("")
    val rightDeviceName = _rightDeviceName.asStateFlow()

    /**
     * Newest available firmware version, fetched in init and starting at 0.0. The OTA mode setters
     * compare the integer firmware versions against it.
     */
    internal val _latestFW = MutableStateFlow(0.0)
    val latestFW = _latestFW.asStateFlow()

    private val zone: Zone? = savedStateHandle["Zone"]
    /**
     * Device record from the saved state. A null device skips all of init and turns the cloud
     * commands into no-ops, and checkLeftAndRight requires it to be non-null.
     */
    val device: Device? = savedStateHandle["Device"]
    /**
     * True selects Bluetooth and false selects cloud polling. Null enables neither path, because
     * every check compares explicitly with true or false. The right side starts with the same
     * value.
     */
    var connectTypeisBT:Boolean? = savedStateHandle["Connect type"]
    var connectTypeisBTRight:Boolean? = connectTypeisBT
    /**
     * Cloud command counters. Each command pre-increments its counter, and processCloudData
     * overwrites it with the unit's lastCID, so numbering continues from what the unit last
     * reported.
     */
    internal var cid = 0
    internal var cidRight = 0
    /**
     * Attempt counters for checkWiFiLoop and checkWiFiLoopRight, reset at the start of each loop.
     */
    private var checkWiFiConnection = 0
    private var checkWiFiConnectionRight = 0

    /**
     * Persisted choice, read in init, of which device fields map to the left side.
     * checkLeftAndRight uses it.
     */
    var swapLeftAndRight = false
    /**
     * Runtime swap. While true, left-side flows are read from and written to bleRepoRight, and the
     * right side uses bleRepo.
     */
    var swapIsClicked = false

    /**
     * Poll suppression counters. Setters store 2 or 3 here. Each loop pass that finds a positive
     * value decrements it instead of reading, so a value set locally is not replaced by older
     * device or cloud state.
     */
    var skipToReadBT = 0
    var skipToReadBTRight = 0
    var skipToReadCloud = 0
    var skipToReadCloudRight = 0
    /**
     * Last cloud snapshot for each side. processCloudData reads it with !!, so it must be set
     * before that call.
     */
    var grillState:GrillState? = null
    var grillStateRight:GrillState? = null

    internal val _connectState = MutableStateFlow(CONNECT_STATE.UNCONNECTED)
    val connectState: StateFlow<CONNECT_STATE>
        get() = _connectState

    internal val _wifiSetState = MutableStateFlow(SET_WIFI_STATE.NOT_START)

    internal val _otaState = MutableStateFlow(OTA_STATE.NOT_START)

    internal val _otaStateRight = MutableStateFlow(OTA_STATE_RIGHT.NOT_START)

    ///////////////////////////////////////////////
    // BLE
    ///////////////////////////////////////////////
    internal val _ovenTemperature = MutableStateFlow(-1)

    /**
     * Left-side reading flows start at -1 and are overwritten by readBLEDevice or
     * processCloudData. The UI reads them through the getters below.
     */
    internal val _probeTemperature = MutableStateFlow(-1)

    internal val _firmwareVersion = MutableStateFlow(-1)

    /**
     * Starts true. processCloudData derives it from whether the probe reading differs from 0.
     */
    internal val _isProbePlugged = MutableStateFlow(true)

    /**
     * Set to 0 or 1 by processCloudData. From Bluetooth it takes whatever readProbeTemperature
     * returns.
     */
    internal val _probeError = MutableStateFlow(0)

    /**
     * Probe target temperature. _setProbeTemperatureFeedback writes it locally, and it is
     * refreshed from the cloud pbSet field or the Bluetooth feedback read.
     */
    internal val _probeTemperatureFeedback = MutableStateFlow(-1)

    internal val _temperatureScale = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)

    /**
     * Bit field from the unit whose 0x02 bit mirrors _setProbeStatus, so a dot of 0x03 gives a
     * status of 2.
     */
    internal val _dot = MutableStateFlow(0.toByte())

    internal val _ovenTemperatureFeedback = MutableStateFlow(-1)

    /**
     * Probe alert status. In this class it only ever holds 0 or 2, because it is computed as dot
     * and 0x02 or assigned those values directly.
     */
    internal val _setProbeStatus = MutableStateFlow(0)

    internal val _buzzer = MutableStateFlow(false)

    /**
     * Cloud and Bluetooth reads store the unit's timer as given, while setTimer stores its
     * argument times 60.
     */
    internal val _timer = MutableStateFlow(-1)

    /**
     * Remaining seconds of the OTA countdown run by countDownLoop.
     */
    internal val _countDown = MutableStateFlow(0)

    internal val _ssid = MutableStateFlow("")
    val ssid = _ssid.asStateFlow()

    internal val _notification = MutableStateFlow(false)
    val notification = _notification.asStateFlow()

    /**
     * Reads copy whatever mode the unit reports. This class itself writes 0x02 for update mode and
     * 0x04 after Wi-Fi setup, and processCloudData checks for 1.
     */
    internal val _systemMode = MutableStateFlow(0.toByte())
    val systemMode = _systemMode.asStateFlow()

    /**
     * Cloud fields map to true when nonzero, and Bluetooth reads copy the profile's flags.
     */
    internal val _timerBuzzer = MutableStateFlow(false)
    val timerBuzzer = _timerBuzzer.asStateFlow()
    internal val _ovenBuzzer = MutableStateFlow(false)
    val ovenBuzzer = _ovenBuzzer.asStateFlow()
    internal val _probeBuzzer = MutableStateFlow(false)
    val probeBuzzer = _probeBuzzer.asStateFlow()

    /**
     * Starts true. setIdle forces it true before the command is sent, and the grill-guide updater
     * does nothing while it is true.
     */
    internal val _idle = MutableStateFlow(true)
    val idle = _idle.asStateFlow()

    //right
    internal val _connectStateRight = MutableStateFlow(CONNECT_STATE_RIGHT.UNCONNECTED)

    internal val _wifiSetStateRight = MutableStateFlow(SET_WIFI_STATE_RIGHT.NOT_START)

    /**
     * From here the right-side flows mirror the left ones one for one. processCloudDataRight,
     * readBLEDeviceRight and the Right setters write them.
     */
    internal val _ovenTemperatureRight = MutableStateFlow(-1)

    internal val _probeTemperatureRight = MutableStateFlow(-1)

    internal val _firmwareVersionRight = MutableStateFlow(-1)

    internal val _isProbePluggedRight = MutableStateFlow(true)
    internal val _probeErrorRight = MutableStateFlow(0)

    internal val _probeTemperatureFeedbackRight = MutableStateFlow(-1)

    internal val _temperatureScaleRight = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)

    internal val _dotRight = MutableStateFlow(0.toByte())

    internal val _ovenTemperatureFeedbackRight = MutableStateFlow(-1)

    internal val _setProbeStatusRight = MutableStateFlow(0)

    internal val _buzzerRight = MutableStateFlow(false)

    internal val _timerRight = MutableStateFlow(-1)

    internal val _countDownRight = MutableStateFlow(0)

    internal val _systemModeRight = MutableStateFlow(0.toByte())
    val systemModeRight = _systemModeRight.asStateFlow()

    internal val _timerBuzzerRight = MutableStateFlow(false)
    val timerBuzzerRight = _timerBuzzerRight.asStateFlow()
    internal val _ovenBuzzerRight = MutableStateFlow(false)
    val ovenBuzzerRight = _ovenBuzzerRight.asStateFlow()
    internal val _probeBuzzerRight = MutableStateFlow(false)
    val probeBuzzerRight = _probeBuzzerRight.asStateFlow()

    internal val _idleRight = MutableStateFlow(true)
    val idleRight = _idleRight.asStateFlow()

    // Getters over the state above, as the UI reads them.
    val wifiSetState: StateFlow<SET_WIFI_STATE> get() = _wifiSetState
    val otaState: StateFlow<OTA_STATE> get() = _otaState
    val otaStateRight: StateFlow<OTA_STATE_RIGHT> get() = _otaStateRight
    val ovenTemperature: StateFlow<Int> get() = _ovenTemperature
    val probeTemperature: StateFlow<Int> get() = _probeTemperature
    val isProbePlugged: StateFlow<Boolean> get() = _isProbePlugged
    val firmwareVersion: StateFlow<Int> get() = _firmwareVersion
    val probeError: StateFlow<Int> get() = _probeError
    val probeTemperatureFeedback: StateFlow<Int> get() = _probeTemperatureFeedback
    val temperatureScale: StateFlow<ELTBLERepository.TEMPERATURE_SCALE> get() = _temperatureScale
    val dot: StateFlow<Byte> get() = _dot
    val ovenTemperatureFeedback: StateFlow<Int> get() = _ovenTemperatureFeedback
    val setProbeStatus: StateFlow<Int> get() = _setProbeStatus
    val buzzer: StateFlow<Boolean> get() = _buzzer
    val timer: StateFlow<Int> get() = _timer
    val countDown: StateFlow<Int> get() = _countDown
    val connectStateRight: StateFlow<CONNECT_STATE_RIGHT> get() = _connectStateRight
    val wifiSetStateRight: StateFlow<SET_WIFI_STATE_RIGHT> get() = _wifiSetStateRight
    val ovenTemperatureRight: StateFlow<Int> get() = _ovenTemperatureRight
    val probeTemperatureRight: StateFlow<Int> get() = _probeTemperatureRight
    val firmwareVersionRight: StateFlow<Int> get() = _firmwareVersionRight
    val isProbePluggedRight: StateFlow<Boolean> get() = _isProbePluggedRight
    val probeErrorRight: StateFlow<Int> get() = _probeErrorRight
    val probeTemperatureFeedbackRight: StateFlow<Int> get() = _probeTemperatureFeedbackRight
    val temperatureScaleRight: StateFlow<ELTBLERepository.TEMPERATURE_SCALE> get() = _temperatureScaleRight
    val dotRight: StateFlow<Byte> get() = _dotRight
    val ovenTemperatureFeedbackRight: StateFlow<Int> get() = _ovenTemperatureFeedbackRight
    val setProbeStatusRight: StateFlow<Int> get() = _setProbeStatusRight
    val buzzerRight: StateFlow<Boolean> get() = _buzzerRight
    val timerRight: StateFlow<Int> get() = _timerRight
    val countDownRight: StateFlow<Int> get() = _countDownRight

    /**
     * Opens both Bluetooth links at once in two coroutines, so a slow side does not hold up the
     * other. Each coroutine passes its own scope to the repository. collectLatest hands every
     * emission to a freshly built updater and cancels the previous updater call if it is still
     * suspended. Called only from init when the connect type is Bluetooth.
     */
    private fun connect() {
        viewModelScope.launch {
            _connectState.value = CONNECT_STATE.CONNECTING
            bleRepo.connect(leftDeviceMac, this).collectLatest { ConnectLeftUpdater(this@ELTViewModelDual)(it) }
        }
        viewModelScope.launch {
            _connectStateRight.value = CONNECT_STATE_RIGHT.CONNECTING
            bleRepoRight.connect(rightDeviceNameMac, this).collectLatest { ConnectRightUpdater(this@ELTViewModelDual)(it) }
        }
    }

    /**
     * Reuses an open left link by invoking WifiLeftUpdater directly with true. Otherwise it marks
     * DOING and opens a new link, whose emissions go to the updater together with the credentials.
     */
    fun connectForWifiSetUp(ssid: String, password: String) {
        if (_connectState.value == CONNECT_STATE.CONNECTED) WifiLeftUpdater(this, ssid, password)(true)
        else viewModelScope.launch {
            _wifiSetState.value = SET_WIFI_STATE.DOING
            bleRepo.connect(leftDeviceMac, this).collectLatest { WifiLeftUpdater(this@ELTViewModelDual, ssid, password)(it) }
        }
    }

    /**
     * Right-side version, using bleRepoRight and the right-side address.
     */
    fun connectForWifiSetUpRight(ssid: String, password: String) {
        if (_connectStateRight.value == CONNECT_STATE_RIGHT.CONNECTED) WifiRightUpdater(this, ssid, password)(true)
        else viewModelScope.launch {
            _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.DOING
            bleRepoRight.connect(rightDeviceNameMac, this).collectLatest { WifiRightUpdater(this@ELTViewModelDual, ssid, password)(it) }
        }
    }

    /**
     * Sets CONNECTING first, so progress shows even when the link is already open. In that case it
     * moves straight to CONNECTED and requests update mode. Otherwise it opens a new link whose
     * emissions go to OtaLeftUpdater.
     */
    fun connectForOTA() {
        _otaState.value = OTA_STATE.CONNECTING

        if(_connectState.value == CONNECT_STATE.CONNECTED) {
            _otaState.value = OTA_STATE.CONNECTED
            setOTAModeLeft()
        }
        else {
            viewModelScope.launch {
                _otaState.value = OTA_STATE.CONNECTING
                val flow = bleRepo.connect(leftDeviceMac, this)
                flow.collectLatest { OtaLeftUpdater(this@ELTViewModelDual)(it) }
            }
        }
    }

    /**
     * Right-side version, using bleRepoRight and the right-side address.
     */
    fun connectForOTARight() {
        _otaStateRight.value = OTA_STATE_RIGHT.CONNECTING

        if(_connectStateRight.value == CONNECT_STATE_RIGHT.CONNECTED) {
            _otaStateRight.value = OTA_STATE_RIGHT.CONNECTED
            setOTAModeRight()
        }
        else {
            viewModelScope.launch {
                _otaStateRight.value = OTA_STATE_RIGHT.CONNECTING
                val flow = bleRepoRight.connect(rightDeviceNameMac, this)
                flow.collectLatest { OtaRightUpdater(this@ELTViewModelDual)(it) }
            }
        }
    }

    /**
     * Copies the left cloud snapshot into the left flows. Firmware is converted to a Double and
     * truncated, so 61.9 becomes 61, which selects ovenTemperatureSP; 60 or lower reads
     * ovenTemperature instead.
     */
    private fun processCloudData() {
        this._firmwareVersion.value = this.grillState!!.state.reported.deviceInfo.firmwareVersion.toDouble().toInt()

        if(_firmwareVersion.value > 60)
            this._ovenTemperature.value = this.grillState!!.state.reported.temperatures.ovenTemperatureSP
        else
            this._ovenTemperature.value = this.grillState!!.state.reported.temperatures.ovenTemperature

        // systemMode is stored before the probe error check below, which depends on it.
        this._systemMode.value = this.grillState!!.state.reported.temperatures.systemMode.toByte()
        this._probeTemperature.value = this.grillState!!.state.reported.temperatures.probe
        // A probe reading of exactly 0 counts as unplugged.
        this._isProbePlugged.value = (this.grillState!!.state.reported.temperatures.probe).toInt() != 0
        // Scale code 1 means Celsius. Any other value, including unknown codes, falls back to
        // Fahrenheit.
        this._temperatureScale.value = if(this.grillState!!.state.reported.temperatures.scale == 1) ELTBLERepository.TEMPERATURE_SCALE.CELSIUS
                                        else ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT
        this._dot.value = this.grillState!!.state.reported.temperatures.dot.toByte()
        this._buzzer.value = this.grillState!!.state.reported.temperatures.buzzer != 0
                    this._timer.value = this.grillState!!.state.reported.temperatures.timer

        this._timerBuzzer.value = this.grillState!!.state.reported.temperatures.timerBuzzer != 0
        this._ovenBuzzer.value = this.grillState!!.state.reported.temperatures.ovenBuzzer != 0
        this._probeBuzzer.value = this.grillState!!.state.reported.temperatures.probeBuzzer != 0
        // Replaces the local command counter with the last id the unit reported, so the next
        // command is numbered lastCID + 1.
        cid = this.grillState!!.state.reported.lastCID
        this._probeTemperatureFeedback.value = this.grillState!!.state.reported.temperatures.pbSet
        // Derived from the new dot: dot 6 (0b110) gives 2, and dot 4 gives 0.
        this._setProbeStatus.value = this._dot.value.toInt().and(0x02)
        this._idle.value = this.grillState!!.state.reported.temperatures.idle != 0

        // Uses the left scale just set above: Celsius gives 1..100 and Fahrenheit gives 33..212.
        // Example: a Fahrenheit reading of 250 sets the error to 1 when systemMode is 1, and
        // leaves the previous error when systemMode is 0.
        val rangeToCheck = convertProbeNonErrRangeToFahrenheitToCelsius()
        val lowerTemp = rangeToCheck.first
        val upperTemp = rangeToCheck.last
        // The range bounds are inclusive. An out-of-range probe sets the error only while
        // systemMode is 1. A reading back in range sets _probeError to 0.
        if ( !(lowerTemp <= this._probeTemperature.value && this._probeTemperature.value <= upperTemp )) {
            if (this._systemMode.value.toInt() == 1) {
                this._probeError.value = 1
            }
        } else {
            this._probeError.value = 0
        }
    }

    /**
     * Right-side copy of processCloudData, reading grillStateRight. It follows the same firmware,
     * scale and dot rules, and requires grillStateRight to be non-null.
     */
    private fun processCloudDataRight() {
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
                // As on the left, the next right command is numbered from the unit's lastCID.
                cidRight = this.grillStateRight!!.state.reported.lastCID

        this._probeTemperatureFeedbackRight.value = this.grillStateRight!!.state.reported.temperatures.pbSet
        this._setProbeStatusRight.value = this._dotRight.value.toInt().and(0x02)
        this._idleRight.value = this.grillStateRight!!.state.reported.temperatures.idle != 0

        // The range follows the right unit's own scale.
        val rangeToCheck = if (temperatureScaleRight.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) IntRange(1, fahrenheitToCelsius(probeNonErrRangeF.last))
                           else probeNonErrRangeF
        val lowerTemp = rangeToCheck.first
        val upperTemp = rangeToCheck.last
        if ( !(lowerTemp <= this._probeTemperatureRight.value && this._probeTemperatureRight.value <= upperTemp )) {
            if (this._systemModeRight.value.toInt() == 1) {
                this._probeErrorRight.value = 1
            }
        } else {
            this._probeErrorRight.value = 0
        }
    }

    // Reads the left device, or the right one when swapped, and publishes its state.
    private suspend fun readBLEDevice() {
        // The three reads suspend, so a setter can run between them. Checking skipToReadBT after
        // the reads, and again after the profile read, discards a reading that would overwrite the
        // value just written.
        if (!swapIsClicked) {
            val systemMode: Byte

            val (ovenTemperature, firmwareVersion, idle) = bleRepo.readOvenTemperature()

            val (probeTemperature, isProbePlugged, probeError) = bleRepo.readProbeTemperature()

            systemMode = bleRepo.readSystemMode().toByte()

            if (skipToReadBT > 0) return

            _ovenTemperature.value = ovenTemperature
            _firmwareVersion.value = firmwareVersion
            _idle.value = idle
            _probeTemperature.value = probeTemperature
            _isProbePlugged.value = isProbePlugged
            _probeError.value = probeError

            _systemMode.value = systemMode
            // A null profile leaves scale, dot, buzzers and timer unchanged, but the probe target
            // is still read afterwards.
            val profileData = bleRepo.readProfileF()
            profileData?.let {
                // Because let is inline, this return leaves readBLEDevice itself, so the probe
                // target read below is skipped too.
                if (skipToReadBT > 0) return
                _temperatureScale.value = it.scale
                _dot.value = it.dot
                _buzzer.value = it.buzzer
                _timer.value = it.timer
                _timerBuzzer.value = it.timerBuzzer
                _ovenBuzzer.value = it.ovenBuzzer
                _probeBuzzer.value = it.probeBuzzer
                _setProbeStatus.value = it.dot.toInt() and 0x02

            }
            _probeTemperatureFeedback.value = bleRepo.readProbeTemperatureFeedback()
        } else {
            val systemMode: Byte
            val (ovenTemperature, firmwareVersion, idle) = bleRepoRight.readOvenTemperature()
            val (probeTemperature, isProbePlugged, probeError) = bleRepoRight.readProbeTemperature()
            systemMode = bleRepoRight.readSystemMode().toByte()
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
                _setProbeStatus.value = it.dot.toInt() and 0x02
            }
            _probeTemperatureFeedback.value = bleRepoRight.readProbeTemperatureFeedback()
        }
    }

    // When the devices are swapped, the right-hand values are read from the left repository.
    private suspend fun readBLEDeviceRight() {
        // The unswapped branch reads bleRepoRight and converts the fields of each returned triple
        // to Int before publishing. The right skip counter is checked after the reads and again
        // after the profile read.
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

            if (skipToReadBTRight > 0) return

            _ovenTemperatureRight.value = ovenTempRight
            _firmwareVersionRight.value = firmwareVersionRight
            _idleRight.value = idleRight
            _probeTemperatureRight.value = probeTempRight
            _isProbePluggedRight.value = isProbePluggedRight
            _probeErrorRight.value = probeErrRight
            _systemModeRight.value = systemMode

            val profileF = bleRepoRight.readProfileF()
            if (profileF != null) {
                // Leaves the whole method, so the probe target read at the end is skipped as well.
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

            _probeTemperatureFeedbackRight.value = bleRepoRight.readProbeTemperatureFeedback()
        }else{

            // Swapped branch: the same sequence against bleRepo, published into the right-side
            // flows.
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

    /**
     * Bluetooth poll loop for both sides, running for the life of the view model. A pass waits 1
     * s, reads the left side if connected and waits another second, then reads the right side.
     * With the left connected, each side is read about every 2 s, and a left skip value of 3
     * suppresses three passes, about 6 s. With the left disconnected, the right side is read about
     * every second.
     */
    private fun btModeSetUp() {
        viewModelScope.launch {
            while (isActive) {
                delay(1000)
                if (connectState.value == CONNECT_STATE.CONNECTED) {
                    if (skipToReadBT > 0) {
                        --skipToReadBT
                    } else {
                        readBLEDevice()
                    }
                    delay(1000)
                }

                if (connectStateRight.value == CONNECT_STATE_RIGHT.CONNECTED) {
                    if (skipToReadBTRight > 0) {
                        --skipToReadBTRight
                    } else {
                        readBLEDeviceRight()
                    }
                }
            }
        }
    }

    // Polls the cloud for the grill state of every unit that is not connected over Bluetooth
    private fun cloudModeSetUp() {
        // The first fetch for each side runs at once and counts only if isValid() returns true.
        // The state moves to CONNECTING and then to UNCONNECTED once data has been unpacked. A
        // failed first fetch leaves it at CONNECTING until a later poll succeeds.
        viewModelScope.launch {
            if(connectTypeisBT == false) {
                _connectState.value = CONNECT_STATE.CONNECTING

                grillState = repo.getGrillState(leftDeviceName.value)

                if (grillState?.isValid() == true) {
                    processCloudData()
                    _connectState.value = CONNECT_STATE.UNCONNECTED
                }

            }
            if(connectTypeisBTRight == false) {
                _connectStateRight.value = CONNECT_STATE_RIGHT.CONNECTING

                grillStateRight = repo.getGrillState(rightDeviceName.value)

                if (grillStateRight?.isValid() == true) {
                    processCloudDataRight()
                    _connectStateRight.value = CONNECT_STATE_RIGHT.UNCONNECTED
                }

            }

            // Later polls accept any non-null snapshot without the validity check. The left side
            // waits 5 s before its fetch and 5 s after, so skipToReadCloud set to 3 holds off the
            // next left fetch for about 30 s. If only the right side is on cloud, it is polled
            // every 5 s.
            while (isActive) {
                delay(5000)
                if(connectTypeisBT == false) {

                    if (skipToReadCloud > 0) {
                        skipToReadCloud -= 1
                    } else {
                        grillState = repo.getGrillState(leftDeviceName.value)

                        if (grillState != null) {

                            if (_connectState.value != CONNECT_STATE.UNCONNECTED) {
                                _connectState.value = CONNECT_STATE.UNCONNECTED
                            }
                            processCloudData()
                        }
                    }
                    delay(5000) // 10 second poll of cloud
                }
                if(connectTypeisBTRight == false) {

                    if (skipToReadCloudRight > 0) {
                        skipToReadCloudRight -= 1
                    } else {
                        grillStateRight = repo.getGrillState(rightDeviceName.value)

                        if (grillStateRight != null) {

                            if (_connectStateRight.value != CONNECT_STATE_RIGHT.UNCONNECTED) {
                                _connectStateRight.value = CONNECT_STATE_RIGHT.UNCONNECTED
                            }
                            processCloudDataRight()
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirms that the left unit joined Wi-Fi by watching the cloud. Each check waits 10 s,
     * fetches the grill state and subtracts the module's on-timestamp from the current epoch
     * seconds. Example: now 1000 and timestamp 985 give 15, which is under 30, so SUCCESS.
     */
    internal fun checkWiFiLoop() {
        viewModelScope.launch {
            checkWiFiConnection = 0
            while (true) {

                // Reset when the loop starts and counted before the wait, so the loop gives up
                // after three 10 s checks, about 30 s.
                checkWiFiConnection += 1

                delay(10000)

                if (device != null) {
                    // Also replaces grillState, which is shared with the cloud poll loop.
                    grillState = repo.getGrillState(leftDeviceName.value)

                    val grillTimeStamp = grillState?.metadata?.reported?.deviceInfo?.deviceTimeStamp?.moduleIsOnTimeStamp

                    val currentTime = System.currentTimeMillis() / 1000
                    // A missing timestamp yields null seconds, which never counts as success. With
                    // no device only the counter advances, so the loop ends in FAILED.
                    val seconds = if (grillTimeStamp == null) null else currentTime.minus(grillTimeStamp).toInt()

                    if (seconds != null && seconds < 30) {
                        _wifiSetState.value = SET_WIFI_STATE.SUCCESS

                        break
                    }

                }
                if (checkWiFiConnection >= 3) {
                    _wifiSetState.value = SET_WIFI_STATE.FAILED
                    break
                }
            }
        }
    }

    /**
     * Right-side version with the same 10 s checks and the same 30 s freshness rule, logging each
     * check.
     */
    internal fun checkWiFiLoopRight() {
        viewModelScope.launch {
            checkWiFiConnectionRight = 0
            while (true) {

                checkWiFiConnectionRight += 1

                delay(10000)

                if (device != null) {
                    grillStateRight = repo.getGrillState(rightDeviceName.value)

                    val grillTimeStamp = grillStateRight?.metadata?.reported?.deviceInfo?.deviceTimeStamp?.moduleIsOnTimeStamp

                    val currentTime = System.currentTimeMillis() / 1000
                    val seconds = if (grillTimeStamp == null) null else currentTime.minus(grillTimeStamp).toInt()
                    Log.e("TAG", "checkWiFiLoop: CHECHING $grillTimeStamp $seconds $currentTime" )

                    if (seconds != null && seconds < 30) {
                        _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.SUCCESS
                        Log.e("TAG", "checkWiFiLoop: SUCCESS $grillTimeStamp $seconds $currentTime" )

                        break
                    }

                }
                if (checkWiFiConnectionRight >= 3) {
                    _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.FAILED
                    Log.e("TAG", "checkWiFiLoop: failed", )
                    break
                }
            }
        }
    }

    /**
     * Shows the new timer locally first as the argument times 60, so 5 becomes 300. It then writes
     * the raw byte over Bluetooth to whichever repository serves the left side, or sends a cloud
     * timer command with the next command id. The skip counter is set before the write, so the
     * next three polls cannot replace the local value.
     */
    fun setTimer(timer: Byte) {
        viewModelScope.launch {
            _timer.value = timer.toInt() * 60
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                if(swapIsClicked) bleRepoRight.writeTimer(timer)
                else bleRepo.writeTimer(timer)
            } else {
                if (device != null) {
                    skipToReadCloud = 3
                    val entry = FMTWiFiCommandMaker.setTimer(timer.toInt(), ++cid)
                    repo.sendCommand(entry, leftDeviceName.value)
                }
            }
        }
    }

    /**
     * Right-side version. The Bluetooth skip count here is 2 while the cloud count stays 3, and
     * the repository choice is reversed compared with setTimer.
     */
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
                    val entry = FMTWiFiCommandMaker.setTimer(timer.toInt(), ++cidRight)
                    repo.sendCommand(entry, rightDeviceName.value)
                }
            }
        }
    }

    /**
     * Runs the suspending setter in viewModelScope, so callers need not be in a coroutine.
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

    /**
     * Accepts only non-empty text whose integer value lies in the left probe range for the current
     * scale; in Celsius that is 48..100, so 47 is ignored. The text must hold digits only, because
     * toInt throws on anything else. Bluetooth gets the value zero-padded to three characters, so
     * "85" becomes "085". The cloud command also carries whether setProbeStatus was still 0 before
     * this call.
     */
    private suspend fun _setProbeTemperatureFeedback(temperature: CharSequence) {
        if (temperature.toString().isNotEmpty() && ifSetTempInRange(temperature.toString().toInt(), false)) {
            _probeTemperatureFeedback.value = temperature.toString().toInt()
            if (connectTypeisBT == true) {
                skipToReadBT = 3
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
            // These two updates run for both transports, even when no device is set and nothing
            // was sent.
            _dot.value = (_dot.value.toInt() or 0b00000010).toByte()
            _setProbeStatus.value = 2

        }
    }

    /**
     * Right-side version. The probe range is built inline from the right scale rather than through
     * ifSetTempInRange, and Bluetooth uses the smaller skip count of 2.
     */
    private suspend fun _setProbeTemperatureFeedbackRight(temperature: CharSequence) {
        if (temperature.toString().isNotEmpty() && temperature.toString().toInt() in (if (temperatureScaleRight.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) IntRange(fahrenheitToCelsius(probeRangeF.first), fahrenheitToCelsius(probeRangeF.last)) else probeRangeF)) {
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

    /**
     * Public entry that runs the suspending setter in viewModelScope.
     */
    fun setProbeTemperatureFeedback(temperature: CharSequence) {
        viewModelScope.launch {
            _setProbeTemperatureFeedback(temperature)
        }
    }

    fun setProbeTemperatureFeedbackRight(temperature: CharSequence) {
        viewModelScope.launch { _setProbeTemperatureFeedbackRight(temperature)}
    }

    /**
     * Turns the probe alert on over Bluetooth only, and only when it is off. In cloud mode it
     * changes nothing.
     */
    private suspend fun _setProbeDot() {
        if (connectTypeisBT == true && setProbeStatus.value == 0){
            if (swapIsClicked) bleRepoRight.writeDot(0x02) else bleRepo.writeDot(0x02)
            _setProbeStatus.value = 2
        }
    }

    /**
     * Right-side version. The repository choice is reversed relative to _setProbeDot.
     */
    private suspend fun _setProbeDotRight() {
        if (connectTypeisBTRight == true && setProbeStatusRight.value == 0) {
            if (!swapIsClicked) bleRepoRight.writeDot(0x02) else bleRepo.writeDot(0x02)
            _setProbeStatusRight.value = 2
        }
    }

    fun setProbeDot() {
        viewModelScope.launch { _setProbeDot() }
    }

    fun setProbeDotRight() {
        viewModelScope.launch { _setProbeDotRight() }
    }

    /**
     * Clears the alert locally before contacting the unit. Over Bluetooth it writes 0x02 to the
     * dot, the same value _setProbeDot writes. Over the cloud it sends a cancel command with the
     * next id.
     */
    fun cancelProbeDot() {
        viewModelScope.launch {
            _setProbeStatus.value = 0
            // 更新device上的temperature alert (cancel)
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                if (!swapIsClicked) {
                    bleRepo.writeDot(0x02)
                } else {
                    bleRepoRight.writeDot(0x02)
                }
            } else if (device != null) {
                skipToReadCloud = 3
                cid += 1
                repo.sendCommand(
                    FMTWiFiCommandMaker.cancelProbeBuzz(cid),
                    leftDeviceName.value
                )
            }
        }
    }

    /**
     * Right-side version, with a Bluetooth skip count of 2 and the repository choice reversed.
     */
    fun cancelProbeDotRight() {
        viewModelScope.launch {
            _setProbeStatusRight.value = 0
            // 更新device上的temperature alert (cancel)
            if (connectTypeisBTRight == true) {
                skipToReadBTRight = 2
                if (swapIsClicked) {
                    bleRepo.writeDot(0x02)
                } else {
                    bleRepoRight.writeDot(0x02)
                }
            } else if (device != null) {
                skipToReadCloudRight = 3
                cidRight += 1
                repo.sendCommand(
                    FMTWiFiCommandMaker.cancelProbeBuzz(cidRight),
                    rightDeviceName.value
                )
            }
        }
    }

    /**
     * Writes 0x04 to the dot or sends a cloud snooze command. Unlike the other setters, it sets no
     * skip counter and changes no local flow.
     */
    fun snoozeDot() {
        viewModelScope.launch {
            if (connectTypeisBT == true) {
                if (!swapIsClicked) {
                    bleRepo.writeDot(0x04)
                } else {
                    bleRepoRight.writeDot(0x04)
                }
            } else if (device != null) {
                cid += 1
                repo.sendCommand(FMTWiFiCommandMaker.snoozeTimer(cid), leftDeviceName.value)
            }
        }
    }

    /**
     * Right-side version, using the right command counter and identifier.
     */
    fun snoozeDotRight() {
        viewModelScope.launch {
            if (connectTypeisBTRight == true) {
                if (!swapIsClicked) {
                    bleRepoRight.writeDot(4)
                } else {
                    bleRepo.writeDot(4)
                }
            } else if (device != null) {
                cidRight += 1
                repo.sendCommand(FMTWiFiCommandMaker.snoozeTimer(cidRight), rightDeviceName.value)
            }
        }
    }

    /**
     * Sets idle locally and suppresses the next polls, then writes idle to the unit or sends the
     * cloud idle command.
     */
    fun setIdle() {
        viewModelScope.launch {
            _idle.value = true
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                if (!swapIsClicked) {
                    bleRepo.writeIdle()
                } else {
                    bleRepoRight.writeIdle()
                }
            } else if (device != null) {
                skipToReadCloud = 3
                cid += 1
                repo.sendCommand(
                    FMTWiFiCommandMaker.setIdle(cid),
                    leftDeviceName.value
                )
            }
        }
    }

    /**
     * Right-side version, with a Bluetooth skip count of 2.
     */
    fun setIdleRight() {
        viewModelScope.launch {
            _idleRight.value = true
            if (connectTypeisBTRight == true) {
                skipToReadBTRight = 2
                if (!swapIsClicked) {
                    bleRepoRight.writeIdle()
                } else {
                    bleRepo.writeIdle()
                }
            } else if (device != null) {
                skipToReadCloudRight = 3
                cidRight += 1
                repo.sendCommand(
                    FMTWiFiCommandMaker.setIdle(cidRight),
                    rightDeviceName.value
                )
            }
        }
    }

    /**
     * Does nothing while the left unit is idle. Otherwise it turns the alert on first if it is
     * off, then sets the probe target. Both steps run in one coroutine, so the dot write finishes
     * before the target is sent.
     */
    fun updateProbeTemperatureFeedbackForGrillGuide(temperature: CharSequence) {
        if (!idle.value) {
            viewModelScope.launch {
                if (setProbeStatus.value == 0) {
                    _setProbeDot()
                }

                _setProbeTemperatureFeedback(temperature)
            }
        }
    }

    /**
     * Right-side version, gated on the right idle flag.
     */
    fun updateProbeTemperatureFeedbackForGrillGuideRight(temperature: CharSequence) {
        if (!idleRight.value) {
            viewModelScope.launch {
                if (setProbeStatusRight.value == 0) {
                    _setProbeDotRight()
                }

                _setProbeTemperatureFeedbackRight(temperature)
            }
        }
    }

    /**
     * Registers both cloud identifiers for notifications. Each is labelled with the nickname
     * stored under "<name> nickname", falling back to the name itself. A 1 s pause separates the
     * two requests, and nothing is sent without a device.
     */
    fun updateNotificationToken() {
        viewModelScope.launch {
            if (device == null) return@launch

            repo.updateNotificationToken(PreferenceHelper.read("${leftDeviceName.value} nickname", leftDeviceName.value), leftDeviceName.value)

            delay(1000)

            repo.updateNotificationToken(PreferenceHelper.read("${rightDeviceName.value} nickname", rightDeviceName.value), rightDeviceName.value)
        }
    }

    /**
     * Runs applyTemperatureScale in viewModelScope.
     */
    fun setTemperatureScale(scale: ELTBLERepository.TEMPERATURE_SCALE) {
        viewModelScope.launch {
            applyTemperatureScale(scale)
        }
    }

    /**
     * Requests update mode (system mode 0x02) only when the reported firmware is older than
     * latestFW; for example, 60 against 61.0 qualifies. The coroutine then waits 180 s and puts
     * the OTA state back to NOT_START without checking the result. When the firmware is current,
     * nothing is written.
     */
    fun setOTAModeLeft() {
        val firmwareVersion = this.firmwareVersion
        val latestFW = this.latestFW
        if (firmwareVersion.value < latestFW.value) {
            viewModelScope.launch {
                if (!this@ELTViewModelDual.swapIsClicked) {
                    bleRepo.writeSystemMode(0x02.toByte())
                } else {
                    bleRepoRight.writeSystemMode(0x02.toByte())
                }
                delay(180 * 1000)
                this@ELTViewModelDual._otaState.value = OTA_STATE.NOT_START
            }
        }
    }

    /**
     * Right-side version. It compares the right firmware against the same latestFW.
     */
    fun setOTAModeRight() {
        val firmwareVersion = this.firmwareVersionRight
        val latestFW = this.latestFW
        if (firmwareVersion.value < latestFW.value) {
            viewModelScope.launch {
                if (!this@ELTViewModelDual.swapIsClicked) {
                    bleRepoRight.writeSystemMode(0x02.toByte())
                } else {
                    bleRepo.writeSystemMode(0x02.toByte())
                }
                delay(180 * 1000)
                this@ELTViewModelDual._otaStateRight.value = OTA_STATE_RIGHT.NOT_START
            }
        }
    }

    /**
     * Starts at count and decrements before each 1 s wait, so 120 shows 119 at once, reaches 0
     * after 119 s, and then the loop stops. The returned Job lets a caller cancel the countdown
     * early.
     */
    private fun countDownLoop(count: Int): Job {
        return viewModelScope.launch {
            _countDown.value = count
            while (isActive && _countDown.value > 0) {
                _countDown.value--
                delay(1000)
            }
        }
    }

    /**
     * Starts a 120 s countdown and drops its Job, so it runs until zero or until viewModelScope is
     * cancelled.
     */
    fun setOTACountDown() {
        countDownLoop(120)
    }

    /**
     * Sends the credentials, waits 3 s, then writes system mode 0x04. Both writes go through
     * bleRepo unless swapped.
     */
    fun setWiFi(ssid: String, password: String) {
        viewModelScope.launch {
            if (!this@ELTViewModelDual.swapIsClicked) {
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

    /**
     * Right-side version, with the swap test reversed.
     */
    fun setWiFiRight(ssid: String, password: String) {
        viewModelScope.launch {
            if (this@ELTViewModelDual.swapIsClicked) {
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

    /**
     * Stores the SSID and notification flag under the device name on the IO dispatcher. Without a
     * device nothing is saved.
     */
    fun save(ssid: String, notification: Boolean) {
        if (this.device != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val deviceName = this@ELTViewModelDual.device!!.name
                dbRepo.insert(deviceName, ssid, notification)
            }
        }
    }

    /**
     * Both bounds are inclusive, and only the left scale is consulted. In Celsius the oven check
     * accepts 93..371 and the probe check 48..100; in Fahrenheit they accept 200..700 and
     * 120..212.
     */
    fun ifSetTempInRange(temp: Int, isOven: Boolean): Boolean {
        if (isOven) {
            val ovenRange = this.convertOvenRangeToFahrenheitToCelsius()
            val start = ovenRange.first
            val length = ovenRange.last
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

    /**
     * Closes both links. onCleared does the same when the view model is destroyed.
     */
    fun disconnect() {
        bleRepo.disconnect()
        bleRepoRight.disconnect()
    }

    override fun onCleared() {
        super.onCleared()
        bleRepo.disconnect()
        bleRepoRight.disconnect()
    }

    /**
     * Converts both ends of the Fahrenheit oven range when the left scale is Celsius, giving
     * 93..371. Otherwise it returns the Fahrenheit range unchanged.
     */
    fun convertOvenRangeToFahrenheitToCelsius(): IntRange {
        return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            IntRange(fahrenheitToCelsius(ovenRangeF.first), fahrenheitToCelsius(ovenRangeF.last))
        } else {
            ovenRangeF
        }
    }

    // Helper function for temperature conversion
    internal fun fahrenheitToCelsius(fahrenheit: Int): Int {
        // Computes in Double and truncates toward zero: 212 gives 100, 120 gives 48, and 0 gives
        // -17 rather than -18.
        return ((fahrenheit - 32) * 5.0 / 9.0).toInt()
    }

    /**
     * Probe version: 48..100 in Celsius, 120..212 otherwise.
     */
    fun convertProbeRangeToFahrenheitToCelsius(): IntRange {
        return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            IntRange(fahrenheitToCelsius(probeRangeF.first), fahrenheitToCelsius(probeRangeF.last))
        } else {
            probeRangeF
        }
    }

    /**
     * In Celsius the lower bound is fixed at 1 instead of being converted from 35 F, giving
     * 1..535.
     */
    fun convertOvenNonErrRangeToFahrenheitToCelsius(): IntRange {
        return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            IntRange(1, fahrenheitToCelsius(ovenNonErrRangeF.last))
        } else {
            ovenNonErrRangeF
        }
    }

    /**
     * Gives 1..100 in Celsius, or 33..212 otherwise. processCloudData uses it for the probe error
     * check.
     */
    fun convertProbeNonErrRangeToFahrenheitToCelsius(): IntRange {
        return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            IntRange(1, fahrenheitToCelsius(probeNonErrRangeF.last))
        } else {
            probeNonErrRangeF
        }
    }

    /**
     * Assigns names and Bluetooth addresses for both sides from the device record according to
     * swapLeftAndRight, and requires a non-null device. It must run before connect, which reads
     * the two addresses.
     */
    fun checkLeftAndRight() {
        if (swapLeftAndRight) {
            _leftDeviceName.value =  device!!.channel1_name
            _rightDeviceName.value =  device!!.name
            leftDeviceMac =  device!!.channel2_name
            rightDeviceNameMac =  device!!.deviceAddress
        } else {
            _leftDeviceName.value =  device!!.name
            _rightDeviceName.value =  device!!.channel1_name
            leftDeviceMac =  device!!.deviceAddress
            rightDeviceNameMac =  device!!.channel2_name
        }
    }

    // Exchanges every left-channel value with its right-channel counterpart
    fun swapLeftAndRightValue() {
        // Left values are saved first because the next block overwrites them; without these copies
        // both sides would end up with the right-side values. Connection, Wi-Fi and OTA states,
        // the countdown, the oven feedback, the cloud snapshots and the skip counters are not
        // exchanged.
        val firmwareVersionLeft = _firmwareVersion.value
        val ovenTemperatureLeft = _ovenTemperature.value
        val systemModeLeft = _systemMode.value
        val probeTemperatureLeft = _probeTemperature.value
        val isProbePluggedLeft = _isProbePlugged.value
        val temperatureScaleLeft = _temperatureScale.value
        val dotLeft = _dot.value
        val buzzerLeft = _buzzer.value
        val timerLeft = _timer.value
        val timerBuzzerLeft = _timerBuzzer.value
        val ovenBuzzerLeft = _ovenBuzzer.value
        val probeBuzzerLeft = _probeBuzzer.value
        val cidLeft = cid
        val probeTemperatureFeedbackLeft = _probeTemperatureFeedback.value
        val setProbeStatusLeft = _setProbeStatus.value
        val idleLeft = _idle.value
        val probeErrorLeft = _probeError.value

        _firmwareVersion.value = _firmwareVersionRight.value
        _ovenTemperature.value = _ovenTemperatureRight.value
        _systemMode.value = _systemModeRight.value
        _probeTemperature.value = _probeTemperatureRight.value
        _isProbePlugged.value = _isProbePluggedRight.value
        _temperatureScale.value = _temperatureScaleRight.value
        _dot.value = _dotRight.value
        _buzzer.value = _buzzerRight.value
        _timer.value = _timerRight.value
        _timerBuzzer.value = _timerBuzzerRight.value
        _ovenBuzzer.value = _ovenBuzzerRight.value
        _probeBuzzer.value = _probeBuzzerRight.value
        // Command counters move with their values, so the next command on each side continues that
        // side's numbering.
        cid = cidRight
        _probeTemperatureFeedback.value = _probeTemperatureFeedbackRight.value
        _setProbeStatus.value = _setProbeStatusRight.value
        _idle.value = _idleRight.value
        _probeError.value = _probeErrorRight.value

        _firmwareVersionRight.value = firmwareVersionLeft
        _ovenTemperatureRight.value = ovenTemperatureLeft
        _systemModeRight.value = systemModeLeft
        _probeTemperatureRight.value = probeTemperatureLeft
        _isProbePluggedRight.value = isProbePluggedLeft
        _temperatureScaleRight.value = temperatureScaleLeft
        _dotRight.value = dotLeft
        _buzzerRight.value = buzzerLeft
        _timerRight.value = timerLeft
        _timerBuzzerRight.value = timerBuzzerLeft
        _ovenBuzzerRight.value = ovenBuzzerLeft
        _probeBuzzerRight.value = probeBuzzerLeft
        cidRight = cidLeft
        _probeTemperatureFeedbackRight.value = probeTemperatureFeedbackLeft
        _setProbeStatusRight.value = setProbeStatusLeft
        _idleRight.value = idleLeft
        _probeErrorRight.value = probeErrorLeft

    }

    init {
        Log.e("TAG", "??? init???: ")
        if (device != null) {
            // The key is the device name followed by " SWAP", and a missing entry reads as false.
            val swapKey = String.format("%s SWAP",device.name)
            swapLeftAndRight = PreferenceHelper.read(
                swapKey,
                false
            )

            // Resolves names and addresses before anything connects or polls.
            checkLeftAndRight()
            // collect on the database flow suspends for as long as the flow stays open, so any
            // code after it in this coroutine would not run. The firmware check runs before it.
            viewModelScope.launch {
                _latestFW.value = repo.checkLatestFw("https://ota.device-vendor.example/firmware.json")

                val tempName = device.name

                dbRepo.retrieve(tempName).collect(DualDbCollector(this@ELTViewModelDual))
            }
            // Bluetooth links open only in Bluetooth mode, but both poll loops always start. Each
            // loop acts only for sides whose connect type or link state matches.
            if (connectTypeisBT == true)
                connect()

            btModeSetUp()
            cloudModeSetUp()
        }
    }
}
