package com.NorneRel.Device.ELT.repository

import com.NorneRel.Device.FMT.repository.BLEClient
import java.util.UUID
import kotlinx.coroutines.flow.first

private suspend fun BLEClient.write(uuid: UUID, data: String) {

    val characteristic = getGATTCharacteristic(uuid)

    if (characteristic != null) {
        characteristic.setValue(data)
        writeCharacteristic(characteristic)
    }
}

private suspend fun BLEClient.write(uuid: UUID, data: ByteArray) {

    val characteristic = getGATTCharacteristic(uuid)

    // If the characteristic is missing, nothing is written and nothing is reported.
    if (characteristic != null) {
        characteristic.value = data
        writeCharacteristic(characteristic)
    }

}

internal suspend fun BLEClient.read(uuid: UUID): Pair<ByteArray?, Int> {

    val characteristic = getGATTCharacteristic(uuid) ?: return Pair(null, -1 )

    // Suspends until the read flow emits once and returns only that first pair.
    return readCharacteristic(characteristic).first()
}
