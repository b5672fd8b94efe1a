package com.obvatix;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.Network.GattLinkService;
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
public class BluetoothLeServiceESP32 extends GattLinkService {
    private final static String TAG = BluetoothLeServiceESP32.class.getSimpleName();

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

    /** A queued operation whose callback never arrives is given up after this long. */
    private static final long OPERATION_TIMEOUT_MS = 2000;

    private volatile int mMtu = 23;

    private WeakReference<FireplaceWRH> mActivityRef = new WeakReference<>(null);
    /** onBleConnected is called once per link. */
    private boolean mConnectedNotified = false;

    public BluetoothLeServiceESP32() {
        super(OPERATION_TIMEOUT_MS);
    }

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

    @Override
    protected void onMtu(int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mMtu = mtu;
        }
    }

    /** The value as JSON: FireplaceWRH parses every payload with Gson into ResponseWRH. */
    @Override
    protected String extraData(BluetoothGattCharacteristic characteristic, byte[] data) {
        return toJson(characteristic.getUuid(), data);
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

    @Override
    protected void resetLink() {
        super.resetLink();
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
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null || value == null) {
            Crashlytics.INSTANCE.e(TAG, "writeCharacteristic: characteristic or value is null");
            // Drops the unusable piece so the screen's queue does not stall on it.
            advanceCallerQueue(characteristic);
            return false;
        }
        if (!linkReady("writeCharacteristic")) return false;
        Crashlytics.INSTANCE.d(TAG, "writeCharacteristic: " + characteristic.getUuid() + " "
                + value.length + " bytes");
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
        if (!linkReady("readCharacteristic")) return false;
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
        if (!linkReady("requestMtu")) return false;
        // 20-byte pieces fit the default MTU, so the link is usable even if the request failed.
        mQueue.enqueue(GattQueue.mtu(mtu).then(this::notifyConnected));
        return true;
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
