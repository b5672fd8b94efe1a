package com.NorneRel.Device.ELT.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepository.TEMPERATURE_SCALE.CELSIUS
import com.NorneRel.Device.ELT.repository.ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Date

/**
 * This drives two ELT devices, left and right, over separate BLE repositories. It keeps one
 * parallel set of state flows per device, and the right-side names end in Right.
 */
class ELTViewModelDual : ViewModel() {
    /**
     * The left device's repository. Its ssid, systemMode, buzzer-setting and idle flows are
     * exposed directly below.
     */
    private val bleRepo = ELTBLERepository()
    /**
     * The right device's repository. It lives exactly as long as this ViewModel.
     */
    private val bleRepoRight = ELTBLERepositoryDual()

    enum class CONNECT_STATE {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    enum class SET_WIFI_STATE {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        NOT_CONNECTED
    }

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
     * This enum matches OTA_STATE value for value, and is kept as a separate type for the right
     * device.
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
     * The state starts at UNCONNECTED and becomes CONNECTING as soon as connect() launches.
     */
    private val _connectState = MutableStateFlow(CONNECT_STATE.UNCONNECTED)
    val connectState: StateFlow<CONNECT_STATE> get() = _connectState

    val _wifiSetState = MutableStateFlow(SET_WIFI_STATE.NOT_START)
    val wifiSetState: StateFlow<SET_WIFI_STATE> get() = _wifiSetState

    val _otaState = MutableStateFlow(OTA_STATE.NOT_START)
    val otaState: StateFlow<OTA_STATE> get() = _otaState

    val _otaStateRight = MutableStateFlow(OTA_STATE_RIGHT.NOT_START)
    val otaStateRight: StateFlow<OTA_STATE_RIGHT> get() = _otaStateRight

    /**
     * The value stays at 1200 until the first oven reading arrives after a connection.
     */
    private val _ovenTemperature = MutableStateFlow(1200)
    val ovenTemperature: StateFlow<Int> get() = _ovenTemperature

    /**
     * The value stays at 1000 until the first probe reading arrives.
     */
    private val _probeTemperature = MutableStateFlow(1000)
    val probeTemperature: StateFlow<Int> get() = _probeTemperature

    private val _firmwareVersion = MutableStateFlow(0)
    val firmwareVersion: StateFlow<Int> get() = _firmwareVersion

    private val _isProbePlugged = MutableStateFlow(false)
    val isProbePlugged: StateFlow<Boolean> get() = _isProbePlugged

    val _probeError = MutableStateFlow(0)
    val probeError: StateFlow<Int> get() = _probeError

    private val _probeTemperatureFeedback = MutableStateFlow(999)
    val probeTemperatureFeedback: StateFlow<Int> get() = _probeTemperatureFeedback

    /**
     * The app starts out assuming CELSIUS. That value is written to the device on every connection
     * until the device reports its own scale.
     */
    private val _temperatureScale = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.CELSIUS)
    val temperatureScale: StateFlow<ELTBLERepository.TEMPERATURE_SCALE> get() = _temperatureScale

    private val _dot = MutableStateFlow(0x01.toByte())
    val dot: StateFlow<Byte> get() = _dot

    private val _ovenTemperatureFeedback = MutableStateFlow(1888)
    val ovenTemperatureFeedback: StateFlow<Int> get() = _ovenTemperatureFeedback

    private val _setProbeStatus = MutableStateFlow(0)
    val setProbeStatus: StateFlow<Int> get() = _setProbeStatus

    private val _buzzer = MutableStateFlow(false)
    val buzzer: StateFlow<Boolean> get() = _buzzer

    private val _timer = MutableStateFlow(0)
    val timer: StateFlow<Int> get() = _timer

    private val _countDown = MutableStateFlow(0)
    val countDown: StateFlow<Int> get() = _countDown

    /**
     * This flow comes straight from the left repository, not copied into a ViewModel field. No
     * right-side ssid flow exists here.
     */
    val ssid: StateFlow<String> = bleRepo.ssid

    /**
     * Both devices share this flag. Buzzer and cooking-timer events from the left or the right all
     * pulse it. When two pulses overlap, the first one to finish resets it to false while the
     * other is still running.
     */
    val _notification = MutableStateFlow(false)
    val notification: StateFlow<Boolean> = _notification

