package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import com.lorvinix.api.CloudRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

// Probe dot, cancel and snooze commands, sent over Bluetooth or through the cloud.
@HiltViewModel
class ELTViewModelDual @Inject constructor(
    private val repo: CloudRepository,
    private val bleRepo: ELTBLERepository,
    private val bleRepoRight: ELTBLERepositoryDual
) :
    ViewModel() {

    var connectTypeisBT : Boolean? = null
    var connectTypeisBTRight : Boolean? = null
    var cid = 0
    private var cidRight = 0
    private val _setProbeStatus = MutableStateFlow(0)
    private val _setProbeStatusRight = MutableStateFlow(0)

    fun setProbeTemperatureFeedbackRight(temperature: CharSequence) {
        viewModelScope.launch { _setProbeTemperatureFeedbackRight(temperature)}
    }

    private suspend fun _setProbeDot() {
        // The dot is written only over Bluetooth and only while the status is 0. Setting it to 2
        // blocks repeat writes until cancelProbeDot resets it.
        if (connectTypeisBT == true && setProbeStatus.value == 0){
            bleRepo.writeDot(0x02)
            _setProbeStatus.value = 2
        }
    }

    private suspend fun _setProbeDotRight() {
        if (connectTypeisBTRight == true && setProbeStatusRight.value == 0) {
            bleRepoRight.writeDot(0x02)
            _setProbeStatusRight.value = 2
        }
    }

    fun setProbeDot() {
        viewModelScope.launch { _setProbeDot() }
    }

    fun setProbeDotRight() {
        viewModelScope.launch { _setProbeDotRight() }
    }


    fun cancelProbeDot() {
        viewModelScope.launch {
            // The status is reset before any command is sent, and even when nothing is sent, so a
            // later setProbeDot can write again.
            _setProbeStatus.value = 0
            // 更新device上的temperature alert (cancel)
            if (connectTypeisBT == true) {
                skipToReadBT = 3
                // When swapIsClicked is set, the left cancel goes to the right-side repository.
                if (!swapIsClicked) {
                    bleRepo.writeDot(0x02)
                } else {
                    bleRepoRight.writeDot(0x02)
                }
            } else if (device != null) {
                skipToReadCloud = 3
                // The left cancel and snooze commands share cid, which is incremented before each
                // send, so the first id is 1. The right side uses its own cidRight.
                cid += 1
                repo.sendCommand(
                    FMTWiFiCommandMaker.cancelProbeBuzz(cid),
                    leftDeviceName.value
                )
            }
        }
    }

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

    fun snoozeDot() {
        viewModelScope.launch {
            if (connectTypeisBT == true) {
                if (!swapIsClicked) {
                    // Snooze writes 0x04, where set and cancel both write 0x02.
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

}
