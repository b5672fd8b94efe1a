/*
 * Holds the screen state for one FMT device and keeps it fresh over one of two paths, chosen once
 * at construction from the saved "Connect type" flag: a Bluetooth link polled every 1.5 s, or the
 * cloud grill state polled every 5 s. Both paths write the same private StateFlows, which the UI
 * reads through read-only getters. Every setter first updates its flow locally, then sends the
 * change to the device or the cloud, and sets a skip counter so the next few polls do not
 * overwrite that local value. Wi-Fi setup and OTA each reuse the Bluetooth link, or open a new
 * one, and report progress through their own state enums.
 */
package com.NorneRel.Device.FMT.viewmodel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.PreferenceHelper
import com.NorneRel.Device.Device
import com.NorneRel.Device.FMT.repository.FMTBLERepository
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository
import com.NorneRel.Zone
import com.lorvinix.api.CloudRepository
import com.lorvinix.model.GrillState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.ranges.IntRange

class FMTViewModel @Inject constructor(
    internal val bleRepo: FMTBLERepository,
    private val dbRepo: FMTDBRepository,
    savedStateHandle: SavedStateHandle,
    internal val repo: CloudRepository,
) : ViewModel() {
    /**
     * Command id for cloud commands. Each processed cloud report sets it to lastCID, and every
     * cloud command sends ++cid, so the next command after a report carrying lastCID 7 uses 8.
     */
    internal var cid = 0
    /**
     * Latest firmware version offered by the update check in init. It stays 0.0 until that check
     * returns, so setOTAMode does nothing before then.
     */
    private val _latestFW: MutableStateFlow<Double> = MutableStateFlow(0.0)
    val latestFW = _latestFW.asStateFlow()
    /**
     * Fahrenheit bounds for temperatures a user may set, inclusive at both ends. The convert*
     * methods below scale them to Celsius when needed.
     */
    val ovenRangeF = (200..995)
    val probeRangeF = (120..212)
    /**
     * Fahrenheit bounds for readings treated as valid rather than as errors. They are wider than
     * the setpoint ranges above.
     */
    val ovenNonErrRangeF = (35..995)
    val probeNonErrRangeF = (33..212)

    /**
     * Zone, Device and the connect-type flag come from the saved-state arguments, so each one is
     * null if the caller did not supply it.
     */
    private val zone = savedStateHandle.get<Zone>("Zone")
    val device = savedStateHandle.get<Device>("Device")
    var connectTypeisBT : Boolean? = savedStateHandle.get<Boolean>("Connect type")

    /**
     * Without a device, nothing starts and every flow keeps its initial value. Only a flag of
     * exactly true picks Bluetooth; false or null picks cloud mode. In the launched coroutine, the
     * database flow is collected only after the firmware check has returned.
     */
    init {
        if (device != null) {
            viewModelScope.launch {
                _latestFW.value = repo.checkLatestFw("https://fmt-ota.s3.amazonaws.com/fmtFOTA.json")
                dbRepo.retrieve(device.getName()).collect(FMTDBModelCollector(this@FMTViewModel))
            }
            if (connectTypeisBT == true) {
                connect()
            } else {
                cloudModeSetUp()
            }
        }
    }

    // BLE + CLOUD +
    internal var skipToReadBT = 0
    /**
     * Like skipToReadBT, this counts poll cycles left to skip. Setters set it to 3, so the cloud
     * loop skips three 5 s polls, about 15 s, and the value just sent is not overwritten by an
     * older report.
     */
    internal var skipToReadCloud = 0

    //OTA
    enum class OTA_STATE {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        CONNECTING,
        NOT_CONNECTED
    }

    val _otaState: MutableStateFlow<OTA_STATE> = MutableStateFlow(OTA_STATE.NOT_START)
    val otaState: StateFlow<OTA_STATE>
        get() = _otaState

    enum class CONNECT_STATE {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED,
    }

    internal val _connectState: MutableStateFlow<CONNECT_STATE> =
        MutableStateFlow(CONNECT_STATE.UNCONNECTED)
    val connectState: StateFlow<CONNECT_STATE>
        get() = _connectState

    enum class SET_WIFI_STATE {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        NOT_CONNECTED
    }

    val _wifiSetState: MutableStateFlow<SET_WIFI_STATE> =
        MutableStateFlow(SET_WIFI_STATE.NOT_START)
    val wifiSetState: StateFlow<SET_WIFI_STATE>
        get() = _wifiSetState

    /**
     * The reading flows start at -1 and keep that value until the first Bluetooth read or cloud
     * report arrives.
     */
    private val _ovenTemperature: MutableStateFlow<Int> = MutableStateFlow(-1)
    val ovenTemperature: StateFlow<Int>
        get() = _ovenTemperature

    private val _probeTemperature: MutableStateFlow<Int> = MutableStateFlow(-1)
    val probeTemperature: StateFlow<Int>
        get() = _probeTemperature

    private val _firmwareVersion: MutableStateFlow<Int> = MutableStateFlow(-1)
    val firmwareVersion: StateFlow<Int>
        get() = _firmwareVersion

    private val _isProbePlugged: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val isProbePlugged: StateFlow<Boolean>
        get() = _isProbePlugged

    private val _probeError: MutableStateFlow<Int> = MutableStateFlow(0)
    val probeError: StateFlow<Int>
        get() = _probeError

    /**
     * Last cloud report. processCloudData reads it, and checkWiFiLoop also replaces it.
     */
    var grillState: GrillState? = null

    internal val _ovenTemperatureFeedback: MutableStateFlow<Int> = MutableStateFlow(-1)
    val ovenTemperatureFeedback: StateFlow<Int>
        get() = _ovenTemperatureFeedback

private val _probeTemperatureFeedback: MutableStateFlow<Int> = MutableStateFlow(-1)
    val probeTemperatureFeedback: StateFlow<Int>
        get() = _probeTemperatureFeedback

    internal val _temperatureScale: MutableStateFlow<FMTBLERepository.TEMPERATURE_SCALE> =
        MutableStateFlow(FMTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)
    val temperatureScale: StateFlow<FMTBLERepository.TEMPERATURE_SCALE>
        get() = _temperatureScale

    /**
     * Bit field. Bit 1 drives setOvenStatus and bit 2 drives setProbeStatus, so a dot of 3 yields
     * oven status 1 and probe status 2.
     */
    internal val _dot: MutableStateFlow<Byte> = MutableStateFlow(0)
    val dot: StateFlow<Byte>
        get() = _dot

    /**
     * Holds 0 or 1 (dot and 1). The probe counterpart holds 0 or 2 (dot and 2).
     */
    internal val _setOvenStatus: MutableStateFlow<Int> = MutableStateFlow(0)
    val setOvenStatus: StateFlow<Int>
        get() = _setOvenStatus

    private val _setProbeStatus: MutableStateFlow<Int> = MutableStateFlow(0)
    val setProbeStatus: StateFlow<Int>
        get() = _setProbeStatus

    private val _buzzer: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val buzzer: StateFlow<Boolean>
        get() = _buzzer

    private val _timer: MutableStateFlow<Int> = MutableStateFlow(-1)
    val timer: StateFlow<Int>
        get() = _timer

    /**
     * Seconds left in the countdown run by countDownLoop.
     */
    private val _countDown: MutableStateFlow<Int> = MutableStateFlow(0)
    val countDown: StateFlow<Int>
        get() = _countDown

    internal val _ssid: MutableStateFlow<String> = MutableStateFlow("")

    val ssid = _ssid.asStateFlow()

    val _notification: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val notification = _notification.asStateFlow()

    private val _systemMode = MutableStateFlow<Byte>(0)
    val systemMode = _systemMode.asStateFlow()

    private val _timerBuzzer = MutableStateFlow<Boolean>(false)
    val timerBuzzer = _timerBuzzer.asStateFlow()

    private val _ovenBuzzer = MutableStateFlow<Boolean>(false)
    val ovenBuzzer = _ovenBuzzer.asStateFlow()

    private val _probeBuzzer = MutableStateFlow<Boolean>(false)
    val probeBuzzer = _probeBuzzer.asStateFlow()

    /**
     * collectLatest gives each connection result to a new ConnectResultHandler, which receives
     * this launch scope. If a new result arrives while the handler for an earlier one is still
     * suspended, that earlier handling is cancelled.
     */
    private fun connect() {
        viewModelScope.launch {
            _connectState.value = CONNECT_STATE.CONNECTING
            val connect = bleRepo.connect(device?.getDeviceAddress(), this)
            connect.collectLatest { ConnectResultHandler(this@FMTViewModel, this@launch)(it) }
        }
    }

    /**
     * If Bluetooth is already connected, this writes the credentials and starts the cloud check
     * right away. Otherwise it connects first, and ConnectForWifiSetUpHandler continues with the
     * same ssid and password.
     */
    fun connectForWifiSetUp(ssid: String, password: String) {
        if (_connectState.value == CONNECT_STATE.CONNECTED) {
            _wifiSetState.value = SET_WIFI_STATE.CONNECTED
            setWiFi(ssid, password)
            Log.e("TAG", "connectForWifiSetUp: 1", )
            checkWiFiLoop()
        } else {
            viewModelScope.launch {
                _wifiSetState.value = SET_WIFI_STATE.DOING
                val connect = bleRepo.connect(device?.getDeviceAddress(), this)
                connect.collectLatest { ConnectForWifiSetUpHandler(this@FMTViewModel, ssid, password)(it) }
            }
        }
    }

    /**
     * With an existing connection, this goes straight to setOTAMode. Otherwise
     * ConnectForOtaHandler takes each connection result.
     */
    fun connectForOTA() {
        _otaState.value = OTA_STATE.CONNECTING
        if (_connectState.value == CONNECT_STATE.CONNECTED) {
            _otaState.value = OTA_STATE.CONNECTED
            setOTAMode()
        } else {
            viewModelScope.launch {
                _otaState.value = OTA_STATE.CONNECTING
                val connect = bleRepo.connect(device?.getDeviceAddress(), this)
                connect.collectLatest { ConnectForOtaHandler(this@FMTViewModel)(it) }
            }
        }
    }

    /**
     * Runs only when the device firmware is older than the latest version, for example 3 < 3.5. If
     * it is not older, otaState is left as it was. If it is, otaState returns to NOT_START 180000
     * ms (three minutes) after writing system mode 2, whatever the device did in between.
     */
    fun setOTAMode() {
        if (_firmwareVersion.value < latestFW.value) {
            viewModelScope.launch {
                bleRepo.writeSystemMode(2)
                delay(180000)
                _otaState.value = OTA_STATE.NOT_START }
        }
    }

    /**
     * Copies the cloud report into the same flows the Bluetooth path fills, so the UI does not
     * depend on the connection type. The caller must have set grillState to a non-null, valid
     * value.
     */
    private fun processCloudData() {
        _ovenTemperature.value = grillState!!.state.reported.temperatures.ovenTemperature
        _systemMode.value = grillState!!.state.reported.temperatures.systemMode.toByte()
        // Converted through Double, so a version of 3.7 becomes 3 and compares against latestFW as
        // an Int.
        _firmwareVersion.value =
            (grillState!!.state.reported.deviceInfo.firmwareVersion).toDouble().toInt()
        _probeTemperature.value = grillState!!.state.reported.temperatures.probe
        // The cloud has no plugged flag, so a probe reading of 0 is taken to mean unplugged.
        _isProbePlugged.value = grillState!!.state.reported.temperatures.probe != 0

        _temperatureScale.value = if (grillState!!.state.reported.temperatures.scale == 1) {
            FMTBLERepository.TEMPERATURE_SCALE.CELSIUS
        } else {
            FMTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT
        }
        _dot.value = grillState!!.state.reported.temperatures.dot.toByte()
        _buzzer.value = grillState!!.state.reported.temperatures.buzzer != 0
        _timer.value = grillState!!.state.reported.temperatures.timer
        _timerBuzzer.value = grillState!!.state.reported.temperatures.timerBuzzer != 0
        _ovenBuzzer.value = grillState!!.state.reported.temperatures.ovenBuzzer != 0
        _probeBuzzer.value = grillState!!.state.reported.temperatures.probeBuzzer != 0

        // Feedback values are the oven and probe setpoints the device reports back.
        cid = grillState!!.state.reported.lastCID
        _ovenTemperatureFeedback.value = grillState!!.state.reported.temperatures.ovSet
        _probeTemperatureFeedback.value = grillState!!.state.reported.temperatures.pbSet
        _setOvenStatus.value = _dot.value.toInt() and 1
        _setProbeStatus.value = _dot.value.toInt() and 2

        // The probe error is derived here, since the cloud does not send one. It is set only in
        // system mode 1, when the reading falls outside the valid range for the current scale. In
        // Fahrenheit, a reading of 0 lies outside 33..212 and gives error 1.
        if (_probeTemperature.value !in convertProbeNonErrRangeToFahrenheitToCelsius() && _systemMode.value == 1.toByte()) {
            _probeError.value = 1
        } else {
            _probeError.value = 0
        }
    }

    /**
     * Reads are done first and the skip check follows, because a setter may set skipToReadBT while
     * these suspending reads run. In that case the fresh readings are dropped so the local value
     * stays. Oven data is (temperature, firmware) and probe data is (temperature, plugged, error).
     */
    private suspend fun readBLEDevice() {
        val ovenData = bleRepo.readOvenTemperature()
        val probeData = bleRepo.readProbeTemperature()
        val modeData = bleRepo.readSystemMode()
        if (skipToReadBT > 0) {
            return
        }
        _ovenTemperature.value = ovenData.first
        _firmwareVersion.value = ovenData.second
        _probeTemperature.value = probeData.first
        _isProbePlugged.value = probeData.second
        _probeError.value = probeData.third
        _systemMode.value = modeData.toByte()

        // A null profile leaves scale, dot, buzzers and timer unchanged, but the setpoint feedback
        // below is still read.
        val profileF = bleRepo.readProfileF()
        if (profileF != null) {
            // Checked again because the profile read can suspend long enough for a setter to run.
            if (skipToReadBT > 0) {
                return
            }
            _temperatureScale.value = profileF.scale
            _dot.value = profileF.dot
            _buzzer.value = profileF.buzzer
            _timer.value = profileF.timer
            _timerBuzzer.value = profileF.timerBuzzer
            _ovenBuzzer.value = profileF.ovenBuzzer
            _probeBuzzer.value = profileF.probeBuzzer

            _setOvenStatus.value = 1 and _dot.value.toInt()
            _setProbeStatus.value = 2 and _dot.value.toInt()

        }
        // The feedback values are not guarded by skipToReadBT, so they are overwritten even while
        // a skip is pending.
        _ovenTemperatureFeedback.value = bleRepo.readOvenTemperatureFeedback()
        _probeTemperatureFeedback.value = bleRepo.readProbeTemperatureFeedback()
        bleRepo.readScannedResults()
    }



    /**
     * On a good first fetch, connectState is set to UNCONNECTED, not CONNECTED. Polling then runs
     * every 5 s for as long as the viewModelScope lives.
     */
    internal fun cloudModeSetUp() {
        viewModelScope.launch {
            _connectState.value = CONNECT_STATE.CONNECTING
            val dName = device!!.getName()
            grillState = repo.getGrillState(dName)
            // If the first fetch is null or invalid, no polling starts and the connection has failed.
            if (grillState == null || grillState!!.isValid() == false) {
                _connectState.value = CONNECT_STATE.CONNECTED_FAIL
                return@launch
            }
            processCloudData()
            // The connection-state flow is shared with Bluetooth mode, and cloud mode reports
            // UNCONNECTED here once the first report has loaded.
            _connectState.value = CONNECT_STATE.UNCONNECTED
            if (!isActive) {
                return@launch
            }
            delay(5000)
            // A null or invalid later report is ignored, so the flows keep the last good values.
            while (true) {
                if (skipToReadCloud <= 0) {
                    grillState = repo.getGrillState(dName)
                    if (grillState != null && grillState!!.isValid()) {
                        processCloudData()
                    }
                } else {
                    skipToReadCloud--
                }
                if (!isActive) {
                    return@launch
                }
                delay(5000)
            }
        }
    }

    private var checkWiFiConnection = 0
    /**
     * Polls the cloud up to three times, at about 10, 20 and 30 s, for a recent module timestamp.
     * It sets SUCCESS on the first hit, and FAILED after the third miss.
     */
    internal fun checkWiFiLoop() {
        checkWiFiConnection = 0
        viewModelScope.launch {
            while (true) {
                // The counter goes up before each wait, so the check after the third wait is the
                // last one.
                checkWiFiConnection++
                delay(10000)
                if (device != null) {
                    grillState = repo.getGrillState(device.getName())
                    // Timestamps are in epoch seconds. A missing timestamp falls back to 0, which
                    // makes d equal to now and never below 30.
                    val lastModuleTimeStamp = grillState?.metadata?.reported?.deviceInfo?.deviceTimeStamp?.moduleIsOnTimeStamp ?: 0
                    val now = System.currentTimeMillis()/1000
                    // Example: with now at 1000 and a stamp of 980, d is 20, which counts as
                    // online.
                    val d = (now - lastModuleTimeStamp).toInt()
                    Log.e("TAG", "checkWiFiLoop: CHECHING " + lastModuleTimeStamp + " " +d + " " + now )
                    // the module counts as online when it reported within the last 30 seconds
                    if (d < 30) {
                        _wifiSetState.value = SET_WIFI_STATE.SUCCESS
                        Log.e("TAG", "checkWiFiLoop: SUCCESS " + lastModuleTimeStamp + " " +d + " " + now )
                        break
                    }
                }
                if (checkWiFiConnection >= 3) {
                    _wifiSetState.value = SET_WIFI_STATE.FAILED
                    Log.e("TAG", "checkWiFiLoop: failed", )
                    break
                }
            }
        }
    }

    /**
     * Each tick either reads the device or uses up one skip, so skipToReadBT = 3 stops reads for
     * three ticks, about 4.5 s. The loop ends only once the given scope is no longer active,
     * checked after each delay.
     */
    internal suspend fun readBLEDeviceLoop(scope: CoroutineScope) {
        while (true) {
            if (skipToReadBT <= 0) {
                readBLEDevice()
            } else {
                skipToReadBT--
            }
            delay(1500)
            if (!scope.isActive) {
                return
            }
        }
    }

    fun updateNotificationToken() {
        viewModelScope.launch {
            if (device != null)
            // The nickname is stored under the key "<device name> nickname"; when none is saved,
            // the device name is used instead.
            repo.updateNotificationToken(PreferenceHelper.read(java.lang.String.format("%s nickname", device.getName()), device.getName()), device.name)
        }
    }

    fun setTemperatureScale(scale: FMTBLERepository.TEMPERATURE_SCALE) {
        viewModelScope.launch {
            SetTemperatureScaleAction(scale, this@FMTViewModel)()
        }
    }

    fun setTimer(timer: Byte) {
        viewModelScope.launch {
            // The local timer is stored as the argument times 60, so 5 becomes 300, while the
            // device or cloud receives the raw argument.
            _timer.value = timer * 60
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                bleRepo.writeTimer(timer)
            } else {
                if (device != null) {
                    skipToReadCloud = 3
                    repo.sendCommand(FMTWiFiCommandMaker.setTimer(timer.toInt(), ++cid), device.getName())
                }
            }
        }
    }

    fun setOvenTemperatureFeedback(temperature: CharSequence) {
        viewModelScope.launch {
            SetOvenTemperatureFeedbackAction(temperature, this@FMTViewModel)()
        }
    }

    /**
     * Empty text is ignored. Otherwise the text must parse as an Int within the probe setpoint
     * range for the current scale; out-of-range values change nothing.
     */
    private suspend fun _setProbeTemperatureFeedback(temperature: CharSequence) {
        if (temperature.toString().length > 0 && ifSetTempInRange(temperature.toString().toInt(), false)) {
            _probeTemperatureFeedback.value = temperature.toString().toInt()
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                // Bluetooth takes the value as at least three digits, so "95" is sent as "095".
                bleRepo.writeProbeTemperatureFeedback(temperature.toString().padStart(3, '0'))
            } else {
                if (device != null) {
                    skipToReadCloud = 3
                    // The last argument is true only when no probe setpoint was active before this
                    // call, because status is set to 2 only below.
                    repo.sendCommand(FMTWiFiCommandMaker.setProbeTemp(temperature.toString().toInt(), ++cid, setProbeStatus.value == 0), device.getName())
                }
            }
            // Marks the probe setpoint active locally (dot bit 2) without waiting for the next
            // read.
            _dot.value = (_dot.value.toInt() or 2).toByte()
            _setProbeStatus.value = 2
        }
    }

    fun setProbeTemperatureFeedback(temperature: CharSequence) {
        viewModelScope.launch {
            _setProbeTemperatureFeedback(temperature)
        }
    }

    fun setOvenDot() {
        viewModelScope.launch {
            if (connectTypeisBT == true) {
                bleRepo.writeDot(1)
            }
        }
    }

    fun cancelOvenDot() {
        viewModelScope.launch {
            _setOvenStatus.value = 0
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                bleRepo.writeDot(1)
            } else {
                if (device != null) {
                    skipToReadCloud = 3
                    repo.sendCommand(FMTWiFiCommandMaker.cancelOvenBuzz(++cid), device.getName())
                }
            }
        }
    }

    /**
     * The dot-2 write is sent only over Bluetooth, and only when no probe setpoint is active yet.
     */
    private suspend fun _setProbeDot() {
        if (connectTypeisBT == true && setProbeStatus.value == 0) {
            bleRepo.writeDot(2)
        }
    }

    fun setProbeDot() {
        viewModelScope.launch {
            _setProbeDot()
        }
    }

    /**
     * The status is cleared before sending, so the UI drops the alert at once.
     */
    fun cancelProbeDot() {
        viewModelScope.launch {
            _setProbeStatus.value = 0
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                bleRepo.writeDot(2)
            }else {
                if (device != null) {
                    skipToReadCloud = 3
                    repo.sendCommand(FMTWiFiCommandMaker.cancelProbeBuzz(++cid), device.getName())
                }
            }
        }
    }

    fun updateProbeTemperatureFeedbackForGrillGuide(temperature: CharSequence) {
        viewModelScope.launch {
            // The dot is written before the temperature, while setProbeStatus is still 0. After
            // _setProbeTemperatureFeedback runs it becomes 2, and _setProbeDot would then do
            // nothing.
            if (setProbeStatus.value == 0) {
                _setProbeDot()
            }
            _setProbeTemperatureFeedback(temperature)
        }
    }

    fun snoozeDot() {
        viewModelScope.launch {
            if (connectTypeisBT == true) {
                bleRepo.writeDot(4)}
            else {
                if (device != null) {
                    repo.sendCommand(FMTWiFiCommandMaker.snoozeTimer(++cid), device.getName())
                }
            }
        }
    }

    /**
     * Sets count and lowers it by one before each 1 s wait, so 120 shows 119 at once and reaches 0
     * after about 119 s. Cancelling the job stops it at its current value.
     */
    private fun countDownLoop(count: Int) : Job{
        return viewModelScope.launch {
            _countDown.value = count
            while (isActive && _countDown.value > 0) {
                _countDown.value -= 1
                delay(1000)
            }
        }
    }

    private var countDownJob: Job? = null

    /**
     * Any running countdown is cancelled first, so the OTA and Wi-Fi countdowns never run at the
     * same time.
     */
    fun setOTACountDown() {
        countDownJob?.cancel()
        countDownJob = countDownLoop(120)
    }

    fun setWiFi(ssid: String, password: String) {
        viewModelScope.launch {
            bleRepo.writeWiFi(ssid, password)
            // System mode 4 is written 3 s after the credentials, not right after them.
            delay(3000)
            bleRepo.writeSystemMode(4)
        }
    }
    fun setWiFiCountDown() {
        countDownJob?.cancel()
        countDownJob = countDownLoop(15)
    }

    /**
     * The insert runs on the IO dispatcher, so the database write is off the main thread.
     */
    fun save(ssid:String, notification:Boolean) {
        if (device != null) {
            viewModelScope.launch(Dispatchers.IO) {
                dbRepo.insert(device.getName(), ssid, notification)
            }
        }
    }

    /**
     * Both bounds are inclusive and follow the current scale. In Celsius the probe range is
     * 48..100, so 47 is rejected and 48 is accepted.
     */
    fun ifSetTempInRange(temp:Int, isOven : Boolean) : Boolean {
        if (isOven) {
            val range = convertOvenRangeToFahrenheitToCelsius()
            if (temp <= range.last && range.first <= temp) {
                return true
            }
        } else {
            val range = convertProbeRangeToFahrenheitToCelsius()
            if (temp <= range.last && range.first <= temp) {
                return true
            }
        }
        return false
    }

    fun convertProbeNonErrRangeToFahrenheitToCelsius() : IntRange {
        return if (temperatureScale.value == FMTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            // The Celsius lower bound is fixed at 1 rather than converted, and the upper bound is
            // 212 °F converted, which is 100.
            IntRange(1, fahrenheitToCelsius(probeNonErrRangeF.last))
        }else {
            probeNonErrRangeF
        }
    }

    fun convertOvenNonErrRangeToFahrenheitToCelsius() : IntRange {
        return if (temperatureScale.value == FMTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            // Celsius range is 0..535, since 995 °F converts to exactly 535.
            IntRange(0, fahrenheitToCelsius(ovenNonErrRangeF.last))
        }else {
            ovenNonErrRangeF
        }
    }

    fun convertOvenRangeToFahrenheitToCelsius() : IntRange {
        return if (temperatureScale.value == FMTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            // 200 °F truncates to 93 and 995 °F converts to 535, giving 93..535 in Celsius.
            IntRange(fahrenheitToCelsius(ovenRangeF.first), fahrenheitToCelsius(ovenRangeF.last))
        }else {
            ovenRangeF
        }
    }

    fun convertProbeRangeToFahrenheitToCelsius() : IntRange {
        return if (temperatureScale.value == FMTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
            // 120 °F is 48.9, which truncates to 48, and 212 °F converts to 100.
            IntRange(fahrenheitToCelsius(probeRangeF.first), fahrenheitToCelsius(probeRangeF.last))
        }else {
            probeRangeF
        }
    }

    override fun onCleared() {
        super.onCleared()
        bleRepo.disconnect()
    }

    fun disconnect() {
        bleRepo.disconnect()
    }

    /**
     * toInt() truncates toward zero, so 120 °F gives 48, not 49.
     */
    private fun fahrenheitToCelsius(fahrenheit: Int) : Int {
        return ((fahrenheit - 32) * 5.0 / 9.0).toInt()
    }
}
