/*
 * Lets the scan task read both device lists, report its processing state and signal completion
 * after states update.
 */
package com.NorneRel.BTtask;

import android.bluetooth.BluetoothDevice;

import com.NorneRel.Device.Device;

import java.util.ArrayList;
import java.util.List;

public interface OnBTScanCompleteListener {
    void onBTScanComplete();
    List<Device> getDBDevices();
    ArrayList<BluetoothDevice> getBleDevices();
    void setProcesing(boolean state);
}
