/*
 * Holds the screen state for one ELT device, read from saved navigation arguments, and fills it
 * from one of two sources. When "Connect type" is true it talks over BLE through bleRepo;
 * otherwise it polls the cloud every 5 s and maps each GrillState onto the same flows. Every
 * setter updates the local flow at once, then writes to the device or sends a cloud command, and
 * sets a skip counter. Later polls then do not overwrite the new value before the device reflects
 * it. Temperature limits are stored in Fahrenheit and converted when the current scale is Celsius.
 */
package com.NorneRel.Device.ELT.viewmodel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.PreferenceHelper
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepository.TEMPERATURE_SCALE
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository
import com.NorneRel.Zone
import com.lorvinix.api.CloudRepository
import com.lorvinix.model.GrillState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.experimental.or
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

/**
 * Injected by Hilt; the SavedStateHandle must carry "Device" and "Connect type", or init starts
 * nothing.
 */
@HiltViewModel
class ELTViewModel @Inject constructor(
    internal val bleRepo: ELTBLERepository,
    private val dbRepo : FMTDBRepository,
    savedStateHandle: SavedStateHandle,
    internal val repo: CloudRepository
) : ViewModel() {

    enum class CONNECT_STATE {
        CONNECTED, CONNECTING, UNCONNECTED, CONNECTED_FAIL, DISCONNECTED,
    }

    enum class SET_WIFI_STATE {
        NOT_START, SUCCESS, FAILED, DOING, CONNECTED, NOT_CONNECTED,
    }

    enum class OTA_STATE {
        NOT_START, SUCCESS, FAILED, DOING, CONNECTING, CONNECTED, NOT_CONNECTED,
    }

    /**
     * Set once in init from the cloud repository and compared with firmwareVersion in setOTAMode;
     * stays 0.0 until that call returns.
     */
    private val _latestFW = MutableStateFlow(0.0)
    val latestFW = _latestFW.asStateFlow()

    var grillState : GrillState? =null

    /**
     * Number of 10 s polls made by the current checkWiFiLoop; reset to 0 each time the loop
     * starts.
     */
    private var checkWiFiConnection = 0
    /**
     * Command id for cloud commands: taken from lastCID on each cloud read and pre-incremented by
     * every sender, so a new command uses lastCID + 1.
     */
    internal var cid = 0
    /**
     * Number of 1.5 s BLE poll ticks to skip after a write; writers set it to 3, giving about 4.5
     * s before polled values are applied again.
     */
    internal var skipToReadBT = 0
    /**
     * Number of 5 s cloud poll ticks to skip after a command; 3 gives about 15 s.
     */
    internal var skipToReadCloud = 0
    /**
     * All four ranges are in Fahrenheit; use the convert functions below to get them in the
     * current scale.
     */
    val ovenRangeF = 200..700
    val probeRangeF = 120..212
    val ovenNonErrRangeF = 35..995
    val probeNonErrRangeF = 33..212

    private val zone = savedStateHandle.get<Zone>("Zone")
    val device = savedStateHandle.get<Device>("Device")
    /**
     * Only true selects BLE; false or a missing value selects cloud mode in every method that
     * checks it.
     */
    var connectTypeisBT = savedStateHandle.get<Boolean>("Connect type")

    val _otaState = MutableStateFlow(OTA_STATE.NOT_START)
    val  otaState : StateFlow<OTA_STATE> get() = _otaState

    internal val _connectState = MutableStateFlow(CONNECT_STATE.UNCONNECTED)
    val  connectState : StateFlow<CONNECT_STATE> get() = _connectState

    val _wifiSetState = MutableStateFlow(SET_WIFI_STATE.NOT_START)
    val  wifiSetState : StateFlow<SET_WIFI_STATE> get() = _wifiSetState

    private val _ovenTemperature = MutableStateFlow(-1) // oven value
    val  ovenTemperature : StateFlow<Int> get() = _ovenTemperature

    private val _probeTemperature = MutableStateFlow(-1)
    val  probeTemperature : StateFlow<Int> get() = _probeTemperature

    private val _firmwareVersion = MutableStateFlow(-1)
    val  firmwareVersion : StateFlow<Int> get() = _firmwareVersion

    private val _isProbePlugged = MutableStateFlow(true)
    val  isProbePlugged : StateFlow<Boolean> get() = _isProbePlugged
    val _probeError = MutableStateFlow(0)
    val  probeError : StateFlow<Int> get() = _probeError

    private val _probeTemperatureFeedback = MutableStateFlow(-1) // probe set value
    val  probeTemperatureFeedback : StateFlow<Int> get() = _probeTemperatureFeedback

    internal val _temperatureScale = MutableStateFlow(TEMPERATURE_SCALE.FAHRENHEIT)
    val  temperatureScale : StateFlow<TEMPERATURE_SCALE> get() = _temperatureScale

    private val _dot = MutableStateFlow(0.toByte())
    val  dot : StateFlow<Byte> get() = _dot

    internal val _ovenTemperatureFeedback = MutableStateFlow(-1) // oven set value
    val  ovenTemperatureFeedback : StateFlow<Int> get() = _ovenTemperatureFeedback

    /**
     * Derived as dot and 2, so bit 1 of dot decides it: dot 3 gives 2, dot 4 gives 0.
     */
    private val _setProbeStatus = MutableStateFlow(0) // only 0 or 2
    val  setProbeStatus : StateFlow<Int> get() = _setProbeStatus

    private val _buzzer = MutableStateFlow(false)
    val  buzzer : StateFlow<Boolean> get() = _buzzer

    private val _timer = MutableStateFlow(-1)
    val  timer : StateFlow<Int> get() = _timer

    private val _countDown = MutableStateFlow(0)
    val  countDown : StateFlow<Int> get() = _countDown

    internal val _ssid =  MutableStateFlow("")
    val ssid = _ssid.asStateFlow()

    val _notification =  MutableStateFlow(false)
    val notification = _notification.asStateFlow()

    private val _systemMode = MutableStateFlow(0.toByte())
    val systemMode = _systemMode.asStateFlow()

    private val _timerBuzzer = MutableStateFlow(false)
    val timerBuzzer = _timerBuzzer.asStateFlow()

    private val _ovenBuzzer = MutableStateFlow(false)
    val ovenBuzzer = _ovenBuzzer.asStateFlow()

    private val _probeBuzzer = MutableStateFlow(false)
    val probeBuzzer = _probeBuzzer.asStateFlow()

    private val _idle = MutableStateFlow(true)
    val idle = _idle.asStateFlow()

    /**
     * Nothing starts when device is null. The connection starts at once and does not wait for the
     * firmware check launched just above.
     */
    init {
        device?.let { device ->
            viewModelScope.launch {
                _latestFW.value = repo.checkLatestFw("https://firmware.example/fota.json")
                // Runs in the same coroutine after checkLatestFw returns, so stored values are not
                // collected before the latest firmware version is known.
                dbRepo.retrieve(device.name).collect(ModelCollector(this@ELTViewModel))
            }
            if (connectTypeisBT == true) connect()
            else cloudModeSetUp()
        }
    }

    private fun connect(){
        viewModelScope.launch {
            _connectState.value = CONNECT_STATE.CONNECTING
            // collectLatest cancels a still-running handler when a newer connection state arrives;
            // the launched coroutine's scope is passed to the repository.
            bleRepo.connect(device?.deviceAddress, this).collectLatest { ConnectStateHandler(this@ELTViewModel, this)(it) }
        }
    }

    /**
     * If BLE is already connected, the credentials are written and the cloud check starts
     * immediately; otherwise WifiSetUpHandler receives each connection state together with the
     * credentials.
     */
    fun connectForWifiSetUp(ssid : String, password : String){
        if(_connectState.value == CONNECT_STATE.CONNECTED) {
            _wifiSetState.value = SET_WIFI_STATE.CONNECTED
            setWiFi(ssid, password)
            checkWiFiLoop()
        }
        else viewModelScope.launch {
            _wifiSetState.value = SET_WIFI_STATE.DOING
            bleRepo.connect(device?.deviceAddress, this).collectLatest { WifiSetUpHandler(this@ELTViewModel, ssid, password)(it) }
        }
    }

    /**
     * The same split as WiFi setup: reuse a live BLE connection or connect and let
     * OtaConnectHandler react to each state.
     */
    fun connectForOTA(){
        _otaState.value = OTA_STATE.CONNECTING
        if(_connectState.value == CONNECT_STATE.CONNECTED) {
            _otaState.value = OTA_STATE.CONNECTED
            setOTAMode()
        }
        else viewModelScope.launch {
            _otaState.value = OTA_STATE.CONNECTING
            bleRepo.connect(device?.deviceAddress, this).collectLatest { OtaConnectHandler(this@ELTViewModel)(it) }
        }
    }

    /**
     * Only when the device reports an older firmware (Int compared with Double) does it write
     * system mode 0b010; otaState returns to NOT_START 180 s later whatever happened meanwhile.
     */
    fun setOTAMode(){
        if(firmwareVersion.value < latestFW.value){
            viewModelScope.launch {
                bleRepo.writeSystemMode(0b010)
                delay(180000)
                _otaState.value =  OTA_STATE.NOT_START
            }
        }
    }

    private fun processCloudData(){
        Log.e("TAG", "processCloudData: ???")
        // Converted through Double and truncated, so a reported 61.9 becomes 61.
        _firmwareVersion.value = grillState!!.state.reported.deviceInfo.firmwareVersion.toDouble().toInt()
        // Firmware above 60 reports the oven value in ovenTemperatureSP; older firmware uses
        // ovenTemperature.
        if(_firmwareVersion.value > 60) _ovenTemperature.value = grillState!!.state.reported.temperatures.ovenTemperatureSP
        else _ovenTemperature.value = grillState!!.state.reported.temperatures.ovenTemperature
        _systemMode.value = grillState!!.state.reported.temperatures.systemMode.toByte()
        _probeTemperature.value = grillState!!.state.reported.temperatures.probe
        // The cloud has no plug flag, so a probe reading of exactly 0 is treated as unplugged.
        _isProbePlugged.value = grillState!!.state.reported.temperatures.probe != 0
        _temperatureScale.value = if(grillState!!.state.reported.temperatures.scale == 1) TEMPERATURE_SCALE.CELSIUS
                                                    else TEMPERATURE_SCALE.FAHRENHEIT
        _dot.value = grillState!!.state.reported.temperatures.dot.toByte()
        _buzzer.value = grillState!!.state.reported.temperatures.buzzer != 0
        _timer.value = grillState!!.state.reported.temperatures.timer
        _timerBuzzer.value = grillState!!.state.reported.temperatures.timerBuzzer != 0
        _ovenBuzzer.value = grillState!!.state.reported.temperatures.ovenBuzzer != 0
        _probeBuzzer.value = grillState!!.state.reported.temperatures.probeBuzzer != 0
        cid = grillState!!.state.reported.lastCID
        _probeTemperatureFeedback.value = grillState!!.state.reported.temperatures.pbSet
        _setProbeStatus.value = _dot.value.toInt() and 2
        _idle.value = grillState!!.state.reported.temperatures.idle != 0

        // A probe error is only set while systemMode is 1 and cleared otherwise. The
        // range used follows the current scale.
        if(probeTemperature.value !in convertProbeNonErrRangeToFahrenheitToCelsius()
            && systemMode.value.toInt() == 1){
            // Example in Fahrenheit: probe 0 is outside 33..212, so with systemMode 1 the error is
            // 1; in Celsius the range is 1..100.
            _probeError.value = 1
        } else _probeError.value = 0

    }

    /**
     * Reads oven, probe and system mode first, then decides whether to apply them; a write made
     * during these suspending reads still discards them.
     */
    private suspend fun readBLEDevice(){
        val (temp,version,idle) = bleRepo.readOvenTemperature()

        val (probeTemp, isPlugged, probeError) = bleRepo.readProbeTemperature()

        val systemMode = bleRepo.readSystemMode()
        // A write set the skip counter, so the values just read may predate it and are dropped.
        if(skipToReadBT > 0) return
        _ovenTemperature.value = temp
        _firmwareVersion.value = version
        _idle.value = idle
        _probeTemperature.value = probeTemp
        _isProbePlugged.value=  isPlugged
        _probeError.value= probeError
        _systemMode.value = systemMode

        val profileF = bleRepo.readProfileF()
        profileF?.let {profile ->
            if(skipToReadBT > 0) return
            _temperatureScale.value = profile.scale
            _dot.value = profile.dot
            _buzzer.value = profile.buzzer
            _timer.value = profile.timer
            _timerBuzzer.value = profile.timerBuzzer
            _ovenBuzzer.value = profile.ovenBuzzer
            _probeBuzzer.value = profile.probeBuzzer
            _setProbeStatus.value = _dot.value.toInt() and 2
        }

        _probeTemperatureFeedback.value = bleRepo.readProbeTemperatureFeedback()
    } // readBLEDevice()

    /**
     * Loops until viewModelScope is cancelled; the first request is made only after 5 s. device
     * must be non-null here, which init guarantees for its own call.
     */
    internal fun cloudModeSetUp() {
        viewModelScope.launch {
            _connectState.value = CONNECT_STATE.CONNECTING
            while (isActive) {
                delay(5_000)
                if(skipToReadCloud > 0) {
                    skipToReadCloud--
                    continue
                }

                grillState = repo.getGrillState(device!!.name)
                // A null or invalid state leaves every flow at its last value and the loop waits
                // another 5 s.
                if (grillState == null || !grillState!!.isValid()) continue

                if(_connectState.value != CONNECT_STATE.UNCONNECTED) _connectState.value =  CONNECT_STATE.UNCONNECTED

                processCloudData()
            }
        }
    } // cloudModeSetUp()

    /**
     * Polls the cloud up to 3 times, 10 s apart. Success means the module timestamp, in epoch
     * seconds, is less than 30 s old. After the third miss the state becomes FAILED, about 30 s
     * after the start.
     */
    internal fun checkWiFiLoop(){
        checkWiFiConnection = 0
        viewModelScope.launch {
            while (true) {
                checkWiFiConnection++
                delay(10_000)
                device?.let {
                    grillState = repo.getGrillState(it.name)
                    val moduleIsOnTimeStamp = grillState?.metadata?.reported?.deviceInfo?.deviceTimeStamp?.moduleIsOnTimeStamp
                    if(moduleIsOnTimeStamp != null && (System.currentTimeMillis()/1000 - moduleIsOnTimeStamp).toInt() < 30){
                        _wifiSetState.value = SET_WIFI_STATE.SUCCESS
                        return@launch
                    }
                }
                if(checkWiFiConnection >= 3) {
                    _wifiSetState.value = SET_WIFI_STATE.FAILED
                    return@launch
                }
            }
        }
    }

    /**
     * An extension on the caller's scope, so isActive refers to that scope. With skipToReadBT = 3,
     * three ticks only decrement it and the fourth reads again.
     */
    internal suspend fun CoroutineScope.readBLEDeviceLoop(){
        while (true) {
            if(skipToReadBT > 0) {
                Log.e("TAG", "readBLEDeviceLoop: skip")
                skipToReadBT--
            }
            else this@ELTViewModel.readBLEDevice()
            delay(1500)
            if(!isActive) break
        }
    }

    /**
     * timer is multiplied by 60 for the local value, e.g. 5 becomes 300; that value is set 500 ms
     * after the write or command.
     */
    fun setTimer(timer: Byte){
        viewModelScope.launch {
            if(connectTypeisBT == true) {
                skipToReadBT = 3
                bleRepo.writeTimer(timer)
            }
            else if(device != null) {
                skipToReadCloud = 3
                repo.sendCommand(FMTWiFiCommandMaker.setTimer(timer.toInt(), ++cid), device.name)
            }

            delay(500)
            _timer.value = (timer * 60).toInt()
            Log.e("TAG", "readBLEDeviceLoop setTimer: ??? settime")
        }
    }

    fun setOvenTemperatureFeedback(temperature : CharSequence){
        viewModelScope.launch {
            OvenTemperatureFeedback(temperature, this@ELTViewModel)()
        }
    }

    /**
     * Empty text is ignored. Other text is parsed with toInt, so it must be an integer within the
     * probe range of the current scale. The local value changes before the device write.
     */
    private suspend fun _setProbeTemperatureFeedback(temperature : CharSequence){
        if(temperature.toString().length > 0 && ifSetTempInRange(temperature.toString().toInt(),false)){
            _probeTemperatureFeedback.value = temperature.toString().toInt()
            if(connectTypeisBT == true){
                skipToReadBT  = 3
                // BLE expects three digits, so 85 is sent as "085".
                bleRepo.writeProbeTemperatureFeedback(temperature.toString().padStart(3,'0'))
            }
            else if(device != null) {
                skipToReadCloud  = 3
                // The last argument is read before setProbeStatus is set to 2 below, so it tells
                // the cloud whether the probe was not yet enabled.
                repo.sendCommand(FMTWiFiCommandMaker.setProbeTemp(temperature.toString().toInt(), ++cid, setProbeStatus.value == 0), device.name)
            }
            // Bit 1 of dot mirrors setProbeStatus; setting both keeps them consistent until the
            // next poll reads them back.
            _dot.value = _dot.value or 0b010
            _setProbeStatus.value = 2
        }
    }

    fun setProbeTemperatureFeedback(temperature : CharSequence){
        viewModelScope.launch {
            _setProbeTemperatureFeedback(temperature)
        }
    }

    /**
     * Acts only in BLE mode and only when the probe is not yet enabled, so repeated calls write
     * once.
     */
    private suspend fun _setProbeDot(){
        if(connectTypeisBT == true && setProbeStatus.value == 0){
            bleRepo.writeDot(0b010)
            _setProbeStatus.value = 2
        }
    }

    fun setProbeDot(){
        viewModelScope.launch {
            _setProbeDot()
        }
    }

    /**
     * The local status is cleared before the write. In BLE mode the skip counter is set after
     * writeDot returns, while in cloud mode it is set before sending.
     */
    fun cancelProbeDot(){
        viewModelScope.launch {
            _setProbeStatus.value = 0
            if(connectTypeisBT == true) {
                bleRepo.writeDot(0b010)
                skipToReadBT = 3
            }
            else if(device != null){
                skipToReadCloud = 3
                repo.sendCommand(FMTWiFiCommandMaker.cancelProbeBuzz(++cid),device.name)
            }
        }
    }

    fun snoozeDot(){
        viewModelScope.launch {
            if(connectTypeisBT == true) {
                skipToReadBT = 3
                bleRepo.writeDot(0b100)
            }
            else if(device != null){
                repo.sendCommand(FMTWiFiCommandMaker.snoozeTimer(++cid),device.name)
            }
        }
    }

    /**
     * idle is set true at once; the next applied poll can change it back.
     */
    fun setIdle(){
        viewModelScope.launch {
            _idle.value = true
            if(connectTypeisBT == true){
                skipToReadBT  = 3
                bleRepo.writeIdle()
            }
            else if(device != null) {
                skipToReadCloud  = 3
                repo.sendCommand(FMTWiFiCommandMaker.setIdle(++cid), device.name)
            }
        }
    }

    // Enables the probe dot if it is not set yet, then sets the probe target temperature
    fun updateProbeTemperatureFeedbackForGrillGuide(temperature : CharSequence){
        viewModelScope.launch {
            // Both steps run in one coroutine, so the dot write finishes before the temperature is
            // set. In BLE mode setProbeStatus is already 2 by then.
            if(setProbeStatus.value == 0) _setProbeDot()
            _setProbeTemperatureFeedback(temperature)
        }
    }

    /**
     * The token is read from preferences under "<device name> nickname", with the device name as
     * the default when nothing is stored.
     */
    fun updateNotificationToken(){
        viewModelScope.launch {
            if(device != null) {
                val token =
                    PreferenceHelper.read(
                        String.format("%s nickname", device.name),
                        device.name
                    )
                repo.updateNotificationToken(token, device.name)
            }
        }
    }

    fun setTemperatureScale(scale : TEMPERATURE_SCALE){
        viewModelScope.launch {
            TemperatureScaleSetter(scale, this@ELTViewModel)()
        }
    }

    /**
     * Holds the single running countdown; each starter cancels the previous one, so OTA and WiFi
     * countdowns never run together.
     */
    private var countDownJob: Job? = null

    // ota uses 2 minutes, wifi uses 15 seconds
    private fun countDownLoop(count : Int) = viewModelScope.launch {
        // Decrements before each 1 s delay, so 15 shows 14 at once and reaches 0 after about 14 s.
        _countDown.value = count
        while (isActive && _countDown.value > 0){
            _countDown.value = _countDown.value - 1
            delay(1000)
        }
    }

    fun setOTACountDown() {
        countDownJob?.cancel()
        countDownJob = countDownLoop(120)
    }

    /**
     * Credentials go first; after 3 s system mode 0b100 is written.
     */
    fun setWiFi(ssid: String, password : String){
        viewModelScope.launch {
            bleRepo.writeWiFi(ssid,password)
            delay(3000)
            bleRepo.writeSystemMode(0b100)
        }
    }

    fun setWiFiCountDown() {
        countDownJob?.cancel()
        countDownJob = countDownLoop(15)
    }

    /**
     * Runs on the IO dispatcher; nothing happens when device is null.
     */
    fun save(ssid : String, notification : Boolean){
        device?.let {
            viewModelScope.launch(Dispatchers.IO) {
                dbRepo.insert(it.name, ssid, notification)
            }
        }
    }

    /**
     * The check uses the range in the current scale, so 250 is valid for the oven in Fahrenheit
     * but not in Celsius (93..371).
     */
    fun ifSetTempInRange(temp : Int, isOven : Boolean) = if(isOven) temp in convertOvenRangeToFahrenheitToCelsius()
                                                         else temp in convertProbeRangeToFahrenheitToCelsius()

    /**
     * In Celsius 200..700 becomes 93..371 through the truncating conversion below.
     */
    fun convertOvenRangeToFahrenheitToCelsius() : IntRange {
        return if(temperatureScale.value == TEMPERATURE_SCALE.CELSIUS) {
            val res = IntRange(fahrenheitToCelsius(ovenRangeF.first),fahrenheitToCelsius(ovenRangeF.last))
            res
        }
        else ovenRangeF
    }

    /**
     * In Celsius 120..212 becomes 48..100.
     */
    fun convertProbeRangeToFahrenheitToCelsius() : IntRange {
        return if(temperatureScale.value == TEMPERATURE_SCALE.CELSIUS) IntRange(fahrenheitToCelsius(probeRangeF.first),fahrenheitToCelsius(probeRangeF.last))
        else probeRangeF
    }

    fun convertOvenNonErrRangeToFahrenheitToCelsius() : IntRange {
        // In Celsius the lower bound is fixed at 1 rather than converted; the upper bound 995
        // becomes 535.
        return if(temperatureScale.value == TEMPERATURE_SCALE.CELSIUS) IntRange(1,fahrenheitToCelsius(ovenNonErrRangeF.last))
        else ovenNonErrRangeF
    }

    fun convertProbeNonErrRangeToFahrenheitToCelsius() : IntRange {
        return if(temperatureScale.value == TEMPERATURE_SCALE.CELSIUS) IntRange(1,fahrenheitToCelsius(probeNonErrRangeF.last))
        else probeNonErrRangeF
    }


    /**
     * Drops the BLE connection when the ViewModel is destroyed; disconnect() below lets the screen
     * do the same earlier.
     */
    override fun onCleared() {
        super.onCleared()
        bleRepo.disconnect()
    }

    fun disconnect() {
        bleRepo.disconnect()
    }

    private fun fahrenheitToCelsius(fahrenheit: Int): Int {
        // Truncates toward zero: 33 gives 0 (0.55), and 0 gives -17 (-17.8).
        return (((fahrenheit - 32) * 5.0) / 9.0).toInt()
    }

}
