package com.Network;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Shared part of the bound BLE services, BluetoothLeService (HM-10 serial modules) and
 * BluetoothLeServiceESP32: one GATT link at a time, every GATT operation through a GattQueue, and
 * the link events sent as broadcasts to this app only: ACTION_GATT_CONNECTED,
 * ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED and ACTION_DATA_AVAILABLE (each read
 * or notified value, as the subclass's extraData text in EXTRA_DATA). The link is released once no
 * screen is bound.
 */
public abstract class GattLinkService extends Service {
    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private final String TAG = getClass().getSimpleName();

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    protected volatile BluetoothGatt mBluetoothGatt;
    protected volatile int mConnectionState = STATE_DISCONNECTED;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final GattQueue mQueue;

    /** @param operationTimeoutMs a queued operation whose callback never arrives is given up after this long */
    protected GattLinkService(long operationTimeoutMs) {
        mQueue = new GattQueue(TAG, operationTimeoutMs) {
            @Override
            protected BluetoothGatt gatt() {
                return mBluetoothGatt;
            }
        };
    }

    /** The EXTRA_DATA text of a value read from or notified by the characteristic. */
    protected abstract String extraData(BluetoothGattCharacteristic characteristic, byte[] data);

    /** Called once the services are discovered, before ACTION_GATT_SERVICES_DISCOVERED goes out. */
    protected void onServicesReady(BluetoothGatt gatt) {
    }

    /** Called when an MTU exchange has ended. */
    protected void onMtu(int mtu, int status) {
    }

    /** Called when the link is lost or closed: drops the queued operations. */
    protected void resetLink() {
        mQueue.clear();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once no screen is bound the link is released, so the device is free for the next one.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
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
                    @SuppressLint("MissingPermission")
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
                resetLink();
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (isStale(gatt)) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered: " + gatt.getServices().size() + " services");
                onServicesReady(gatt);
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
            if (isStale(gatt)) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharacteristicWrite: " + characteristic.getUuid() + " status=" + status);
            }
            mQueue.complete(GattQueue.KIND_WRITE);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (isStale(gatt)) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onDescriptorWrite: " + descriptor.getUuid() + " status=" + status);
            }
            mQueue.complete(GattQueue.KIND_DESCRIPTOR);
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

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (isStale(gatt)) return;
            Log.d(TAG, "onMtuChanged: mtu=" + mtu + " status=" + status);
            onMtu(mtu, status);
            // Android 14 and later may exchange the MTU on their own; only a requested one ends a
            // queued operation.
            mQueue.complete(GattQueue.KIND_MTU);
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
        String text = extraData(characteristic, data);
        Log.d(TAG, "broadcastUpdate: " + characteristic.getUuid() + " -> " + text);
        intent.putExtra(EXTRA_DATA, text);
        sendBroadcast(intent);
    }

    /** True when there is an adapter and a link; otherwise logs that operation cannot run. */
    protected boolean linkReady(String operation) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, operation + ": BluetoothAdapter not initialized or no link");
            return false;
        }
        return true;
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
        resetLink();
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
     * Enables or disables notification on a given characteristic, both locally and in its CCC
     * descriptor (00002902), which is written only when descriptorNeedsWrite says so.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification. False otherwise.
     */
    @SuppressLint("MissingPermission")
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (!linkReady("setCharacteristicNotification") || gatt == null) return;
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
        if (descriptorNeedsWrite(characteristic, enabled)) {
            mQueue.writeNotificationDescriptor(characteristic, enabled);
        }
    }

    protected boolean descriptorNeedsWrite(BluetoothGattCharacteristic characteristic, boolean enabled) {
        return true;
    }
}
