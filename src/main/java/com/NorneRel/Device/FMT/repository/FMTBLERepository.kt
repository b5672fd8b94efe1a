/*
 * Reads and writes one BLE device's GATT characteristics, decoding fixed byte layouts into
 * temperatures, settings and text. The device address comes from the saved state's "Device" entry
 * and is the default target of connect. Every read and write goes through the private BLEClient
 * extensions at the end, which look the characteristic up by UUID. When that lookup fails, writes
 * do nothing and reads report error -1. Each read method then turns a failure into a sentinel
 * value such as -1, null or an empty string.
 */
package com.NorneRel.Device.FMT.repository

import androidx.lifecycle.SavedStateHandle
import com.NorneRel.Device.Device
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class FMTBLERepository @Inject constructor(
    private val bleClient: BLEClient,
    savedStateHandle: SavedStateHandle
)  {
    /**
     * Null when the saved state holds no Device under "Device".
     */
    private val address: String? = savedStateHandle.get<Device>("Device")?.deviceAddress

    fun connect(
        address: String? = this.address,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): Flow<Boolean> {
        // Without an address the client is never called and the flow emits only false.
        return address?.let { bleClient.connect(it, uuidList, scope) } ?: flowOf(false)
    }

    fun disconnect() {
        bleClient.disconnect()
    }

    suspend fun readProbeTemperature(): Triple<Int, Boolean, Int> {
        val (data, err) = bleClient.read(PROFILE_C_UUID)
        if (data == null || err != 0)
            return Triple(-1, false, -1)
        // Big-endian with bytes masked to 0..255, so 0x01, 0x2C gives 1*256+44 = 300, and 0xFF
        // bytes never go negative.
        val temperature = (data[0].toInt() and 0xFF) * 256 + (data[1].toInt() and 0xFF)
        // The dot flag is true when byte 2 is zero, the reverse of the other flags here.
        val dot = data[2].toInt() == 0
        val temperatureScale = data[3].toInt()
        return Triple(temperature, dot, temperatureScale)
    }

    /**
     * Decodes the same characteristic that readSystemMode reads, with the scale at byte 2.
     */
    suspend fun readOvenTemperature(): Pair<Int, Int> {
        val (data, err) = bleClient.read(PROFILE_B_UUID)
        if (data == null || err != 0)
            return Pair(-1,-1)
        val temperature = (data[0].toInt() and 0xFF) * 256 + (data[1].toInt() and 0xFF)
        val temperatureScale = data[2].toInt()
        return Pair(temperature, temperatureScale)
    }

    enum class TEMPERATURE_SCALE(val symbol: String) { FAHRENHEIT("F"), CELSIUS("C") }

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
     * Bytes 0 to 4 must be present or indexing throws; only bytes 5 to 7 are optional.
     */
    suspend fun readProfileF(): ProfileF? {
        val (data, err) = bleClient.read(PROFILE_F_UUID)
        if (data == null || err != 0)
            return null

        val scale =
            if (data[0] > 0)
                TEMPERATURE_SCALE.CELSIUS
            else
                TEMPERATURE_SCALE.FAHRENHEIT
        val dot = data[1]
        val buzzer = data[2].toInt() != 0
        // Timer is stored little-endian in bytes 3 and 4
        val timer = (data[4].toInt() and 0xFF) * 256 + (data[3].toInt() and 0xFF)
        val (timerBuzzer, ovenBuzzer, probeBuzzer) = try {
            Triple(data[5].toInt() != 0, data[6].toInt() != 0, data[7].toInt() != 0)
        } catch (e: IndexOutOfBoundsException) {
            // If any of bytes 5 to 7 is missing, all three buzzer flags fall back to false.
            Triple(false, false, false)
        }
        return ProfileF(scale, dot, buzzer, timer, timerBuzzer, ovenBuzzer, probeBuzzer)
    }

    suspend fun readOvenTemperatureFeedback(): Int {
        val (data, err) = bleClient.read(PROFILE_D_UUID)
        if (data == null || err != 0)
            return -1
        return data[0].toInt().and(0xFF) * 256 + data[1].toInt().and(0xFF)
    }

    suspend fun readProbeTemperatureFeedback(): Int {
        val (data, err) = bleClient.read(PROFILE_E_UUID)
        if (data == null || err != 0)
            return -1
        return data[0].toInt().and(0xFF) * 256 + data[1].toInt().and(0xFF)
    }

    /**
     * Decodes the raw bytes as UTF-8 text; a read failure gives an empty string.
     */
    suspend fun readScannedResults(): String {
        val (data, err) = bleClient.read(PROFILE_A_UUID)
        if (data == null || err != 0)
            return ""
        return String(data)
    }

    /**
     * Returns 0 on an error or on null data, 1 when fewer than four bytes arrive, and byte 3
     * otherwise.
     */
    suspend fun readSystemMode(): Byte {
        val (data, err) = bleClient.read(PROFILE_B_UUID)
        return if (err != 0)
            0
        else try {
            data?.get(3) ?: 0
        } catch (e: IndexOutOfBoundsException) {
            1
        }
    }

    suspend fun writeTemperatureScale(s: Byte) {
        bleClient.write(PROFILE_F_UUID, byteArrayOf(s))
    }

    suspend fun writeTimer(timer: Byte) {
        bleClient.write(PROFILE_B_UUID, byteArrayOf(timer))
    }

    /**
     * Sends the temperature as the UTF-8 bytes of the string, not as a number.
     */
    suspend fun writeOvenTemperatureFeedback(temperature: String) {
        bleClient.write(PROFILE_D_UUID, temperature)
    }

    suspend fun writeProbeTemperatureFeedback(temperature: String) {
        bleClient.write(PROFILE_E_UUID, temperature)
    }

    suspend fun writeDot(dot: Byte) {
        bleClient.write(PROFILE_C_UUID, byteArrayOf(dot))
    }

    suspend fun writeSystemMode(mode: Byte) {
        bleClient.write(PROFILE_A_UUID, byteArrayOf(mode))
    }

    /**
     * For example, "home" yields "04home" followed by the password. The length counts UTF-8 bytes,
     * so a 100-byte SSID gets a three-digit prefix.
     */
    suspend fun writeWiFi(ssid: String, password: String) {
        // Two-digit SSID length prefix, then SSID and password
        val formattedSsid = ssid.toByteArray().size.toString().padStart(2, '0') + ssid + password
        bleClient.write(PROFILE_A_UUID, formattedSsid)
    }

    private companion object {
        val PROFILE_A_UUID: UUID = UUID.fromString("0000aa01-0000-1000-8000-00805f9b34fb")
        val PROFILE_B_UUID: UUID = UUID.fromString("0000bb01-0000-1000-8000-00805f9b34fb")
        val PROFILE_C_UUID: UUID = UUID.fromString("0000cc01-0000-1000-8000-00805f9b34fb")
        val PROFILE_D_UUID: UUID = UUID.fromString("0000dd01-0000-1000-8000-00805f9b34fb")
        val PROFILE_E_UUID: UUID = UUID.fromString("0000ee01-0000-1000-8000-00805f9b34fb")
        val PROFILE_F_UUID: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")

        /**
         * Handed to bleClient.connect together with the address.
         */
        val uuidList = listOf(
            PROFILE_A_UUID, PROFILE_B_UUID, PROFILE_C_UUID,
            PROFILE_D_UUID, PROFILE_E_UUID, PROFILE_F_UUID
        )
    }

}

/**
 * The text is encoded with toByteArray, which uses UTF-8.
 */
private suspend fun BLEClient.write(uuid: UUID, string: String) {
    this.getGATTCharacteristic(uuid)?.let { char ->
        this.writeCharacteristic(char, string.toByteArray())
    }
}

private suspend fun BLEClient.write(uuid: UUID, hex: ByteArray) {
    this.getGATTCharacteristic(uuid)?.let { char ->
        this.writeCharacteristic(char, hex)
    }
}

/**
 * The return inside let exits the whole function with the first value the read flow emits. Only a
 * missing characteristic reaches the (null, -1) fallback.
 */
private suspend fun BLEClient.read(uuid: UUID): Pair<ByteArray?, Int> {
    this.getGATTCharacteristic(uuid)?.let { char ->
        return this.readCharacteristic(char).first()
    }
    return Pair(null, -1)
}
