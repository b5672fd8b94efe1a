package com.NorneRel.Device.ELT.repository

import androidx.lifecycle.SavedStateHandle
import com.NorneRel.Device.Device
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class ELTBLERepositoryDual @Inject constructor(private val bleClient : BLEClientDual, savedStateHandle: SavedStateHandle){
    /**
     * This is null when the saved state has no "Device" entry, and then connect emits false.
     */
    private val address = savedStateHandle.get<Device>("Device")?.deviceAddress
    
    private companion object{
        val PROFILE_A_UUID = UUID.fromString("0000aa01-0000-1000-8000-00805f9b34fb")
        val PROFILE_B_UUID = UUID.fromString("0000bb01-0000-1000-8000-00805f9b34fb")
        val PROFILE_C_UUID = UUID.fromString("0000cc01-0000-1000-8000-00805f9b34fb")
        val PROFILE_D_UUID = UUID.fromString("0000dd01-0000-1000-8000-00805f9b34fb")
        val PROFILE_E_UUID = UUID.fromString("0000ee01-0000-1000-8000-00805f9b34fb")
        val PROFILE_F_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
        /**
         * All six characteristics are handed to the client on connect.
         */
        val uuidList = listOf(PROFILE_A_UUID, PROFILE_B_UUID, PROFILE_C_UUID, PROFILE_D_UUID, PROFILE_E_UUID, PROFILE_F_UUID)
    }

    /**
     * If no scope is passed, each call builds a new IO scope.
     */
    fun connect(address: String? = this.address, scope : CoroutineScope = CoroutineScope(Dispatchers.IO)) : Flow<Boolean> {
        return if (address != null) {
            bleClient.connect(address, uuidList, scope)
        } else {
            // Without an address, bleClient is never called and the flow emits a single false.
            flowOf(false)
        }
    }

    fun disconnect(){
        bleClient.disconnect()
    }

    /**
     * Read probe temperature state
     *
     * Returns a triple with the probe's current temperature as int, a boolean
     * that is true when the check byte is zero, and the through temperature byte
     *
     * @return A triple, with temp as an int, status as a bool and through temp as an int
     */
    suspend fun readProbeTemperature(): Triple<Int, Boolean, Int>{
        val (output, status ) = bleClient.read(PROFILE_C_UUID)

        if ((output != null) and (status == 0)) {
            // output is non-null here because the condition above requires it. The 0xFF mask turns
            // a negative byte into 0..255.
            val firstByte = 0xFF and output!![0].toInt()
            val secondByte = 0xFF and output[1].toInt()

            // The check byte is compared unmasked, so only an exact zero counts as true.
            val check = output[2].toInt()
            // thruTemp is not masked, so it stays a signed value from -128 to 127.
            val thruTemp = output[3]
            // Big-endian, high byte first: bytes 0x01, 0x2C give 256 * 1 + 44 = 300.
            return Triple(
                first = 256 * firstByte + secondByte,
                second = check == 0,
                thruTemp.toInt()
            )
        } else {
            // -1 marks a failed read. A decoded temperature is always between 0 and 65535, so it
            // can never be -1.
            return Triple(-1, false, -1)
        }
    }

    /**
     * Read oven temperature state
     *
     * Returns a triple with the oven's current temperature as int, the unit byte
     * as int, and a boolean representing the boost state
     *
     * @return A triple, with temp as an int, unit as an int and boost state as a bool
     */
    suspend fun readOvenTemperature(): Triple<Int, Int, Boolean>{
        val (output,status) = bleClient.read(PROFILE_B_UUID)

        if ((output!=null) && (status==0)) {
            // A payload of seven bytes or more has the temperature at indexes 5 and 6. A shorter
            // one uses indexes 0 and 1. Each byte falls back on its own.
            val firstByte = try {
                0xFF and output[5].toInt()
            } catch (e: Exception){
                0xFF and output[0].toInt()
            }
            val secondByte = try {
                0xFF and output[6].toInt()
            } catch (e: Exception) {
                0xFF and output[1].toInt()
            }
            val unit = output[2]
            // Any nonzero byte means boost is on.
            val boostState = output[4].toInt() != 0
            return Triple(
                256 * firstByte + secondByte,
                unit.toInt(),
                boostState
            )
        } else {
            return Triple(-1, -1, false)
        }
    }

    data class ProfileF(val scale: ELTBLERepository.TEMPERATURE_SCALE, val dot: Byte, val buzzer: Boolean, val timer: Int, val timerBuzzer: Boolean, val ovenBuzzer: Boolean, val probeBuzzer: Boolean)
    suspend fun readProfileF(): ProfileF? {
        val (output, status) = bleClient.read(PROFILE_F_UUID)
        if ((output!=null) && (status==0)) {
            // The comparison is on a signed byte, so 0x80..0xFF are negative and select
            // Fahrenheit.
            val scale = if (output[0] > 0) ELTBLERepository.TEMPERATURE_SCALE.CELSIUS else ELTBLERepository.TEMPERATURE_SCALE.FAHRENHEIT
            val dot = output[1]
            val buzzer = output[2] != 0.toByte()
            // Little-endian, low byte first, unlike the temperature reads: bytes 0x2C, 0x01 give
            // 44 + 256 * 1 = 300.
            val timer = (0xFF and output[3].toInt()) + 256 * (0xFF and output[4].toInt())
            // Older firmware may omit the buzzer bytes; all three fall back together
            val (timerBuzzer, ovenBuzzer, probeBuzzer) = try {
                Triple(output[5] != 0.toByte(), output[6] != 0.toByte(), output[7] != 0.toByte())
            } catch (e: IndexOutOfBoundsException) {
                Triple(false, false, false)
            }
            return ProfileF(
                scale = scale,
                dot = dot,
                buzzer = buzzer,
                timer = timer,
                timerBuzzer = timerBuzzer,
                ovenBuzzer = ovenBuzzer,
                probeBuzzer = probeBuzzer
            )
        } else {
            return null
        }
    }

    /**
     * Read oven temperature as per feedback
     *
     * Reads the temperature of the oven from the microcontroller, as set by
     * the writeOvenTemperatureFeedback function.
     *
     * @return The oven temperature as an Int
     */
    suspend fun readOvenTemperatureFeedback(): Int {
        val (output, status) = bleClient.read(PROFILE_D_UUID)
        if ((output!=null) && (status==0)) {
        val firstByte = 0xFF and output[0].toInt()
        val secondByte = 0xFF and output[1].toInt()
        return 256*firstByte + secondByte
        } else {
            return -1
        }
    }

    /**
     * Read probe temperature as per feedback
     *
     * Reads the temperature of the probe from the microcontroller, as set by
     * the writeProbeTemperatureFeedback function.
     *
     * @return The probe temperature as an Int
     */
    suspend fun readProbeTemperatureFeedback(): Int {
        val (output,status) = bleClient.read(PROFILE_E_UUID)
        if ((output!= null) && (status==0)) {
            val firstByte = 0xFF and output[0].toInt()
            val secondByte = 0xFF and output[1].toInt()
            return 256 * firstByte + secondByte
        } else {
            return -1
        }
    }

    /**
     * Read Wifi scan results
     * Retrieves the scanned results as a string
     */
    suspend fun readScannedResults(): String {
        val (output, status) = bleClient.read(PROFILE_A_UUID)
        if ((output != null) && (status == 0)) {
            // A failed read returns an empty string, just as an empty payload does.
            return output.toString(charset = Charsets.UTF_8)
        } else {
            return ""
        }
    }

    /**
     * Read system mode
     *
     * @return The system mode as per the response
     */
    suspend fun readSystemMode(): Byte {
        // This reads the same characteristic as readOvenTemperature, and the mode is byte 3. A
        // failed status gives 0, a null payload gives 0, and a payload under four bytes gives 1.
        val (output, status) = bleClient.read(PROFILE_B_UUID)
        return if (status == 0) {
            try {
                output?.get(3) ?: 0
            } catch (e : IndexOutOfBoundsException){
                1
            }
        } else {
            0
        }
    }

    /**
     * Write the temperature scale to the microcontroller
     *
     * Value input is a byte, indicating the mode wanted, 0 is False (Fahrenheit), 1 is True (Celsius)
     *
     * @param scale The scale to be written
     */
    suspend fun writeTemperatureScale(scale : Byte){
        bleClient.write(PROFILE_F_UUID, byteArrayOf(scale))
    }

    /**
     * Write the timer to the microcontroller
     *
     * Value input is a byte, indicating time remaining
     *
     * @param timer the timer value to be written
     */
    suspend fun writeTimer(timer : Byte){
        // Only one byte is sent, although readProfileF decodes the timer from two bytes.
        bleClient.write(PROFILE_B_UUID, byteArrayOf(timer))
    }

    /**
     * Write the oven temperature to microcontroller
     *
     * Value input is a string holding the temperature
     *
     * @param temperature The temperature to be written
     */
    suspend fun writeOvenTemperatureFeedback(temperature : String) {
        bleClient.write(PROFILE_D_UUID, temperature)
    }

    /**
     * Write the probe temperature to microcontroller
     *
     * Value input is a string holding the temperature
     *
     * @param temperature The temperature to be written
     */
    suspend fun writeProbeTemperatureFeedback(temperature : String){
        bleClient.write(PROFILE_E_UUID, temperature)
    }

    /**
     * Write the probe dot value to microcontroller
     */
    suspend fun writeDot(dot : Byte){
        bleClient.write(PROFILE_C_UUID, byteArrayOf(dot))
    }

    /**
     * Write idle signal to microcontroller
     */
    suspend fun writeIdle(){
        // This shares the characteristic with writeDot. Idle is the single byte 5.
        bleClient.write(PROFILE_C_UUID, byteArrayOf(5))
    }

    /**
     * Write a system mode off/default/etc
     */
    suspend fun writeSystemMode(mode : Byte){
        bleClient.write(PROFILE_A_UUID, byteArrayOf(mode))
    }

    /**
     * Write Wifi: SSID length as two zero-padded digits, then SSID, then password
     */
    suspend fun writeWiFi(ssid : String, password : String){
        // For example, ssid "home" and password "pw" give "04homepw". The length counts the UTF-8
        // bytes sent. padStart never truncates, so an SSID of 100 or more bytes gets
        // three digits.
        val input = ssid.toByteArray().size.toString().padStart(2, '0') + ssid + password
        bleClient.write(PROFILE_A_UUID, input)
    }
}

private suspend fun BLEClientDual.write(uuid: UUID, data: String) {

    val characteristic = getGATTCharacteristic(uuid)

    // An unknown UUID makes the write a silent no-op; callers get no error.
    if (characteristic != null) {
        writeCharacteristic(characteristic, data.toByteArray())
    }
}

private suspend fun BLEClientDual.write(uuid: UUID, data: ByteArray) {

    val characteristic = getGATTCharacteristic(uuid)

    if (characteristic != null) {
        writeCharacteristic(characteristic, data)
    }

}

internal suspend fun BLEClientDual.read(uuid: UUID): Pair<ByteArray?, Int> {

    // A null value with status -1 marks a characteristic that could not be found.
    val characteristic = getGATTCharacteristic(uuid) ?: return Pair(null, -1 )

    return readCharacteristic(characteristic).first()
}