    /**
     * The flows from here to idle mirror the left repository. Their values come from the requests
     * made after CONNECTED.
     */
    val systemMode: StateFlow<Byte> = bleRepo.systemMode

    val timerBuzzer: StateFlow<Boolean> = bleRepo.timerBuzzer

    val ovenBuzzer: StateFlow<Boolean> = bleRepo.ovenBuzzer

    val probeBuzzer: StateFlow<Boolean> = bleRepo.probeBuzzer

    val idle: StateFlow<Boolean> = bleRepo.idle

    /**
     * These hold the right device's connection and Wi-Fi setup state, separate from the left ones.
     */
    private val _connectStateRight = MutableStateFlow(CONNECT_STATE_RIGHT.UNCONNECTED);
    val connectStateRight: StateFlow<CONNECT_STATE_RIGHT> get() = _connectStateRight;
    private val _wifiSetStateRight = MutableStateFlow(SET_WIFI_STATE_RIGHT.NOT_START);
    val wifiSetStateRight: StateFlow<SET_WIFI_STATE_RIGHT> get() = _wifiSetStateRight;

    /**
     * This enum has the same values as CONNECT_STATE, and is kept as a separate type for the right
     * device.
     */
    enum class CONNECT_STATE_RIGHT {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    enum class SET_WIFI_STATE_RIGHT {
        NOT_START,
        SUCCESS,
        FAILED,
        DOING,
        CONNECTED,
        NOT_CONNECTED
    }

    /**
     * Each right-side flow below starts at the same initial value as its left counterpart. It
     * keeps that value until the right device reports.
     */
    private val _ovenTemperatureRight = MutableStateFlow(1200)
    val ovenTemperatureRight: StateFlow<Int> get() = _ovenTemperatureRight

    private val _probeTemperatureRight = MutableStateFlow(1000)
    val probeTemperatureRight: StateFlow<Int> get() = _probeTemperatureRight

    private val _firmwareVersionRight = MutableStateFlow(0)
    val firmwareVersionRight: StateFlow<Int> get() = _firmwareVersionRight

    private val _isProbePluggedRight = MutableStateFlow(false)
    val isProbePluggedRight: StateFlow<Boolean> get() = _isProbePluggedRight

    val _probeErrorRight = MutableStateFlow(0)
    val probeErrorRight: StateFlow<Int> get() = _probeErrorRight

    private val _probeTemperatureFeedbackRight = MutableStateFlow(999)
    val probeTemperatureFeedbackRight: StateFlow<Int> get() = _probeTemperatureFeedbackRight

    private val _temperatureScaleRight =
        MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.CELSIUS)
    val temperatureScaleRight: StateFlow<ELTBLERepository.TEMPERATURE_SCALE> get() = _temperatureScaleRight

    private val _dotRight = MutableStateFlow(0x01.toByte())
    val dotRight: StateFlow<Byte> get() = _dotRight

    private val _ovenTemperatureFeedbackRight = MutableStateFlow(1888)
    val ovenTemperatureFeedbackRight: StateFlow<Int> get() = _ovenTemperatureFeedbackRight

    private val _setProbeStatusRight = MutableStateFlow(0)
    val setProbeStatusRight: StateFlow<Int> get() = _setProbeStatusRight

    private val _buzzerRight = MutableStateFlow(false)
    val buzzerRight: StateFlow<Boolean> get() = _buzzerRight

    private val _timerRight = MutableStateFlow(0)
    val timerRight: StateFlow<Int> get() = _timerRight

    private val _countDownRight = MutableStateFlow(0)
    val countDownRight: StateFlow<Int> get() = _countDownRight

    /**
     * This mirrors the right repository directly, as the left-side flows do.
     */
    val systemModeRight: StateFlow<Byte> = bleRepoRight.systemMode

    val timerBuzzerRight: StateFlow<Boolean> = bleRepoRight.timerBuzzer

    val ovenBuzzerRight: StateFlow<Boolean> = bleRepoRight.ovenBuzzer

    val probeBuzzerRight: StateFlow<Boolean> = bleRepoRight.probeBuzzer

