package com.NorneRel.Device.ELT.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorvinix.api.CloudRepository
import com.lorvinix.model.GrillState
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds a left and a right unit side by side; each left field and enum has a Right twin that the
 * cloud and Wi-Fi loops update on their own.
 */
class ELTViewModelDual(
    private val repo: CloudRepository,

) : ViewModel() {
    var grillState: GrillState? = null
    var grillStateRight: GrillState? = null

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

    private val _connectState = MutableStateFlow(CONNECT_STATE.CONNECTING)
    private val _connectStateRight = MutableStateFlow(CONNECT_STATE_RIGHT.CONNECTING)

    private val _wifiSetStateRight = MutableStateFlow(SET_WIFI_STATE_RIGHT.NOT_START)

    private var checkWiFiConnection = 0
    private var checkWiFiConnectionRight = 0

    // Polls the cloud for the grill state of every unit that is not connected over Bluetooth
    private fun cloudModeSetUp() {
        viewModelScope.launch {
            if(connectTypeisBT == false) {
                _connectState.value = CONNECT_STATE.CONNECTING


                grillState = repo.getGrillState(leftDeviceName.value)

                // A first read that fails isValid leaves the state at CONNECTING until the loop
                // gets any non-null state.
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

            // Each pass waits 5 s, plus another 5 s after the left read when the left unit is on
            // cloud, so the right unit is read every 10 s then and every 5 s when the left is on
            // Bluetooth.
            while (isActive) {
                delay(5000)
                if(connectTypeisBT == false) {

                    // Each positive count skips one left read per pass, e.g. 2 skips about 20 s of
                    // reads.
                    if (skipToReadCloud > 0) {
                        skipToReadCloud -= 1
                    } else {
                        grillState = repo.getGrillState(leftDeviceName.value)

                        // Unlike the first read, isValid is not checked here; only a null result
                        // is ignored.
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

    internal fun checkWiFiLoop() {
        viewModelScope.launch {
            while (true) {

                // Counted before the wait and never reset here, so from zero the loop gives up
                // after three 10 s checks, about 30 s.
                checkWiFiConnection += 1

                delay(10000)

                if (device != null) {
                    grillState = repo.getGrillState(leftDeviceName.value)

                    val grillTimeStamp = grillState?.metadata!!.reported.deviceInfo.deviceTimeStamp.moduleIsOnTimeStamp


                    // Compared as epoch seconds; e.g. now 1000 and stamp 985 gives 15, which
                    // counts as online.
                    val currentTime = System.currentTimeMillis() / 1000
                    val seconds = currentTime.minus(grillTimeStamp).toInt()

                    // A stamp ahead of the clock gives a negative value and also passes.
                    if (seconds < 30) {
                        _wifiSetState.value = SET_WIFI_STATE.SUCCESS

                        // Leaving here skips the attempt check, so FAILED never overwrites
                        // SUCCESS.
                        break
                    }



                }
                // Also reached when device is null, so those passes still use up attempts.
                if (checkWiFiConnection >= 3) {
                    _wifiSetState.value = SET_WIFI_STATE.FAILED
                    break
                }
            }
        }
    }
    internal fun checkWiFiLoopRight() {
        viewModelScope.launch {
            while (true) {

                // Same counting as the left loop, on its own counter.
                checkWiFiConnectionRight += 1

                delay(10000)

                if (device != null) {
                    grillStateRight = repo.getGrillState(rightDeviceName.value)

                    val grillTimeStamp = grillStateRight?.metadata!!.reported.deviceInfo.deviceTimeStamp.moduleIsOnTimeStamp


                    val currentTime = System.currentTimeMillis() / 1000
                    val seconds = currentTime.minus(grillTimeStamp).toInt()
                    Log.e("TAG", "checkWiFiLoop: CHECHING $grillTimeStamp $seconds $currentTime" )

                    if (seconds < 30) {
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

}
