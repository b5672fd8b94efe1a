package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import com.NorneRel.Device.Device
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.ranges.IntRange

class ELTViewModelDual() : ViewModel() {
  /**
   * Only read here, by checkLeftAndRight, to choose which device fields map to each side.
   */
  private var swapLeftAndRight: Boolean = false




  fun disconnect() {
    bleRepo.disconnect()
    bleRepoRight.disconnect()
  }

  /**
   * Both connections are closed when the ViewModel is discarded, as well as on an explicit
   * disconnect().
   */
  override fun onCleared() {
    super.onCleared()
    bleRepo.disconnect()
    bleRepoRight.disconnect()
  }


  val bleRepo: ELTBLERepository
  val bleRepoRight: ELTBLERepositoryDual




  // Temperature ranges in Fahrenheit
  private val ovenRangeF: IntRange
  private val probeRangeF: IntRange
  private val ovenNonErrRangeF: IntRange
  private val probeNonErrRangeF: IntRange


  fun convertOvenRangeToFahrenheitToCelsius(): IntRange {
    // The ranges are stored in Fahrenheit and converted on each call, so the result follows the
    // scale at call time.
    return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
      IntRange(fahrenheitToCelsius(ovenRangeF.first), fahrenheitToCelsius(ovenRangeF.last))
    } else {
      ovenRangeF
    }
  }


  // Helper function for temperature conversion
  private fun fahrenheitToCelsius(fahrenheit: Int): Int {
    // toInt() truncates toward zero rather than flooring, so 212 gives 100, 100 gives 37 (from
    // 37.8) and 0 gives -17 (from -17.8).
    return ((fahrenheit - 32) * 5.0 / 9.0).toInt()
  }

  fun convertProbeRangeToFahrenheitToCelsius(): IntRange {
    return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
      IntRange(fahrenheitToCelsius(probeRangeF.first), fahrenheitToCelsius(probeRangeF.last))
    } else {
      probeRangeF
    }
  }

  fun convertOvenNonErrRangeToFahrenheitToCelsius(): IntRange {
    return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
      // Only the upper bound is converted. In Celsius the lower bound is always 1, whatever
      // ovenNonErrRangeF.first holds.
      IntRange(1, fahrenheitToCelsius(ovenNonErrRangeF.last))
    } else {
      ovenNonErrRangeF
    }
  }
  fun convertProbeNonErrRangeToFahrenheitToCelsius(): IntRange {
    return if (temperatureScale.value == ELTBLERepository.TEMPERATURE_SCALE.CELSIUS) {
      // Same as the oven variant: a fixed lower bound of 1 and only the upper bound converted.
      IntRange(1, fahrenheitToCelsius(probeNonErrRangeF.last))
    } else {
      probeNonErrRangeF
    }
  }





  //Device_Mac_Left_ Right
  private lateinit var leftDeviceMac: String
  private lateinit var rightDeviceNameMac: String
  val _leftDeviceName  : MutableStateFlow<String> = MutableStateFlow("")
  val _rightDeviceName : MutableStateFlow<String> = MutableStateFlow("")

  //CONNECT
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



  //SET WIFI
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

  enum class OTA_STATE_RIGHT {
    NOT_START,
    SUCCESS,
    FAILED,
    DOING,
    CONNECTED,
    CONNECTING,
    NOT_CONNECTED
  }


  private val device: Device?

  private var cid: Int = 0
  private var cidRight: Int = 0

  /**
   * Requires device to be non-null; otherwise the first !! throws. This is the only place
   * leftDeviceMac and rightDeviceNameMac are assigned, so reading them before a call here throws
   * UninitializedPropertyAccessException.
   */
  fun checkLeftAndRight() {
    // When swapped, channel1_name and channel2_name feed the left side, and name and deviceAddress
    // feed the right.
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

  private val _ovenTemperature = MutableStateFlow(0)

  private val _probeTemperature = MutableStateFlow(0)

  private val _firmwareVersion = MutableStateFlow(0)

  private val _isProbePlugged = MutableStateFlow(false)

  private val _probeError = MutableStateFlow(0)

  private val _probeTemperatureFeedback = MutableStateFlow(0)

  /**
   * Starts in Fahrenheit, matching the units of the stored ranges. It is public and mutable,
   * unlike most of the other per-channel flows.
   */
  val _temperatureScale = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)

  private val _dot = MutableStateFlow(0.toByte())

  private val _setProbeStatus = MutableStateFlow(0)

  private val _buzzer = MutableStateFlow(false)

  private val _timer = MutableStateFlow(0)

  private val _systemMode = MutableStateFlow(0.toByte())

  private val _timerBuzzer = MutableStateFlow(false)

  private val _ovenBuzzer = MutableStateFlow(false)

  private val _probeBuzzer = MutableStateFlow(false)

  private val _idle = MutableStateFlow(false)


  /**
   * Each Right flow mirrors a left-channel flow of the same name and default.
   * swapLeftAndRightValue exchanges every pair, so a new pair must be added there too.
   */
  private val _ovenTemperatureRight = MutableStateFlow(0)


  private val _probeTemperatureRight = MutableStateFlow(0)


  private val _firmwareVersionRight = MutableStateFlow(0)


  private val _isProbePluggedRight = MutableStateFlow(false)


  private val _probeErrorRight = MutableStateFlow(0)


  private val _probeTemperatureFeedbackRight = MutableStateFlow(0)


  val _temperatureScaleRight = MutableStateFlow(ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT)


  private val _dotRight = MutableStateFlow(0.toByte())


  private val _setProbeStatusRight = MutableStateFlow(0)


  private val _buzzerRight = MutableStateFlow(false)


  private val _timerRight = MutableStateFlow(0)


  private val _systemModeRight = MutableStateFlow(0.toByte())


  private val _timerBuzzerRight = MutableStateFlow(false)


  private val _ovenBuzzerRight = MutableStateFlow(false)


  private val _probeBuzzerRight = MutableStateFlow(false)


  private val _idleRight = MutableStateFlow(false)

}