    val idleRight: StateFlow<Boolean> = bleRepoRight.idle

    // Connects the left and the right device, each in its own coroutine.
    private fun connect() {
        // collectLatest cancels the still-running block for the previous status when a new one
        // arrives. If another status comes within the two 1 s delays after CONNECTED, the sync,
        // the scale write and the collector launches for that connection never run.
        viewModelScope.launch {
            _connectState.value = CONNECT_STATE.CONNECTING
            // The launched coroutine's own scope goes to the repository. Cancelling this
            // coroutine, for example when viewModelScope ends, cancels that scope too.
            bleRepo.connect(getLeftDeviceMac(), this)
                .collectLatest { result ->
                    result.fold(
                        onSuccess = { connectionStatus ->
                            when (connectionStatus) {
                                ELTBLERepository.CONNECTION_STATUS.CONNECTED -> {
                                    _connectState.value = CONNECT_STATE.CONNECTED
                                    // There are two 1 s pauses, so sync and the scale write run
                                    // about 1 s and 2 s after CONNECTED. The reading collectors
                                    // start only after both.
                                    delay(1000)
                                    sync(Date())
                                    delay(1000)
                                    // This re-sends the scale the app holds. On the first
                                    // connection that is the initial CELSIUS. Later it is whatever
                                    // getTemperatureScaleFlow last reported.
                                    when (_temperatureScale.value) {
                                        CELSIUS -> {
                                            setTemperatureScale(CELSIUS)
                                        }

                                        FAHRENHEIT -> {
                                            setTemperatureScale(FAHRENHEIT)
                                        }
                                    }
                                    // The firmware version request goes out before its collector
                                    // at getFirmwareVersionFlow is launched. Whether an early
                                    // reply reaches _firmwareVersion depends on how that flow
                                    // buffers.
                                    bleRepo.getFirmwareVersion()
                                    // These collectors are launched in viewModelScope, not in the
                                    // collectLatest block. They outlive a later status change and
                                    // stop only when the ViewModel is cleared. Every CONNECTED
                                    // emission that gets past the delays launches one more full
                                    // set, so after two connections each reading is collected
                                    // twice.
                                    viewModelScope.launch {
                                        // Failures are dropped in every collector below. Each
                                        // state flow keeps its last good value, or its initial
                                        // value if no reading ever arrived.
                                        bleRepo.getOvenTemperatureFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { temperature ->
                                                    _ovenTemperature.value = temperature
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getProbeTemperatureFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { temperature ->
                                                    _probeTemperature.value = temperature
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getFirmwareVersionFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { version ->
                                                    _firmwareVersion.value = version
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getIsProbePluggedFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { isPlugged ->
                                                    _isProbePlugged.value = isPlugged
                                                },
                                                onFailure = { }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        // collectLatest and collect act the same here, because
                                        // each handler only assigns a value and never suspends.
                                        bleRepo.getProbeErrorFlow().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { error ->
                                                    _probeError.value = error
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getTemperatureScaleFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { scale ->
                                                    _temperatureScale.value = scale
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getDotFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { dot ->
                                                    _dot.value = dot
                                                },
                                                onFailure = { }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getOvenTemperatureFeedbackFlow()
                                            .collectLatest { result ->
                                                result.fold(
                                                    onSuccess = { temperature ->
                                                        _ovenTemperatureFeedback.value = temperature;
                                                    },
                                                    onFailure = { error -> }
                                                )
                                            }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getSetProbeFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { status ->
                                                    _setProbeStatus.value = status
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        // The stored value is the inverse of what the device
                                        // reports. A report of true leaves buzzer at false, and
                                        // false leaves it at true.
                                        bleRepo.getBuzzer().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { buzzer ->
                                                    _buzzer.value = !buzzer
                                                    Log.w(
                                                        "SSSSSSSSSSSSSSSSSS",
                                                        "getBuzzer ${_buzzer.value}"
                                                    )
                                                    viewModelScope.launch {
                                                        // This pulse runs in its own coroutine, so it always
                                                        // ends with the flag back at false, even when the
                                                        // next buzzer value cancels the collectLatest block
                                                        // above. The flag is true for 300 ms. The trailing
                                                        // 300 ms delay only keeps the coroutine alive a
                                                        // little longer.
                                                        _notification.value = true
                                                        delay(300)
                                                        _notification.value = false
                                                        delay(300)
                                                    }
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getTimerFlow().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { timer ->
                                                    _timer.value = timer;
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.getCountDownFlow().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { countDown ->
                                                    _countDown.value = countDown;
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepo.cookingTimerNotificationReceiver()
                                            .collectLatest { result ->
                                                result.fold(
                                                    onSuccess = { data ->
                                                        _notification.value = true
                                                        delay(300)
                                                        _notification.value = false
                                                        delay(300)
                                                    },
                                                    onFailure = { error ->
                                                    }
                                                )
                                            }
                                    }
                                    // These requests go out after all collectors are launched.
                                    // Their replies land in flows that are already being observed.
                                    getSSID()
                                    bleRepo.getSystemMode()
                                    getCloudServerTimerBuzzer()
                                    getCloudServerOvenBuzzer()
                                    getCloudServerProbeBuzzer()
                                    getCloudServerIdle()
                                }

                                // This changes only the state. Collectors launched for the earlier
                                // connection keep running and keep their last values.
                                ELTBLERepository.CONNECTION_STATUS.DISCONNECTED -> {
                                    _connectState.value = CONNECT_STATE.DISCONNECTED
                                }

                                else -> {

                                }
                            }
                        },
                        onFailure = { error ->
                            when (error) {
                                is ELTBLERepository.ConnectionError.ConnectionFail -> {
                                    // A plain connection failure is reported as DISCONNECTED on
                                    // this side. Bluetooth and location errors are reported as
                                    // CONNECTED_FAIL.
                                    _connectState.value = CONNECT_STATE.DISCONNECTED
                                }

                                is ELTBLERepository.ConnectionError.BluetoothError,
                                is ELTBLERepository.ConnectionError.LocationError -> {
                                    _connectState.value = CONNECT_STATE.CONNECTED_FAIL
                                }
                            }
                        }
                    )
                }
        }

        // The right device connects in parallel and independently. A failure on one side does not
        // stop or change the other.
        viewModelScope.launch {
            _connectStateRight.value = CONNECT_STATE_RIGHT.CONNECTING
            // This coroutine's scope is passed the same way as on the left, so it ends with
            // viewModelScope.
            bleRepoRight.connect(getRightDeviceNameMac(), this)
                .collectLatest { result ->
                    result.fold(
                        onSuccess = { connectionStatus ->
                            when (connectionStatus) {
                                // This follows the same order as the left side: a 1 s pause, sync,
                                // a 1 s pause, the scale write, the firmware request, then the
                                // collectors.
                                ELTBLERepositoryDual.CONNECTION_STATUS.CONNECTED -> {
                                    _connectStateRight.value = CONNECT_STATE_RIGHT.CONNECTED
                                    delay(1000)
                                    sync(Date())
                                    delay(1000)
                                    // The scale choice is read from the right device's own scale
                                    // flow.
                                    when (_temperatureScaleRight.value) {
                                        CELSIUS -> {
                                            setTemperatureScale(CELSIUS)
                                        }

                                        FAHRENHEIT -> {
                                            setTemperatureScale(FAHRENHEIT)
                                        }
                                    }
                                    bleRepoRight.getFirmwareVersion()
                                    viewModelScope.launch {
                                        bleRepoRight.getOvenTemperatureFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { temperature ->
                                                    _ovenTemperatureRight.value = temperature
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getProbeTemperatureFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { temperature ->
                                                    _probeTemperatureRight.value = temperature
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getFirmwareVersionFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { version ->
                                                    _firmwareVersionRight.value = version
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getIsProbePluggedFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { isPlugged ->
                                                    _isProbePluggedRight.value = isPlugged
                                                },
                                                onFailure = { }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getProbeErrorFlow().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { error ->
                                                    _probeErrorRight.value = error
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getTemperatureScaleFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { scale ->
                                                    _temperatureScaleRight.value = scale
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getDotFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { dot ->
                                                    _dotRight.value = dot
                                                },
                                                onFailure = { }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getOvenTemperatureFeedbackFlow()
                                            .collectLatest { result ->
                                                result.fold(
                                                    onSuccess = { temperature ->
                                                        _ovenTemperatureFeedbackRight.value =
                                                            temperature;
                                                    },
                                                    onFailure = { error -> }
                                                )
                                            }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getSetProbeFlow().collect { result ->
                                            result.fold(
                                                onSuccess = { status ->
                                                    _setProbeStatusRight.value = status
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        // The right buzzer is stored inverted in the same way. A
                                        // report of true leaves buzzerRight at false.
                                        bleRepoRight.getBuzzer().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { buzzer ->
                                                    _buzzerRight.value = !buzzer
                                                    Log.w(
                                                        "SSSSSSSSSSSSSSSSSS",
                                                        "getBuzzer ${_buzzerRight.value}"
                                                    )
                                                    viewModelScope.launch {
                                                        // This writes the shared _notification, not a
                                                        // right-only flag. A right-side buzzer change raises
                                                        // the same pulse the left side does.
                                                        _notification.value = true
                                                        delay(300)
                                                        _notification.value = false
                                                        delay(300)
                                                    }
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getTimerFlow().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { timer ->
                                                    _timerRight.value = timer;
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.getCountDownFlow().collectLatest { result ->
                                            result.fold(
                                                onSuccess = { countDown ->
                                                    _countDownRight.value = countDown;
                                                },
                                                onFailure = { error -> }
                                            )
                                        }
                                    }
                                    viewModelScope.launch {
                                        bleRepoRight.cookingTimerNotificationReceiver()
                                            .collectLatest { result ->
                                                result.fold(
                                                    onSuccess = { data ->
                                                        _notification.value = true
                                                        delay(300)
                                                        _notification.value = false
                                                        delay(300)
                                                    },
                                                    onFailure = { error ->
                                                    }
                                                )
                                            }
                                    }
                                    // getSSID and the getCloudServer* calls are the same
                                    // unqualified calls the left branch makes. They run again on
                                    // each right-side connection.
                                    getSSID()
                                    bleRepoRight.getSystemMode()
                                    getCloudServerTimerBuzzer()
                                    getCloudServerOvenBuzzer()
                                    getCloudServerProbeBuzzer()
                                    getCloudServerIdle()
                                }

                                ELTBLERepositoryDual.CONNECTION_STATUS.DISCONNECTED -> {
                                    _connectStateRight.value = CONNECT_STATE_RIGHT.DISCONNECTED
                                }

                                else -> {

                                }
                            }
                        },
                        onFailure = { error ->
                            when (error) {
                                is ELTBLERepositoryDual.ConnectionError.ConnectionFail -> {
                                    // On the right side, ConnectionFail and the Bluetooth and
                                    // location errors all end in CONNECTED_FAIL.
                                    _connectStateRight.value = CONNECT_STATE_RIGHT.CONNECTED_FAIL
                                }

                                is ELTBLERepositoryDual.ConnectionError.BluetoothError,
                                is ELTBLERepositoryDual.ConnectionError.LocationError -> {
                                    _connectStateRight.value = CONNECT_STATE_RIGHT.CONNECTED_FAIL
                                }
                            }
                        }
                    )
                }
        }
    }

    /**
     * If the left device is already connected, the Wi-Fi credentials go out at once. Otherwise
     * this opens its own connection only for setup. That path never sets _connectState to
     * CONNECTED and launches none of the reading collectors that connect() starts.
     */
    fun connectForWifiSetUp(ssid: String, password: String) {
        _wifiSetState.value = SET_WIFI_STATE.DOING
        // When already connected, the state goes from DOING to CONNECTED in the same call. A
        // collector of wifiSetState may only ever see CONNECTED, because StateFlow conflates.
        if (_connectState.value == CONNECT_STATE.CONNECTED) {
            _wifiSetState.value = SET_WIFI_STATE.CONNECTED
            setWiFi(ssid, password)
            checkWiFiLoop()

        } else {
            viewModelScope.launch {
                _wifiSetState.value = SET_WIFI_STATE.DOING
                // Each call that finds the device not connected starts a new connect coroutine.
                // Calling again before the first connects gives two collectors, and each one runs
                // setWiFi on CONNECTED.
                bleRepo.connect(getLeftDeviceMac(), this)
                    .collectLatest { result ->
                        result.fold(
                            onSuccess = { connectionStatus ->
                                when (connectionStatus) {
                                    ELTBLERepository.CONNECTION_STATUS.CONNECTED -> {
                                        // At this point the state means the link is up, not that
                                        // Wi-Fi was set. Whether setup succeeded is left to
                                        // setWiFi and checkWiFiLoop.
                                        _wifiSetState.value = SET_WIFI_STATE.CONNECTED
                                        // There is a 1 s pause between CONNECTED and the
                                        // credential write. A status change during the pause
                                        // cancels the write, because the block runs inside
                                        // collectLatest.
                                        delay(1000)
                                        setWiFi(ssid, password)
                                        checkWiFiLoop()
                                    }

                                    // On a disconnect, _wifiSetState is left at whatever value it
                                    // last held.
                                    ELTBLERepository.CONNECTION_STATUS.DISCONNECTED -> {
                                    }

                                    else -> {
                                        // Do nothing
                                    }
                                }
                            },
                            onFailure = { error ->
                                when (error) {
                                    is ELTBLERepository.ConnectionError.ConnectionFail -> {
                                        // ConnectionFail changes only the connect state, so
                                        // _wifiSetState stays DOING. Only the Bluetooth and
                                        // location errors also mark Wi-Fi setup NOT_CONNECTED.
                                        _connectState.value = CONNECT_STATE.DISCONNECTED
                                    }

                                    is ELTBLERepository.ConnectionError.BluetoothError,
                                    is ELTBLERepository.ConnectionError.LocationError -> {
                                        // Bluetooth and location errors also report NOT_CONNECTED
                                        // on wifiSetState, so a Wi-Fi screen can stop waiting.
                                        _connectState.value = CONNECT_STATE.CONNECTED_FAIL
                                        _wifiSetState.value = SET_WIFI_STATE.NOT_CONNECTED
                                    }
                                }
                            }
                        )
                    }
            }
        }
    }

    /**
     * This mirrors connectForWifiSetUp for the right device, using bleRepoRight,
     * getRightDeviceNameMac() and the *_RIGHT state flows.
     */
    fun connectForWifiSetUpRight(ssid: String, password: String) {
        _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.DOING
        if (_connectStateRight.value == CONNECT_STATE_RIGHT.CONNECTED) {
            _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.CONNECTED
            setWiFiRight(ssid, password)
            checkWiFiLoopRight()

        } else {
            viewModelScope.launch {
                _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.DOING
                bleRepoRight.connect(getRightDeviceNameMac(), this)
                    .collectLatest { result ->
                        result.fold(
                            onSuccess = { connectionStatus ->
                                when (connectionStatus) {
                                    ELTBLERepositoryDual.CONNECTION_STATUS.CONNECTED -> {
                                        _wifiSetStateRight.value = SET_WIFI_STATE_RIGHT.CONNECTED
                                        delay(1000)
                                        setWiFiRight(ssid, password)
                                        checkWiFiLoopRight()
                                    }

                                    ELTBLERepositoryDual.CONNECTION_STATUS.DISCONNECTED -> {
                                    }

                                    else -> {
                                        // Do nothing
                                    }
                                }
                            },
                            onFailure = { error ->
                                when (error) {
                                    is ELTBLERepositoryDual.ConnectionError.ConnectionFail -> {
                                        // This is the same split as the left side. ConnectionFail
                                        // changes only the connect state, while Bluetooth and
                                        // location errors also mark Wi-Fi setup NOT_CONNECTED.
                                        _connectStateRight.value =
                                            CONNECT_STATE_RIGHT.DISCONNECTED
                                    }

                                    is ELTBLERepositoryDual.ConnectionError.BluetoothError,
                                    is ELTBLERepositoryDual.ConnectionError.LocationError -> {
                                        _connectStateRight.value =
                                            CONNECT_STATE_RIGHT.CONNECTED_FAIL
                                        _wifiSetStateRight.value =
                                            SET_WIFI_STATE_RIGHT.NOT_CONNECTED
                                    }
                                }
                            }
                        )
                    }
            }
        }
    }
}
