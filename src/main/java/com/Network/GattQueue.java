package com.Network;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;

/**
 * Serial GATT operation queue of the BLE services (BluetoothLeService, BluetoothLeServiceESP32).
 * Android runs one GATT operation at a time, so each one starts only when the previous one has
 * completed (its callback called complete) or timed out.
 */
public abstract class GattQueue {
    public static final int KIND_WRITE = 1;
    public static final int KIND_DESCRIPTOR = 2;
    public static final int KIND_READ = 3;
    public static final int KIND_MTU = 4;

    /** One queued write, descriptor write, read or MTU request. */
    public static final class Operation {
        final int kind;
        final Object target;
        final byte[] value;
        /** Write type of a write, size of an MTU request. */
        final int arg;
        Runnable onFinished;

        private Operation(int kind, Object target, byte[] value, int arg) {
            this.kind = kind;
            this.target = target;
            this.value = value;
            this.arg = arg;
        }

        /** Runs r once the operation has completed, failed to start or timed out. */
        public Operation then(Runnable r) {
            onFinished = r;
            return this;
        }

        @Override
        public String toString() {
            switch (kind) {
                case KIND_WRITE: return "write " + ((BluetoothGattCharacteristic) target).getUuid() + " (" + value.length + " bytes)";
                case KIND_DESCRIPTOR: return "write descriptor " + ((BluetoothGattDescriptor) target).getUuid();
                case KIND_READ: return "read " + ((BluetoothGattCharacteristic) target).getUuid();
                default: return "request mtu " + arg;
            }
        }
    }

    public static Operation write(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        return new Operation(KIND_WRITE, characteristic, value, writeType);
    }

    public static Operation read(BluetoothGattCharacteristic characteristic) {
        return new Operation(KIND_READ, characteristic, null, 0);
    }

    public static Operation mtu(int mtu) {
        return new Operation(KIND_MTU, null, null, mtu);
    }

    private final String tag;
    private final long timeoutMs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Operation> mOperations = new ArrayDeque<>();
    private Operation mPendingOperation;
    /** Uptime at which the timeout of the pending operation was posted. */
    private long mPendingSince;

    private final Runnable mOperationTimeout = new Runnable() {
        @Override
        public void run() {
            Operation timedOut;
            synchronized (GattQueue.this) {
                timedOut = mPendingOperation;
                if (timedOut == null || SystemClock.uptimeMillis() - mPendingSince < timeoutMs) return;
                mPendingOperation = null;
                startNextOperationLocked();
            }
            Log.e(tag, "GATT operation timed out: " + timedOut);
            if (timedOut.onFinished != null) timedOut.onFinished.run();
        }
    };

    protected GattQueue(String tag, long timeoutMs) {
        this.tag = tag;
        this.timeoutMs = timeoutMs;
    }

    /** The service's current GATT client, or null when there is none. */
    protected abstract BluetoothGatt gatt();

    public synchronized void enqueue(Operation operation) {
        mOperations.add(operation);
        if (mPendingOperation == null) {
            startNextOperationLocked();
        }
    }

    /** True if a read of this characteristic is already waiting in the queue. */
    public synchronized boolean hasQueuedRead(BluetoothGattCharacteristic characteristic) {
        for (Operation op : mOperations) {
            if (op.kind == KIND_READ && op.target == characteristic) return true;
        }
        return false;
    }

    /**
     * Queues the write of the characteristic's CCC descriptor (00002902) that switches its
     * notification (or indication) on or off.
     */
    public void writeNotificationDescriptor(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothLeService.UUID_CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            Log.w(tag, "setCharacteristicNotification: no CCC descriptor on " + characteristic.getUuid());
            return;
        }
        byte[] value;
        if (!enabled) {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        } else {
            value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        }
        enqueue(new Operation(KIND_DESCRIPTOR, descriptor, value, 0));
    }

    private void startNextOperationLocked() {
        while (mPendingOperation == null) {
            Operation next = mOperations.poll();
            if (next == null) return;
            BluetoothGatt gatt = gatt();
            if (gatt == null) {
                Log.e(tag, "GATT operation could not start: " + next);
                if (next.onFinished != null) next.onFinished.run();
                continue;
            }
            boolean started;
            // Pending before it starts: a callback may complete it before execute returns.
            mPendingOperation = next;
            try {
                started = execute(gatt, next);
            } catch (SecurityException e) {
                Log.e(tag, "GATT operation needs a Bluetooth permission: " + next, e);
                started = false;
            }
            if (started) {
                if (mPendingOperation == next) {
                    mPendingSince = SystemClock.uptimeMillis();
                    mHandler.postDelayed(mOperationTimeout, timeoutMs);
                }
            } else {
                if (mPendingOperation == next) mPendingOperation = null;
                Log.e(tag, "GATT operation could not start: " + next);
                if (next.onFinished != null) next.onFinished.run();
            }
        }
    }

    /** Starts the operation; false when Android refused it. */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    private static boolean execute(BluetoothGatt gatt, Operation op) {
        boolean tiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        switch (op.kind) {
            case KIND_WRITE: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) op.target;
                if (tiramisu) {
                    return gatt.writeCharacteristic(characteristic, op.value, op.arg) == BluetoothStatusCodes.SUCCESS;
                }
                characteristic.setValue(op.value);
                characteristic.setWriteType(op.arg);
                return gatt.writeCharacteristic(characteristic);
            }
            case KIND_DESCRIPTOR: {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) op.target;
                if (tiramisu) {
                    return gatt.writeDescriptor(descriptor, op.value) == BluetoothStatusCodes.SUCCESS;
                }
                descriptor.setValue(op.value);
                BluetoothGattCharacteristic parent = descriptor.getCharacteristic();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && parent != null) {
                    // Before Android 7 a descriptor write used the parent's write type, and a
                    // write-without-response characteristic (HM-10 FFE1) would make it fail.
                    int original = parent.getWriteType();
                    parent.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    boolean started = gatt.writeDescriptor(descriptor);
                    parent.setWriteType(original);
                    return started;
                }
                return gatt.writeDescriptor(descriptor);
            }
            case KIND_READ:
                return gatt.readCharacteristic((BluetoothGattCharacteristic) op.target);
            default:
                return gatt.requestMtu(op.arg);
        }
    }

    /**
     * Ends the pending operation when its callback (of this kind) arrives, and starts the next.
     * A callback nobody queued (e.g. an MTU exchange started by Android itself) is ignored.
     */
    public void complete(int kind) {
        Operation finished;
        synchronized (this) {
            finished = mPendingOperation;
            if (finished == null || finished.kind != kind) return;
            mHandler.removeCallbacks(mOperationTimeout);
            mPendingOperation = null;
            startNextOperationLocked();
        }
        if (finished.onFinished != null) finished.onFinished.run();
    }

    public synchronized void clear() {
        mHandler.removeCallbacks(mOperationTimeout);
        mOperations.clear();
        mPendingOperation = null;
    }
}
