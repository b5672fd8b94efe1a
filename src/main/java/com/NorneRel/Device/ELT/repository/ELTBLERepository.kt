/*
 * Reads from and writes to an ELT device through six GATT characteristics of a BLEClient. Raw
 * bytes are decoded into temperatures, modes and settings, and values are encoded for writing. The
 * device address comes from the saved-state "Device" entry. Every read goes through the read
 * helper, which returns null and -1 when the characteristic is not found. Each reader turns that,
 * or any nonzero status, into a sentinel: -1, false, null or an empty string. Writes to a missing
 * characteristic do nothing and report no error.
 */
package com.NorneRel.Device.ELT.repository

import androidx.lifecycle.SavedStateHandle
import com.NorneRel.Device.Device
import com.NorneRel.Device.FMT.repository.BLEClient
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class ELTBLERepository @Inject constructor(
    private val bleClient: BLEClient,
    savedStateHandle: SavedStateHandle
) {

    /**
     * This is null when saved state has no "Device" entry, and connect then emits only false.
     */
    private val address: String? = savedStateHandle.get<Device>("Device")?.deviceAddress

    enum class TEMPERATURE_SCALE(val symbol: String)  {
        FAHRENHEIT("F"),
        CELSIUS("C")
    }
    data class ProfileF(
        val scale: TEMPERATURE_SCALE,
        val dot: Byte,
        val buzzer: Boolean,
        val timer: Int,
        val timerBuzzer: Boolean,
        val ovenBuzzer: Boolean,
        val probeBuzzer: Boolean
    )

    /**
     * Without a scope argument, each call creates a new IO scope. All six characteristic UUIDs are
     * handed to the client.
     */
    fun connect(address: String? = this.address, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): Flow<Boolean> {
        if (address == null) return flowOf(false)
        return bleClient.connect(address, uuidList, scope)

    }

    fun disconnect() {
        bleClient.disconnect()
    }

    suspend fun readProbeTemperature(): Triple<Int, Boolean, Int> {
        val (value, status) = bleClient.read(PROFILE_C_UUID)
        if (value == null || status != 0) return Triple(-1, false, -1)
        // Big-endian decode: bytes 0x01 and 0x2C give 1*256 + 44 = 300. The "and 0xff" masks stop
        // sign extension, so a raw 0xFF byte counts as 255, not -1.
        val temperature = ((value[0].toInt() and 0xff) * 256) + (value[1].toInt() and 0xff)
        val dot = value[2] == 0x00.toByte()
        val state = value[3].toInt()
        return Triple(temperature, dot, state)
    }

    suspend fun readOvenTemperature(): Triple<Int, Int, Boolean> {
        val (value, status) = bleClient.read(PROFILE_B_UUID)
        if (value == null || status != 0) return Triple(-1, -1, false)
        // A value shorter than six bytes makes index 5 throw, and bytes 0 and 1 are used instead.
        // Each byte falls back on its own, so a six-byte value pairs byte 5 with byte 1.
        val temperatureH = try {
            value[5].toInt()
        } catch (e: Exception) {
            value[0].toInt()
        }
        val temperatureL = try {
            value[6].toInt()
        } catch (e: Exception) {
            value[1].toInt()
        }
        val temperature = ((temperatureH and 0xff) * 256) + (temperatureL and 0xff)
        // The mode is byte 2 as a signed Int. Fire is true when byte 4 is nonzero.
        val mode = value[2].toInt()
        val fire = value[4] != 0x00.toByte()
        return Triple(temperature, mode, fire)
    }

    suspend fun readProfileF(): ProfileF? {
        val (value, status) = bleClient.read(PROFILE_F_UUID)
        if (value == null || status != 0) return null
        // Bytes compare as signed values, so 0x01 through 0x7F select Celsius. Zero, or 0x80
        // through 0xFF, select Fahrenheit.
        val scale = if (value[0] > 0x00.toByte()) TEMPERATURE_SCALE.CELSIUS else TEMPERATURE_SCALE.FAHRENHEIT
        val dot = value[1]
        val buzzer = value[2] != 0x00.toByte()
        // Unlike the temperatures, the timer is little-endian: byte 3 = 0x2C and byte 4 = 0x01
        // give 300.
        val timer = ((value[4].toInt() and 0xff) * 256) + (value[3].toInt() and 0xff)
        // A value shorter than eight bytes sets all three buzzer flags to false together, even if
        // bytes 5 or 6 are present.
        val (timerBuzzer, ovenBuzzer, probeBuzzer) = try {
            Triple(value[5] != 0x00.toByte(), value[6] != 0x00.toByte(), value[7] != 0x00.toByte())
        } catch (e: IndexOutOfBoundsException) {
            Triple(false, false, false)
        }
        return ProfileF(scale, dot, buzzer, timer, timerBuzzer, ovenBuzzer, probeBuzzer)
    }

    suspend fun readOvenTemperatureFeedback(): Int {
        val (value, status) = bleClient.read(PROFILE_D_UUID)
        if (value == null || status != 0) return -1
        // Uses the same big-endian decode as the probe temperature, with -1 for a failed read.
        return ((value[0].toInt() and 0xff) * 256) + (value[1].toInt() and 0xff)
    }

    suspend fun readProbeTemperatureFeedback(): Int {
        val (value, status) = bleClient.read(PROFILE_E_UUID)
        if (value == null || status != 0) return -1
        return ((value[0].toInt() and 0xff) * 256) + (value[1].toInt() and 0xff)
    }

    suspend fun readScannedResults(): String {
        val (value, status) = bleClient.read(PROFILE_A_UUID)
        if (value == null || status != 0) return ""
        // Kotlin's String(ByteArray) decodes as UTF-8. A failed read returns "", the same as an
        // empty scan result.
        return String(value)
    }

    /**
     * Uses byte 3 of the characteristic the oven temperature reads. A nonzero status or a null
     * value gives 0, and a value shorter than four bytes gives 1.
     */
    suspend fun readSystemMode(): Byte {
        val (value, status) = bleClient.read(PROFILE_B_UUID)
        if (status != 0) return 0

        return try {
            value?.get(3) ?: 0
        } catch (e: IndexOutOfBoundsException) {
            1
        }
    }

    suspend fun writeTemperatureScale(s: Byte) {
        bleClient.write(PROFILE_F_UUID, byteArrayOf(s))
    }

    /**
     * Writes one byte to the same characteristic that readOvenTemperature and readSystemMode read.
     */
    suspend fun writeTimer(timer: Byte) {
        bleClient.write(PROFILE_B_UUID, byteArrayOf(timer))
    }

    suspend fun writeOvenTemperatureFeedback(temperature: String) {
        bleClient.write(PROFILE_D_UUID, temperature)
    }

    suspend fun writeProbeTemperatureFeedback(temperature: String) {
        bleClient.write(PROFILE_E_UUID, temperature)
    }

    suspend fun writeDot(dot: Byte) {
        bleClient.write(PROFILE_C_UUID, byteArrayOf(dot))
    }

    suspend fun writeIdle() {
        // Writes the fixed byte 0x05 to the characteristic that writeDot also writes.
        bleClient.write(PROFILE_C_UUID, byteArrayOf(0x05.toByte()))
    }

    suspend fun writeSystemMode(mode: Byte) {
        bleClient.write(PROFILE_A_UUID, byteArrayOf(mode))
    }

    suspend fun writeWiFi(ssid: String, password: String) {
        // SSID and password have no separator, so the two-digit byte-length prefix marks where the
        // SSID ends. For example, "net1" and "abc" give "04net1abc".
        val packet = "${ssid.toByteArray().size.toString().padStart(2, '0')}$ssid$password"
        bleClient.write(PROFILE_A_UUID, packet)
    }

    private companion object {
        val PROFILE_A_UUID: UUID = UUID.fromString("0000aa01-0000-1000-8000-00805f9b34fb")
        val PROFILE_B_UUID: UUID = UUID.fromString("0000bb01-0000-1000-8000-00805f9b34fb")
        val PROFILE_C_UUID: UUID = UUID.fromString("0000cc01-0000-1000-8000-00805f9b34fb")
        val PROFILE_D_UUID: UUID = UUID.fromString("0000dd01-0000-1000-8000-00805f9b34fb")
        val PROFILE_E_UUID: UUID = UUID.fromString("0000ee01-0000-1000-8000-00805f9b34fb")
        val PROFILE_F_UUID: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
        /**
         * connect passes this list, so it must include every characteristic the methods use.
         */
        val uuidList: List<UUID> = listOf(
            PROFILE_A_UUID,
            PROFILE_B_UUID,
            PROFILE_C_UUID,
            PROFILE_D_UUID,
            PROFILE_E_UUID,
            PROFILE_F_UUID
        )
    }

}

/**
 * The string is sent as its UTF-8 bytes.
 */
private suspend fun BLEClient.write(uuid: UUID, data: String) {

    val characteristic = getGATTCharacteristic(uuid)

    if (characteristic != null) {
        writeCharacteristic(characteristic, data.toByteArray())
    }
}

private suspend fun BLEClient.write(uuid: UUID, data: ByteArray) {

    val characteristic = getGATTCharacteristic(uuid)

    if (characteristic != null) {
        writeCharacteristic(characteristic, data)
    }

}

/**
 * Only the first value emitted by readCharacteristic is used, and the call suspends until that
 * value arrives.
 */
internal suspend fun BLEClient.read(uuid: UUID): Pair<ByteArray?, Int> {

    val characteristic = getGATTCharacteristic(uuid) ?: return Pair(null, -1 )

    return readCharacteristic(characteristic).first()
}
