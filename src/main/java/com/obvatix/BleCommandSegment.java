/*
 * Holds one queued BLE write: the target GATT characteristic, the payload bytes and an executing
 * flag that starts false and changes only through setExecuting. The array is stored and returned
 * as the same reference.
 */
package com.obvatix;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleCommandSegment {
    private BluetoothGattCharacteristic characteristic;

    private byte[] data;

    private boolean isExecuting;

    public BleCommandSegment(BluetoothGattCharacteristic characteristic, byte[] data) {
        this.characteristic = characteristic;
        this.data = data;
        this.isExecuting = false;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isExecuting() {
        return isExecuting;
    }

    public void setExecuting(boolean bExecuting) {
        isExecuting = bExecuting;
    }

    @Override
    public String toString() {
        // Decodes the payload with the platform default charset. A null characteristic or null
        // data makes this throw NullPointerException.
        String infoString = "BleCommandSegment{" +
                "characteristic=" + characteristic.getUuid().toString() +
                ", data=" + new String(data) +
                '}';
        return infoString;
    }
}
