/*
 * Wraps one Android GATT connection in coroutine flows. connect opens the link through the shared
 * callback, which starts service discovery once connected and sends the flattened characteristic
 * list into a channel. connect retries when that list is empty, then stores the characteristics
 * for getGATTCharacteristic. Reads and writes lock a mutex before starting a GATT operation; the
 * matching callback unlocks it and sends the value and status into a channel that the caller
 * collects as a flow. After disconnect clears the stored handle, reads and writes return a failure
 * at once.
 */
package com.NorneRel.Device.FMT.repository

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class BLEClient @Inject constructor(@ApplicationContext private val appContext: Context) {
    private var bleGatt: BluetoothGatt? = null
    private lateinit var externalScope: CoroutineScope
    /**
     * Held from the start of a read or write until its callback runs, so GATT reads and writes on
     * this client run one at a time.
     */
    private val mutex = Mutex()
    /**
     * Carries each discovery result; an empty list marks a failed or dropped connection.
     */
    private val connectChannel = Channel<List<BluetoothGattCharacteristic>>()
    private val writeChannel = Channel<Pair<ByteArray?, Int>>()
    private val readChannel = Channel<Pair<ByteArray?, Int>>()

    private val gattCallback = object: BluetoothGattCallback(){
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // A null gatt or service list gives an empty list, which connect treats as a failure.
            val characteristics = gatt?.services?.flatMap { it.characteristics }?: listOf()
            // externalScope is lateinit and is only assigned in _connect, so a callback before a
            // connect would fail here.
            externalScope.launch { connectChannel.trySend(characteristics) }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // Only a successful connection is stored; discovery results arrive later in
                // onServicesDiscovered.
                bleGatt = gatt
                bleGatt?.discoverServices()
            } else if (status == BluetoothGatt.GATT_FAILURE || newState == BluetoothProfile.STATE_DISCONNECTED || status == 133) {
                // On failure or disconnect the handle is closed and an empty list is sent, which
                // makes connect retry.
                gatt?.close()
                externalScope.launch {connectChannel.trySend(listOf())}
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            // Releases the lock taken in writeCharacteristic before sending the result, so the
            // next waiting operation can start.
            mutex.unlock()
            writeChannel.trySend(Pair(characteristic?.value, status))
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            // Releases the lock taken in readCharacteristic, as in onCharacteristicWrite.
            mutex.unlock()
            readChannel.trySend(Pair(characteristic?.value, status))
        }
    }
    /**
     * Each call replaces externalScope, and the returned flow reads the one shared channel, so all
     * collectors receive from the same stream of results.
     */
    private fun _connect(address: String, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): Flow<List<BluetoothGattCharacteristic>> {
        val bleManager = appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val device = bleManager.adapter.getRemoteDevice(address)
        externalScope = scope
        device?.connectGatt(appContext, false, gattCallback)
        return connectChannel.receiveAsFlow()
    }

    /**
     * Connects to each address in turn with a callback that ignores events. It polls every 100 ms
     * until the service list is non-null, records the characteristics and closes the connection,
     * then emits one map keyed by address.
     */
    private fun _connectToMultipleDevices(addresses: List<String>, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): Flow<Map<String, List<BluetoothGattCharacteristic>>> = flow {
        val results = mutableMapOf<String, List<BluetoothGattCharacteristic>>()
        addresses.forEach{ address ->
            val bleManager = appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val device = bleManager.adapter.getRemoteDevice(address)
            val connection = device?.connectGatt(appContext, false, object : BluetoothGattCallback(){} )
            while (connection?.services == null) {
                delay(100)
            }
            val characteristics = connection.services?.flatMap { it.characteristics }?: listOf()
            results[address] = characteristics
            connection?.close()
        }
        emit(results)
    }.flowOn(Dispatchers.IO)

    fun connect(address: String, uuidList: List<UUID> = listOf(), scope: CoroutineScope): Flow<Boolean> {
        return flowOf(true)
            .flatMapLatest {
                _connect(address, scope)
            }
            // An empty characteristic list counts as a failed connection and triggers a retry
            .onEach {
                if (it.isEmpty()) throw Exception()
            }
            .retryWhen {
                // Attempts count from 0, so up to four retries follow the first try; after that
                // the exception reaches catch, which emits false.
                _, attempt -> attempt <=3
            }.map { characteristics ->
                characteristicList = characteristics
                // For example, with uuidList [A, B] and only A found, A is cached in
                // characteristicMap but the result is false; with an empty uuidList, any non-empty
                // list gives true.
                uuidList.forEach {
                    val characteristic = characteristics.find { characteristic -> characteristic.uuid == it }
                    if (characteristic == null) {
                        return@map false
                    } else characteristicMap[it] = characteristic
                }
                characteristics.isNotEmpty()
            }
            .catch { emit(false) }
    }

    fun disconnect() {
        bleGatt?.disconnect()
        bleGatt?.close()
        bleGatt = null
    }

    internal var characteristicList: List<BluetoothGattCharacteristic>? = null
    internal val characteristicMap = mutableMapOf<UUID,BluetoothGattCharacteristic>()

    suspend fun getGATTCharacteristic(uuid: UUID): BluetoothGattCharacteristic? {
        // Suspends until connect stores a list; with a non-empty characteristicMap only cached
        // UUIDs are found.
        while (characteristicList == null) {
            delay(100)
        }
        return if (characteristicMap.isEmpty()) characteristicList?.find { it.uuid == uuid }
        else characteristicMap[uuid]
    }

    suspend fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray): Flow<Pair<ByteArray?, Int>> {
        // Polls until the previous operation's callback unlocks the mutex. The lock stays held
        // until onCharacteristicWrite or onCharacteristicRead runs, or until the call fails to start.
        while (mutex.isLocked) {
            delay(100)
        }
        mutex.lock()
        characteristic.value = value
        // If no gatt is stored or the write cannot start, the lock is released at once and a
        // single failure pair is returned.
        if (bleGatt?.writeCharacteristic(characteristic) != true) {
            mutex.unlock()
            return flowOf(Pair<ByteArray?, Int>(null, BluetoothGatt.GATT_FAILURE))
        }
        // Because the channel is shared, collecting past the first element also receives later
        // write results.
        return writeChannel.receiveAsFlow()
    }

    suspend fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Flow<Pair<ByteArray?, Int>> {
        while (mutex.isLocked) {
            delay(100)
        }
        mutex.lock()
        // Same failure path as writeCharacteristic, using readChannel for the callback's result.
        if (bleGatt?.readCharacteristic(characteristic) != true) {
            mutex.unlock()
            return flowOf(Pair<ByteArray?, Int>(null, BluetoothGatt.GATT_FAILURE))
        }
        return readChannel.receiveAsFlow()
    }

}
