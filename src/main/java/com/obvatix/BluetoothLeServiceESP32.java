package com.obvatix;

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

import com.Network.GattQueue;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bound service that keeps one GATT link to the ESP32 fireplace controller (Mongoose-OS style).
 *
 * The controller has three services:
 * - debug service _mOS_DBG_SVC_ID_ with the log characteristic (UUID_CHARACTERISTIC_SUBSCRIBE),
 * - RPC service _mOS_RPC_SVC_ID_: a request is the 4-byte length written to tx_ctl
 *   (UUID_CHARACTERISTIC_DATA_LENGTH) followed by the JSON in 20-character pieces written to data
 *   (UUID_CHARACTERISTIC_WRITE_COMMAND); rx_ctl (UUID_CHARACTERISTIC_RPC) announces replies,
 * - status service 12345678-...: characteristic A (fire on/off) and B (flame high/low), read by
 *   the screen once a second.
 *
 * The screen (BaseBleServiceActivityESP32) keeps the RPC pieces in its own queue and writes only
 * the head; this service removes the head when its write has completed and asks the screen for the
 * next piece. After the MTU request that follows service discovery it calls
 * FireplaceWRH.onBleConnected once, which starts the status polling.
 *
 * Reads and notifications are broadcast as ACTION_DATA_AVAILABLE with a JSON object in
 * EXTRA_DATA, e.g. {"characteristic":"11111111-90ab-cdef-0123-456789abcdef","button_flag":true},
 * because FireplaceWRH parses every payload with Gson into ResponseWRH.
 */
public class BluetoothLeServiceESP32 extends Service {
    private final static String TAG = BluetoothLeServiceESP32.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    // Services
    public static final UUID UUID_SERVICE_SUBSCRIBE = UUID.fromString(HeatAndGloCommands.SERVICE_BROIL_KING_SUBSCRIBE);
    public static final UUID UUID_SERVICE_WRITE = UUID.fromString(HeatAndGloCommands.SERVICE_BROIL_KING_WRITE);
    public static final UUID UUID_SERVICE_RHP = UUID.fromString(HeatAndGloCommands.SERVICE_RHP_READ);

    // Characteristics
    /** Debug log characteristic of the debug service (0mOS_DBG_log___0). */
    public static final UUID UUID_CHARACTERISTIC_SUBSCRIBE = UUID.fromString(HeatAndGloCommands.CHARACTERISTIC_BROIL_KING_SUBSCRIBE);
    /** RPC data characteristic: the JSON request, 20 characters per write. */
    public static final UUID UUID_CHARACTERISTIC_WRITE_COMMAND = UUID.fromString(HeatAndGloCommands.CHARACTERISTIC_BROIL_KING_WRITE_COMMAND);
    /** RPC tx_ctl characteristic: the 4-byte request length, written first. */
    public static final UUID UUID_CHARACTERISTIC_DATA_LENGTH = UUID.fromString(HeatAndGloCommands.CHARACTERISTIC_BROIL_KING_WRITE_DATA_LENGTH);
    /** RPC rx_ctl characteristic: notifies the length of a reply. */
    public static final UUID UUID_CHARACTERISTIC_RPC = UUID.fromString(HeatAndGloCommands.RPC_CHARACTERISTIC);
    /** Status A: fire on (true) or off. */
    public static final UUID UUID_CHARACTERISTIC_A = UUID.fromString(HeatAndGloCommands.RHP_CHARACTERISTIC_A);
    /** Status B: flame high (true) or low. */
    public static final UUID UUID_CHARACTERISTIC_B = UUID.fromString(HeatAndGloCommands.RHP_CHARACTERISTIC_B);
    /** Client Characteristic Configuration descriptor. */
    public static final UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(HeatAndGloCommands.CLIENT_CHARACTERISTIC_CONFIG);

    /** A queued operation whose callback never arrives is given up after this long. */
    private static final long OPERATION_TIMEOUT_MS = 2000;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private volatile BluetoothGatt mBluetoothGatt;
    private volatile int mConnectionState = STATE_DISCONNECTED;
    private volatile int mMtu = 23;

