/*
 * Connects to a Bluetooth LE device by address, finds its GATT characteristics and runs reads and
 * writes one at a time, handing every result back as a coroutine flow. The shared gattCallback
 * sends characteristic lists to connectChannel, with an empty list meaning failure, and sends
 * value and status pairs to writeChannel or readChannel. connect must run before anything else,
 * because it sets externalScope, which the callbacks launch on, and characteristicList, which
 * getGATTCharacteristic waits for. Reads and writes share one mutex that is locked before the GATT
 * call and unlocked in its callback. A separate routine visits several addresses in turn and
 * gathers their characteristics.
 */
package com.NorneRel.Device.ELT.repository

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.annotation.RequiresPermission
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex

@SuppressLint("MissingPermission")
class BLEClientDual @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    /**
     * Set only when a connection succeeds; it is cleared by disconnect or by a failure reported
     * for this same object.
     */
    private var bleGatt: BluetoothGatt? = null
    /**
     * Assigned in _connect before connectGatt, so the callbacks always have a scope to launch on.
     */
    private lateinit var externalScope: CoroutineScope
    /**
     * Stays uninitialized until the first list reaches the map step of connect;
     * getGATTCharacteristic polls for this.
     */
    private lateinit var characteristicList: List<BluetoothGattCharacteristic>
    /**
     * Allows one GATT read or write at a time. It is locked by readCharacteristic or
     * writeCharacteristic and unlocked in the matching callback, or at once if the GATT call is refused.
     */
    private val mutex = Mutex()
    /**
     * Carries each discovered list, or an empty list on failure, to the flow that _connect
     * returns.
     */
    private val connectChannel = Channel<List<BluetoothGattCharacteristic>>()
    /**
     * Unlimited capacity means trySend from the Bluetooth callback thread never fails for lack of
     * room. All flows returned by writeCharacteristic share this channel, so each result reaches
     * only one of their collectors.
     */
    private val writeChannel = Channel<Pair<ByteArray?, Int>>(Channel.UNLIMITED)
    private val readChannel = Channel<Pair<ByteArray?, Int>>(Channel.UNLIMITED)
    private val characteristicMap = mutableMapOf<UUID, BluetoothGattCharacteristic>()

    private val gattCallback = object : BluetoothGattCallback() {
        @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
        override fun onConnectionStateChange(
            gatt: BluetoothGatt?, status: Int,
            newState: Int,
        ) {
            super.onConnectionStateChange(gatt, status, newState)
            // A connected state with success status starts service discovery. Any listed failure
            // status, or a disconnect, goes to the cleanup branch below.
            if (status == BluetoothGatt.GATT_SUCCESS &&
                newState == BluetoothProfile.STATE_CONNECTED
            ) {
                bleGatt = gatt
                bleGatt?.discoverServices()
            } else if (status == BluetoothGatt.GATT_FAILURE
                || newState == BluetoothProfile.STATE_DISCONNECTED
                || status == 133
            ) {
                gatt?.close()
                // The check stops a late callback from an old connection from clearing a newer
                // one.
                if (bleGatt == gatt) bleGatt = null
                // An empty list tells the connect flow that the connection failed
                externalScope.launch {
                    connectChannel.trySend(emptyList())
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // Flattens the characteristics of every service into one list. A null gatt or null
            // services gives an empty list, which connect treats as a failure and retries.
            val characteristicList =
                gatt?.services?.let { serviceList ->
                    buildList {
                        for (service in serviceList) {
                            addAll(
                                service.characteristics
                            )
                        }
                    }
                } ?: emptyList()
            externalScope.launch {
                connectChannel.trySend(characteristicList)
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            // The unlock happens before the result is sent, so a caller waiting to write or read
            // can take the lock.
            mutex.unlock()
            writeChannel.trySend(characteristic?.value to status)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            mutex.unlock()
            readChannel.trySend(characteristic?.value to status)
        }
    }

    /**
     * Starts the connection with autoConnect false and returns at once. Results come later through
     * gattCallback and connectChannel.
     */
    private fun _connect(
        address: String,
        externalScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ): Flow<List<BluetoothGattCharacteristic>> {
        val bluetoothAdapter =
            (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        val bleDevice = bluetoothAdapter.getRemoteDevice(address)
        this.externalScope = externalScope
        bleDevice?.connectGatt(
            appContext,
            false,
            gattCallback
        )

        return connectChannel.receiveAsFlow()
    }

    /**
     * Handles the devices one after another with an empty callback, closing each gatt after
     * reading its services. It emits a single map keyed by address once the whole list is done.
     */
    private fun _connectToMultipleDevices(
        addresses: List<String>,
        externalScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ): Flow<Map<String, List<BluetoothGattCharacteristic>>> {
        return flow {
            val deviceMap = mutableMapOf<String, List<BluetoothGattCharacteristic>>()
            addresses.forEach { id ->
                val bluetoothAdapter =
                    (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                val device = bluetoothAdapter.getRemoteDevice(id)
                val gattCallback = object : BluetoothGattCallback() {}
                val gatt = device?.connectGatt(
                    appContext,
                    false,
                    gattCallback
                )
                // Polls in 100 ms steps until the gatt reports services.
                while (gatt?.services == null)
                    delay(100)

                deviceMap[id] =
                    gatt.services?.let { serviceList ->
                        buildList {
                            for (service in serviceList) {
                                addAll(
                                    service.characteristics
                                )
                            }
                        }
                    } ?: emptyList()
                gatt.close()
            }

            emit(deviceMap)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A retry collects the upstream again, so _connect runs again with a new connectGatt.
     * retryWhen counts attempts from 0, so "attempt <= 3" allows four retries: five failed
     * connections in a row reach catch, which emits false. The map step stores the list and
     * records each requested UUID. It returns true only if the list is non-empty and every UUID is
     * found; an empty uuidList passes. all stops at the first missing UUID, so UUIDs after it are
     * not recorded.
     */
    fun connect(
        address: String,
        uuidList: List<UUID> = emptyList(),
        scope: CoroutineScope,
    ): Flow<Boolean> = flowOf(true).transformLatest {
        emitAll(_connect(address, scope))
    }.onEach {
        // Turns the empty failure list into an exception so that retryWhen sees it.
        if (it.isEmpty()) throw Exception()
    }.retryWhen { cause, attempt ->
        attempt <= 3
    }.map {
        characteristicList = it
        it.isNotEmpty() && uuidList.all { uuid ->
            it.firstOrNull { characteristic ->
                characteristic.uuid == uuid
            }?.let {
                characteristicMap[uuid] = it
                true
            } ?: false
        }
    }.catch {
        emit(false)
    }

    /**
     * Once bleGatt is null, later reads and writes are refused straight away and report
     * GATT_FAILURE.
     */
    fun disconnect() {
        bleGatt?.disconnect()
        bleGatt?.close()
        bleGatt = null
    }

    /**
     * Suspends until connect has stored a list. If connect recorded any UUIDs, only
     * characteristicMap is searched, so a UUID that was not requested returns null.
     */
    suspend fun getGATTCharacteristic(
        uuid: UUID,
    ): BluetoothGattCharacteristic? {
        do {
            delay(100)
        } while (!this::characteristicList.isInitialized)

        if (characteristicMap.isEmpty()) {
            return characteristicList.firstOrNull { characteristic ->
                characteristic.uuid == uuid
            }
        } else {
            return characteristicMap[uuid]
        }
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    suspend fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
    ): Flow<Pair<ByteArray?, Int>> {
        while (mutex.isLocked) delay(100)
        mutex.lock()
        // The value is placed on the characteristic object, and writeCharacteristic sends it from
        // there.
        characteristic.value = value
        // A null gatt or a refused write never triggers the callback, so the lock is released here
        // and a failure pair is queued for the collector.
        if (bleGatt?.writeCharacteristic(characteristic) != true) {
            mutex.unlock()
            writeChannel.trySend(null to BluetoothGatt.GATT_FAILURE)
        }
        return writeChannel.receiveAsFlow()
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    suspend fun readCharacteristic(
        characteristic: BluetoothGattCharacteristic,
    ): Flow<Pair<ByteArray?, Int>> {
        while (mutex.isLocked) delay(100)
        mutex.lock()
        // Same as in writeCharacteristic: a refused read unlocks and queues a failure, so the
        // returned flow still gets a result.
        if (bleGatt?.readCharacteristic(characteristic) != true) {
            mutex.unlock()
            readChannel.trySend(null to BluetoothGatt.GATT_FAILURE)
        }
        return readChannel.receiveAsFlow()
    }
}
