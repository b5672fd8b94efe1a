package com.Network;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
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
 * Link events and every notification are sent as broadcasts to this app only (see
 * GattLinkService), ACTION_DATA_AVAILABLE with the received value as ASCII text in EXTRA_DATA.
 *
 * Android runs one GATT operation at a time, and BleInstrDoer writes a command and then the
 * notification descriptor straight after it, so every write goes through a GattQueue and the next
 * one starts only when the previous one has completed (or timed out).
 */
public class BluetoothLeService extends GattLinkService {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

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

    /** Last value written to each characteristic's CCC descriptor during this link. */
    private final Map<BluetoothGattCharacteristic, Boolean> mNotificationState = new IdentityHashMap<>();

    public BluetoothLeService() {
        super(OPERATION_TIMEOUT_MS);
    }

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
    protected void onServicesReady(BluetoothGatt gatt) {
        synchronized (mNotificationState) {
            mNotificationState.clear();
        }
        // Notifications are switched on before the screen hears about the services, so the reply
        // to its first command cannot be missed. The descriptor write is queued ahead of anything
        // the screen sends.
        BluetoothGattCharacteristic serial = findSerialCharacteristic(gatt);
        if (serial != null) {
            setCharacteristicNotification(serial, true);
        } else {
            Log.e(TAG, "onServicesDiscovered: no HM-10 serial characteristic " + UUID_HM_RX_TX);
        }
    }

    /** The whole value as text: the callers match each reply with String.matches. */
    @Override
    protected String extraData(BluetoothGattCharacteristic characteristic, byte[] data) {
        return (data == null) ? "" : new String(data, StandardCharsets.US_ASCII);
    }

    @Override
    public void close() {
        super.close();
        synchronized (mNotificationState) {
            mNotificationState.clear();
        }
    }

    /** The CCC descriptor is written only when its value changes. */
    @Override
    protected boolean descriptorNeedsWrite(BluetoothGattCharacteristic characteristic, boolean enabled) {
        synchronized (mNotificationState) {
            Boolean written = mNotificationState.get(characteristic);
            if (written != null && written == enabled) {
                return false;
            }
            mNotificationState.put(characteristic, enabled);
            return true;
        }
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
        if (!linkReady("writeValue")) return;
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
}