    private WeakReference<FireplaceWRH> mActivityRef = new WeakReference<>(null);
    /** onBleConnected is called once per link. */
    private boolean mConnectedNotified = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GattQueue mQueue = new GattQueue(TAG, OPERATION_TIMEOUT_MS) {
        @Override
        protected BluetoothGatt gatt() {
            return mBluetoothGatt;
        }
    };

    public class LocalBinder extends Binder {
        public BluetoothLeServiceESP32 getService() {
            return BluetoothLeServiceESP32.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * The screen registers itself after service discovery; it receives onBleConnected and its
     * command queue is advanced by this service.
     */
    public void setBlindActivity(FireplaceWRH activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public int getMtu() {
        return mMtu;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            if (isStale(gatt)) {
                Crashlytics.INSTANCE.d(TAG, "onConnectionStateChange: ignoring a closed GATT client");
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                Crashlytics.INSTANCE.d(TAG, "Connected to GATT server, status=" + status);
                broadcastUpdate(ACTION_GATT_CONNECTED);
                mHandler.post(new Runnable() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void run() {
                        if (gatt != mBluetoothGatt) return;
                        try {
                            boolean started = gatt.discoverServices();
                            Crashlytics.INSTANCE.d(TAG, "Attempting to start service discovery: " + started);
                            if (!started) gatt.disconnect();
                        } catch (SecurityException e) {
                            Crashlytics.INSTANCE.e(TAG, "discoverServices: missing permission " + e);
                        }
                    }
                });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                Crashlytics.INSTANCE.d(TAG, "Disconnected from GATT server, status=" + status);
                resetLinkState();
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (isStale(gatt)) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Crashlytics.INSTANCE.d(TAG, "onServicesDiscovered: " + gatt.getServices().size() + " services");
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Crashlytics.INSTANCE.e(TAG, "onServicesDiscovered received: " + status);
                try {
                    gatt.disconnect();
                } catch (SecurityException e) {
                    Crashlytics.INSTANCE.e(TAG, "disconnect: missing permission " + e);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (isStale(gatt)) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Crashlytics.INSTANCE.e(TAG, "onCharacteristicWrite: " + characteristic.getUuid() + " status=" + status);
            }
            mQueue.complete(GattQueue.KIND_WRITE);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (isStale(gatt)) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Crashlytics.INSTANCE.e(TAG, "onDescriptorWrite: " + descriptor.getUuid() + " status=" + status);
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
            Crashlytics.INSTANCE.d(TAG, "onMtuChanged: mtu=" + mtu + " status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mMtu = mtu;
            }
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
            Crashlytics.INSTANCE.e(TAG, "onCharacteristicRead: " + characteristic.getUuid() + " status=" + status);
        }
        mQueue.complete(GattQueue.KIND_READ);
    }

    private boolean isStale(BluetoothGatt gatt) {
        BluetoothGatt current = mBluetoothGatt;
        return current != null && gatt != current;
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // Only this app's receivers get the event.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, byte[] data) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        String json = toJson(characteristic.getUuid(), data);
        Crashlytics.INSTANCE.d(TAG, "broadcastUpdate: " + json);
        intent.putExtra(EXTRA_DATA, json);
        sendBroadcast(intent);
    }

    /**
     * A and B become {"characteristic":"<uuid>","button_flag"|"flame_flag":bool}; any other
     * characteristic {"characteristic":"<uuid>","value":"<ASCII text>"}.
     */
    static String toJson(UUID uuid, byte[] data) {
        String uuidText = JSONObject.quote(uuid.toString());
        if (UUID_CHARACTERISTIC_A.equals(uuid)) {
            return "{\"characteristic\":" + uuidText + ",\"button_flag\":" + parseFlag(data) + "}";
        } else if (UUID_CHARACTERISTIC_B.equals(uuid)) {
            return "{\"characteristic\":" + uuidText + ",\"flame_flag\":" + parseFlag(data) + "}";
        }
        String text = (data == null) ? "" : new String(data, StandardCharsets.US_ASCII);
        return "{\"characteristic\":" + uuidText + ",\"value\":" + JSONObject.quote(text) + "}";
    }

    /**
     * Reads a status flag. Text values "1"/"0", "true"/"false", "on"/"off" and numbers are
     * understood; otherwise any non-zero byte counts as true (a single 0x00/0x01 byte).
     */
    static boolean parseFlag(byte[] data) {
        if (data == null || data.length == 0) return false;
        String text = new String(data, StandardCharsets.US_ASCII).trim();
        if (!text.isEmpty()) {
            if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("on")) return true;
            if (text.equalsIgnoreCase("false") || text.equalsIgnoreCase("off")) return false;
            try {
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException ignored) {
                // not a number: fall back to the raw bytes
            }
        }
        for (byte b : data) {
            if (b != 0) return true;
        }
        return false;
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
                Crashlytics.INSTANCE.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Crashlytics.INSTANCE.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the controller. The result is reported through the ACTION_GATT_* broadcasts.
     *
     * @return true if the connection attempt started.
     */
    @SuppressLint("MissingPermission")
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Crashlytics.INSTANCE.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        try {
            if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
                Crashlytics.INSTANCE.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
                if (mBluetoothGatt.connect()) {
                    mConnectionState = STATE_CONNECTING;
                    return true;
                }
                return false;
            }
            final BluetoothDevice device;
            try {
                device = mBluetoothAdapter.getRemoteDevice(address);
            } catch (IllegalArgumentException e) {
                Crashlytics.INSTANCE.e(TAG, "connect: invalid address " + address);
                return false;
            }
            if (device == null) {
                Crashlytics.INSTANCE.e(TAG, "Device not found.  Unable to connect.");
                return false;
            }
            if (mBluetoothGatt != null) {
                close();
            }
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            if (mBluetoothGatt == null) {
                Crashlytics.INSTANCE.e(TAG, "connect: connectGatt returned null");
                return false;
            }
            Crashlytics.INSTANCE.d(TAG, "Trying to create a new connection to " + address);
            mBluetoothDeviceAddress = address;
            mConnectionState = STATE_CONNECTING;
            return true;
        } catch (SecurityException e) {
            Crashlytics.INSTANCE.e(TAG, "connect: missing Bluetooth permission " + e);
            return false;
        }
    }

