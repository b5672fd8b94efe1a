package com.NorneRel.Device.ELT.repository

import java.util.UUID
import kotlinx.coroutines.flow.first

private suspend fun BLEClientDual.write(uuid: UUID, data: String) {

    val characteristic = getGATTCharacteristic(uuid)

    // An unknown UUID makes the write a silent no-op; callers get no error.
    if (characteristic != null) {
        characteristic.setValue(data)
        writeCharacteristic(characteristic)
    }
}

private suspend fun BLEClientDual.write(uuid: UUID, data: ByteArray) {

    val characteristic = getGATTCharacteristic(uuid)

    if (characteristic != null) {
        characteristic.value = data
        writeCharacteristic(characteristic)
    }

}

internal suspend fun BLEClientDual.read(uuid: UUID): Pair<ByteArray?, Int> {

    // A null value with status -1 marks a characteristic that could not be found.
    val characteristic = getGATTCharacteristic(uuid) ?: return Pair(null, -1 )

    return readCharacteristic(characteristic).first()
}
