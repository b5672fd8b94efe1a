package com.NorneRel.Device.ELT.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.PreferenceHelper
import com.NorneRel.Device.ELT.repository.ELTBLERepository
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual
import com.NorneRel.Device.FMT.repository.FMTWiFiCommandMaker
import com.lorvinix.api.CloudRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Coroutine-driven commands that send snooze, idle, probe feedback, notification token and
// temperature scale requests to the BLE and cloud repositories.
class ELTViewModelDual(
	private val bleRepo: ELTBLERepository,
	private val bleRepoRight: ELTBLERepositoryDual,
	private val repo: CloudRepository
) : ViewModel() {
	private var cid = 0
	private var cidRight = 0

	private val _idle: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val idle: StateFlow<Boolean> = _idle
	private val _idleRight: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val idleRight: StateFlow<Boolean> = _idleRight

	fun snoozeDotRight() {
		viewModelScope.launch {
			if (connectTypeisBTRight == true) {
				// When the sides are swapped, the right-hand command goes to the left repository,
				// and the other way round.
				if (!swapIsClicked) {
					bleRepoRight.writeDot(4)
				} else {
					bleRepo.writeDot(4)
				}
			} else if (device != null) {
				// The counter goes up before each cloud command, so every command carries a new
				// id. Left and right keep separate counters.
				cidRight += 1
				repo.sendCommand(FMTWiFiCommandMaker.snoozeTimer(cidRight), rightDeviceName.value)
			}
		}
	}

	fun setIdle() {
		viewModelScope.launch {
			// The flag is set before the write, so feedback calls that arrive in the meantime are
			// dropped. Nothing in this class clears it.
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

	fun updateProbeTemperatureFeedbackForGrillGuide(temperature: CharSequence) {
		if (!idle.value) {
			viewModelScope.launch {
				// The probe dot is written first only while the probe status is still 0.
				if (setProbeStatus.value == 0) {
					_setProbeDot()
				}

				_setProbeTemperatureFeedback(temperature)
			}
		}
	}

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

	fun updateNotificationToken() {
		viewModelScope.launch {
			if (device == null) return@launch

			// The nickname is stored under "<device name> nickname" and falls back to the device
			// name.
			repo.updateNotificationToken(PreferenceHelper.read("${leftDeviceName.value} nickname", leftDeviceName.value), leftDeviceName.value)

			// Keeps the two token updates one second apart.
			delay(1000)

			repo.updateNotificationToken(PreferenceHelper.read("${rightDeviceName.value} nickname", rightDeviceName.value), rightDeviceName.value)
		}
	}

	fun setTemperatureScale(scale: ELTBLERepository.TEMPERATURE_SCALE) {
		viewModelScope.launch {
			applyTemperatureScale(scale)
		}
	}
}
