package com.NorneRel.Device.ELT.viewmodel

import android.util.Log

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.PreferenceHelper
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository
import com.NorneRel.Zone
import com.lorvinix.api.CloudRepository
import com.lorvinix.model.GrillState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ELTViewModelDual @Inject constructor(private val bleRepo: ELTBLERepository,
                                           private val bleRepoRight: ELTBLERepositoryDual,
                                           private val dbRepo: FMTDBRepository,
                                           savedStateHandle: SavedStateHandle,
                                           private val repo: CloudRepository,
                                         ): ViewModel() {

    enum class CONNECT_STATE {
        CONNECTED,
        CONNECTING,
        UNCONNECTED,
        CONNECTED_FAIL,
        DISCONNECTED
    }

    enum class CONNECT_STATE_RIGHT {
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

    enum class SET_WIFI_STATE_RIGHT {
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
     * These ranges are in Fahrenheit and include both ends. Each non-error range below is wider
     * than its matching range here.
     */
    val ovenRangeF = 200..700
    val probeRangeF = 120..212
    val ovenNonErrRangeF = 35..995
    val probeNonErrRangeF = 33..212

    var leftDeviceMac: String = ""
    var rightDeviceNameMac: String = ""

    private val _leftDeviceName = MutableStateFlow("")
    val leftDeviceName = _leftDeviceName.asStateFlow()

    private val _rightDeviceName = MutableStateFlow("")
    val rightDeviceName = _rightDeviceName.asStateFlow()

    /**
     * This stays 0.0 until the launched firmware check returns.
     */
    private val _latestFW = MutableStateFlow(0.0)
    val latestFW = _latestFW.asStateFlow()

    private val zone: Zone? = savedStateHandle["Zone"]
    val device: Device? = savedStateHandle["Device"]
    var connectTypeisBT:Boolean? = savedStateHandle["Connect type"]
    /**
     * The right side starts with the same connect type as the left and can be changed separately
     * afterwards.
     */
    var connectTypeisBTRight:Boolean? = connectTypeisBT
    private var cid = 0
    private var cidRight = 0
    private var checkWiFiConnection = 0
    private var checkWiFiConnectionRight = 0

    var swapLeftAndRight = false
    var swapIsClicked = false

    var skipToReadBT = 0
    var skipToReadBTRight = 0
    var skipToReadCloud = 0
    var skipToReadCloudRight = 0
    var grillState:GrillState? = null
    var grillStateRight:GrillState? = null

    /**
     * Initializers and this block run top to bottom, so every property declared below it is still
     * unassigned while it runs, including connect(), btModeSetUp() and cloudModeSetUp() called
     * from here. Anything these calls read has to be declared above this block.
     */
    init {
        Log.e("TAG", "??? init???: ")
        // Without a Device nothing is set up, and the swap flag stays false.
        if (device != null) {
            // The key is per device, so a device named X stores its flag under "X SWAP".
            val swapKey = String.format("%s SWAP",device.name)
            // This is false when no value has been stored yet for this device.
            swapLeftAndRight = PreferenceHelper.read(
                swapKey,
                false
            )

            // This runs after the stored swap flag is loaded, so it sees the saved orientation.
            checkLeftAndRight()
            // This coroutine does not block init. connect() and the mode setups below run before
            // the firmware check returns.
            viewModelScope.launch {
                _latestFW.value = repo.checkLatestFw("https://ota.device-vendor.example/firmware.json")

                val tempName = device.name

                // This starts only after checkLatestFw returns, because both run in the same
                // coroutine.
                dbRepo.retrieve(tempName).collect { }
            }
            // Connect type is nullable, so a missing saved value is treated the same as false and
            // skips the Bluetooth connect.
            if (connectTypeisBT == true)
                connect()

            // Both setups run whatever the connect type is.
            btModeSetUp()
            cloudModeSetUp()
        }
    }


    private val _connectState = MutableStateFlow(CONNECT_STATE.UNCONNECTED)
    val connectState: StateFlow<CONNECT_STATE>
        get() = _connectState

    private val _wifiSetState = MutableStateFlow(SET_WIFI_STATE.NOT_START)

    private val _otaState = MutableStateFlow(OTA_STATE.NOT_START)

    private val _otaStateRight  = MutableStateFlow(OTA_STATE_RIGHT.NOT_START)

    ///////////////////////////////////////////////
    // BLE
    ///////////////////////////////////////////////
    private val _ovenTemperature = MutableStateFlow(-1)

    private val _probeTemperature = MutableStateFlow(-1)

    private val _firmwareVersion = MutableStateFlow(-1)


    private val _isProbePlugged = MutableStateFlow(true)

    private val _probeError = MutableStateFlow(0)


    private val _probeTemperatureFeedback = MutableStateFlow(-1)


    private val _temperatureScale = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)

    private val _dot = MutableStateFlow(0.toByte())

    private val _ovenTemperatureFeedback = MutableStateFlow(-1)


    private val _setProbeStatus = MutableStateFlow(0)

    private val _buzzer = MutableStateFlow(false)

    private val _timer = MutableStateFlow(-1)

    private val _countDown = MutableStateFlow(0)

    private val _ssid = MutableStateFlow("")
    private val ssid = _ssid.asStateFlow()

    private val _notification = MutableStateFlow(false)
    private val notification = _notification.asStateFlow()

    private val _systemMode = MutableStateFlow(0.toByte())
    private val systemMode = _systemMode.asStateFlow()

    private val _timerBuzzer = MutableStateFlow(false)
    private val timerBuzzer = _timerBuzzer.asStateFlow()
    private val _ovenBuzzer = MutableStateFlow(false)
    private val ovenBuzzer = _ovenBuzzer.asStateFlow()
    private val _probeBuzzer = MutableStateFlow(false)
    private val probeBuzzer = _probeBuzzer.asStateFlow()

    private val _idle = MutableStateFlow(true)
    private val idle = _idle.asStateFlow()

    //right
    private val _connectStateRight = MutableStateFlow(CONNECT_STATE_RIGHT.UNCONNECTED)

    private val _wifiSetStateRight = MutableStateFlow(SET_WIFI_STATE_RIGHT.NOT_START)

    private val _ovenTemperatureRight = MutableStateFlow(-1)


    private val _probeTemperatureRight = MutableStateFlow(-1)


    private val _firmwareVersionRight = MutableStateFlow(-1)


    private val _isProbePluggedRight = MutableStateFlow(true)
    private val _probeErrorRight = MutableStateFlow(0)

    private val _probeTemperatureFeedbackRight = MutableStateFlow(-1)


    private val _temperatureScaleRight = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)

    private val _dotRight = MutableStateFlow(0.toByte())

    private val _ovenTemperatureFeedbackRight = MutableStateFlow(-1)


    private val _setProbeStatusRight = MutableStateFlow(0)

    private val _buzzerRight = MutableStateFlow(false)

    private val _timerRight = MutableStateFlow(-1)

    private val _countDownRight = MutableStateFlow(0)

    private val _systemModeRight = MutableStateFlow(0.toByte())
    private val systemModeRight = _systemModeRight.asStateFlow()

    private val _timerBuzzerRight = MutableStateFlow(false)
    private val timerBuzzerRight = _timerBuzzerRight.asStateFlow()
    private val _ovenBuzzerRight = MutableStateFlow(false)
    private val ovenBuzzerRight = _ovenBuzzerRight.asStateFlow()
    private val _probeBuzzerRight = MutableStateFlow(false)
    private val probeBuzzerRight = _probeBuzzerRight.asStateFlow()

    private val _idleRight = MutableStateFlow(true)
    private val idleRight = _idleRight.asStateFlow()

}
