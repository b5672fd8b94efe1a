@file:JvmName("FMTBLERepositoryKt")

package com.NorneRel.Device.FMT.repository

import kotlinx.coroutines.flow.first
import java.util.UUID

/**
 * If the characteristic is not found, nothing is written and no error is raised.
 */
private suspend fun BLEClient.write(uuid: UUID, string: String) {
    this.getGATTCharacteristic(uuid)?.let { char ->
        char.setValue(string)
        this.writeCharacteristic(char)
    }
}

private suspend fun BLEClient.write(uuid: UUID, hex: ByteArray) {
    this.getGATTCharacteristic(uuid)?.let { char ->
        char.setValue(hex)
        this.writeCharacteristic(char)
    }
}

/**
 * Returns (null, -1) when the characteristic is not found. Otherwise returns only the first value
 * the read flow emits.
 */
private suspend fun BLEClient.read(uuid: UUID): Pair<ByteArray?, Int> {
    this.getGATTCharacteristic(uuid)?.let { char ->
        return this.readCharacteristic(char).first()
    }
    return Pair(null, -1)
}