    /**
     * Disconnects or cancels a pending connection; ACTION_GATT_DISCONNECTED follows.
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Crashlytics.INSTANCE.d(TAG, "disconnect: BluetoothAdapter not initialized");
            return;
        }
        mQueue.clear();
        try {
            mBluetoothGatt.disconnect();
        } catch (SecurityException e) {
            Crashlytics.INSTANCE.e(TAG, "disconnect: missing Bluetooth permission " + e);
        }
    }

    /**
     * Releases the GATT client. No broadcast follows a close.
     */
    @SuppressLint("MissingPermission")
    public void close() {
        resetLinkState();
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
        if (gatt == null) return;
        try {
            gatt.close();
        } catch (SecurityException e) {
            Crashlytics.INSTANCE.e(TAG, "close: missing Bluetooth permission " + e);
        }
    }

    private void resetLinkState() {
        mQueue.clear();
        mMtu = 23;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnectedNotified = false;
                // A request cut off by the link loss cannot be finished; its remaining pieces
                // would otherwise block the screen's queue for good.
                FireplaceWRH activity = mActivityRef.get();
                if (activity != null) {
                    ArrayList<BleCommandSegment> queue = activity.queue;
                    synchronized (queue) {
                        queue.clear();
                    }
                }
            }
        });
    }

    /**
     * @return the services of the connected device, or null when there is no link.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) return null;
        return gatt.getServices();
    }

    /**
     * Queues a write of value to the characteristic, using the characteristic's own write type.
     * When the write completes, the screen's command queue head is removed and the next piece is
     * requested.
     *
     * @return true if the write was queued.
     */
    public boolean writeCharacteristic2(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null || value == null) {
            Crashlytics.INSTANCE.e(TAG, "writeCharacteristic2: characteristic or value is null");
            // Drops the unusable piece so the screen's queue does not stall on it.
            advanceCallerQueue(characteristic);
            return false;
        }
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Crashlytics.INSTANCE.e(TAG, "writeCharacteristic2: BluetoothAdapter not initialized or no link");
            return false;
        }
        Crashlytics.INSTANCE.d(TAG, "writeCharacteristic2: " + characteristic.getUuid() + " "
                + new String(value, StandardCharsets.UTF_8));
        mQueue.enqueue(GattQueue.write(characteristic, value.clone(), characteristic.getWriteType())
                .then(() -> advanceCallerQueue(characteristic)));
        return true;
    }

    /**
     * Queues a read; the value arrives as an ACTION_DATA_AVAILABLE broadcast. A read of the same
     * characteristic already waiting in the queue is not repeated.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Crashlytics.INSTANCE.e(TAG, "readCharacteristic: characteristic is null");
            return false;
        }
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Crashlytics.INSTANCE.e(TAG, "readCharacteristic: BluetoothAdapter not initialized or no link");
            return false;
        }
        if (!mQueue.hasQueuedRead(characteristic)) {
            mQueue.enqueue(GattQueue.read(characteristic));
        }
        return true;
    }

    /**
     * Queues an MTU request. When it completes (or fails), FireplaceWRH.onBleConnected is called
     * once for this link.
     *
     * @return true if the request was queued.
     */
    public boolean requestMtu(int mtu) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Crashlytics.INSTANCE.e(TAG, "requestMtu: BluetoothAdapter not initialized or no link");
            return false;
        }
        // 20-byte pieces fit the default MTU, so the link is usable even if the request failed.
        mQueue.enqueue(GattQueue.mtu(mtu).then(this::notifyConnected));
        return true;
    }

    /**
     * Enables or disables notification on a characteristic, locally and in its CCC descriptor.
     */
    @SuppressLint("MissingPermission")
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (mBluetoothAdapter == null || gatt == null) {
            Crashlytics.INSTANCE.e(TAG, "setCharacteristicNotification: BluetoothAdapter not initialized or no link");
            return;
        }
        if (characteristic == null) {
            Crashlytics.INSTANCE.e(TAG, "setCharacteristicNotification: characteristic is null");
            return;
        }
        try {
            gatt.setCharacteristicNotification(characteristic, enabled);
        } catch (SecurityException e) {
            Crashlytics.INSTANCE.e(TAG, "setCharacteristicNotification: missing Bluetooth permission " + e);
            return;
        }
        mQueue.writeNotificationDescriptor(characteristic, enabled);
    }

    // ------------------------------ screen callbacks ------------------------------

    /**
     * Removes the screen's queue head if it is the piece just written to this characteristic,
     * then asks the screen to send the next piece.
     */
    private void advanceCallerQueue(final BluetoothGattCharacteristic written) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FireplaceWRH activity = mActivityRef.get();
                if (activity == null) return;
                ArrayList<BleCommandSegment> queue = activity.queue;
                boolean more;
                synchronized (queue) {
                    if (queue.isEmpty()) return;
                    BleCommandSegment head = queue.get(0);
                    if (!head.isExecuting() || head.getCharacteristic() != written) {
                        Crashlytics.INSTANCE.d(TAG, "advanceCallerQueue: the write was not the queue head");
                        return;
                    }
                    queue.remove(0);
                    more = !queue.isEmpty();
                }
                if (more && activity.mBluetoothLeServiceESP32 != null) {
                    activity.sendCommandSegmentFromQueue();
                }
            }
        });
    }

    private void notifyConnected() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FireplaceWRH activity = mActivityRef.get();
                if (activity == null || mConnectedNotified || mConnectionState != STATE_CONNECTED) return;
                mConnectedNotified = true;
                Crashlytics.INSTANCE.d(TAG, "notifyConnected: link ready, mtu=" + mMtu);
                activity.onBleConnected();
            }
        });
    }
}
