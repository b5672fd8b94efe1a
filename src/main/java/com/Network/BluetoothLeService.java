package com.Network;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bound service that keeps one GATT link to an HM-10 serial module. The module has a single
 * service (FFE0) whose characteristic FFE1 carries both directions: the app writes AT commands or
 * raw bytes to it, and the module answers with notifications on it.
 *
 * Link events and every notification are sent as broadcasts to this app only:
 * ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED and
 * ACTION_DATA_AVAILABLE, the last one with the received value as ASCII text in EXTRA_DATA.
 *
 * Android runs one GATT operation at a time, and BleInstrDoer writes a command and then the
 * notification descriptor straight after it, so every write goes through a GattQueue and the next
 * one starts only when the previous one has completed (or timed out).
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /** HM-10 serial service. */
    public static final UUID UUID_HM_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /** HM-10 serial characteristic, used for both TX and RX. */
    public static final UUID UUID_HM_RX_TX = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** Client Characteristic Configuration descriptor. */
    public static final UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Payload of one write with the default ATT MTU of 23. */
    private static final int MAX_PAYLOAD = 20;
    /** A queued operation whose callback never arrives is given up after this long. */
    private static final long OPERATION_TIMEOUT_MS = 1000;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private volatile BluetoothGatt mBluetoothGatt;
    private volatile int mConnectionState = STATE_DISCONNECTED;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GattQueue mQueue = new GattQueue(TAG, OPERATION_TIMEOUT_MS) {
        @Override
        protected BluetoothGatt gatt() {
            return mBluetoothGatt;
        }
    };
    /** Last value written to each characteristic's CCC descriptor during this link. */
    private final Map<BluetoothGattCharacteristic, Boolean> mNotificationState = new IdentityHashMap<>();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once no screen is bound the link is released, so the module is free for the next one.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    // Implements callback methods for GATT events that the app cares about.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            if (isStale(gatt)) {
                Log.w(TAG, "onConnectionStateChange: ignoring a closed GATT client");
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                Log.d(TAG, "Connected to GATT server, status=" + status);
                broadcastUpdate(ACTION_GATT_CONNECTED);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gatt != mBluetoothGatt) return;
                        try {
                            boolean started = gatt.discoverServices();
                            Log.d(TAG, "Attempting to start service discovery: " + started);
                            if (!started) {
                                // Without services nothing can be sent; dropping the link lets the
                                // screen run its reconnect logic.
                                gatt.disconnect();
                            }
                        } catch (SecurityException e) {
                            Log.e(TAG, "discoverServices: missing permission", e);
                        }
                    }
                });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                Log.d(TAG, "Disconnected from GATT server, status=" + status);
                mQueue.clear();
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (isStale(gatt)) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered: " + gatt.getServices().size() + " services");
                synchronized (mNotificationState) {
                    mNotificationState.clear();
                }
                // Notifications are switched on before the screen hears about the services, so
                // the reply to its first command cannot be missed. The descriptor write is queued
                // ahead of anything the screen sends.
                BluetoothGattCharacteristic serial = findSerialCharacteristic(gatt);
                if (serial != null) {
                    setCharacteristicNotification(serial, true);
                } else {
                    Log.e(TAG, "onServicesDiscovered: no HM-10 serial characteristic " + UUID_HM_RX_TX);
                }
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.e(TAG, "onServicesDiscovered received: " + status);
                try {
                    gatt.disconnect();
                } catch (SecurityException e) {
                    Log.e(TAG, "disconnect: missing permission", e);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharacteristicWrite: " + characteristic.getUuid() + " status=" + status);
            }
            if (!isStale(gatt)) mQueue.complete(GattQueue.KIND_WRITE);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onDescriptorWrite: " + descriptor.getUuid() + " status=" + status);
            }
            if (!isStale(gatt)) mQueue.complete(GattQueue.KIND_DESCRIPTOR);
        }

        // Android 13 and later call this form only; its default would call the older one.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            handleRead(gatt, characteristic, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            handleRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (isStale(gatt)) return;
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (isStale(gatt)) return;
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic, characteristic.getValue());
        }
    };

    private void handleRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        if (isStale(gatt)) return;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic, value);
        } else {
            Log.e(TAG, "onCharacteristicRead: " + characteristic.getUuid() + " status=" + status);
        }
        mQueue.complete(GattQueue.KIND_READ);
    }

    private boolean isStale(BluetoothGatt gatt) {
        BluetoothGatt current = mBluetoothGatt;
        return current != null && gatt != current;
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // The screens register their receiver as not exported, so the broadcast names this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, byte[] data) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        String text = (data == null) ? "" : new String(data, StandardCharsets.US_ASCII);
        Log.d(TAG, "broadcastUpdate: " + characteristic.getUuid() + " -> " + text);
        // The whole value as text: the callers match each reply with String.matches.
        intent.putExtra(EXTRA_DATA, text);
        sendBroadcast(intent);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device. The result is reported
     * asynchronously through the ACTION_GATT_* broadcasts.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully.
     */
    @SuppressLint("MissingPermission")
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        try {
            // Previously connected device. Try to reconnect.
            if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
                Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                if (mBluetoothGatt.connect()) {
                    mConnectionState = STATE_CONNECTING;
                    return true;
                } else {
                    return false;
                }
            }

            final BluetoothDevice device;
            try {
                device = mBluetoothAdapter.getRemoteDevice(address);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "connect: invalid address " + address);
                return false;
            }
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                return false;
            }
            if (mBluetoothGatt != null) {
                // A different device: the old client is released first.
                close();
            }
            // autoConnect=false connects directly; the screens retry on failure themselves.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            if (mBluetoothGatt == null) {
                Log.e(TAG, "connect: connectGatt returned null");
                return false;
            }
            Log.d(TAG, "Trying to create a new connection to " + address);
            mBluetoothDeviceAddress = address;
            mConnectionState = STATE_CONNECTING;
            return true;
        } catch (SecurityException e) {
            Log.e(TAG, "connect: missing Bluetooth permission", e);
            return false;
        }
    }

    /**
     * Disconnects an existing connection or cancels a pending connection. The disconnection
     * result is reported asynchronously through ACTION_GATT_DISCONNECTED.
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mQueue.clear();
        try {
            mBluetoothGatt.disconnect();
        } catch (SecurityException e) {
            Log.e(TAG, "disconnect: missing Bluetooth permission", e);
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly. No broadcast follows a close.
     */
    @SuppressLint("MissingPermission")
    public void close() {
        mQueue.clear();
        synchronized (mNotificationState) {
            mNotificationState.clear();
        }
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
        if (gatt == null) {
            return;
        }
        try {
            gatt.close();
        } catch (SecurityException e) {
            Log.e(TAG, "close: missing Bluetooth permission", e);
        }
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Retrieves the services of the connected device. This should be invoked only after
     * ACTION_GATT_SERVICES_DISCOVERED.
     *
     * The screens keep the serial characteristic of the last service in the list, so services
     * that carry FFE1 are moved to the end.
     *
     * @return the supported services, or null when there is no link.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) return null;
        List<BluetoothGattService> services = gatt.getServices();
        List<BluetoothGattService> ordered = new ArrayList<>();
        List<BluetoothGattService> serial = new ArrayList<>();
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(UUID_HM_RX_TX) != null) {
                serial.add(service);
            } else {
                ordered.add(service);
            }
        }
        ordered.addAll(serial);
        return ordered;
    }

    private BluetoothGattCharacteristic findSerialCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(UUID_HM_SERVICE);
        if (service != null && service.getCharacteristic(UUID_HM_RX_TX) != null) {
            return service.getCharacteristic(UUID_HM_RX_TX);
        }
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic c = s.getCharacteristic(UUID_HM_RX_TX);
            if (c != null) return c;
        }
        return null;
    }

    /**
     * Writes a text command (an AT command such as "AT+PIO21") to the module. The text is sent as
     * is, in writes of at most 20 bytes.
     */
    public void sendStringCommand(BluetoothGattCharacteristic characteristic, String command) {
        if (command == null) {
            Log.e(TAG, "sendStringCommand: null command");
            return;
        }
        Log.d(TAG, "sendStringCommand: " + command);
        writeValue(characteristic, command.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the value already set on the characteristic (characteristic.setValue) to the module.
     * The value is copied when this is called, so the caller may reuse the characteristic.
     */
    @SuppressWarnings("deprecation")
    public void sendByteCommand(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Log.e(TAG, "sendByteCommand: characteristic is null");
            return;
        }
        byte[] value = characteristic.getValue();
        if (value == null) {
            Log.e(TAG, "sendByteCommand: characteristic has no value");
            return;
        }
        Log.d(TAG, "sendByteCommand: " + value.length + " bytes");
        writeValue(characteristic, value.clone());
    }

    private void writeValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null) {
            Log.e(TAG, "writeValue: characteristic is null");
            return;
        }
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "writeValue: BluetoothAdapter not initialized or no link");
            return;
        }
        int writeType = characteristic.getWriteType();
        if (value.length == 0) {
            mQueue.enqueue(GattQueue.write(characteristic, value, writeType));
            return;
        }
        for (int start = 0; start < value.length; start += MAX_PAYLOAD) {
            byte[] chunk = Arrays.copyOfRange(value, start, Math.min(value.length, start + MAX_PAYLOAD));
            mQueue.enqueue(GattQueue.write(characteristic, chunk, writeType));
        }
    }

    /**
     * Enables or disables notification on a given characteristic, both locally and in the
     * module's CCC descriptor (00002902). The descriptor is written only when its value changes.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification. False otherwise.
     */
    @SuppressLint("MissingPermission")
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (mBluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "setCharacteristicNotification: BluetoothAdapter not initialized or no link");
            return;
        }
        if (characteristic == null) {
            Log.e(TAG, "setCharacteristicNotification: characteristic is null");
            return;
        }
        try {
            if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
                Log.e(TAG, "setCharacteristicNotification: local registration failed for " + characteristic.getUuid());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "setCharacteristicNotification: missing Bluetooth permission", e);
            return;
        }
        synchronized (mNotificationState) {
            Boolean written = mNotificationState.get(characteristic);
            if (written != null && written == enabled) {
                return;
            }
            mNotificationState.put(characteristic, enabled);
        }
        mQueue.writeNotificationDescriptor(characteristic, enabled);
    }
}
