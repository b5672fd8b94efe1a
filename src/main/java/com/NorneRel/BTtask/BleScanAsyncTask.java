/*
 * Runs a timed Bluetooth LE discovery pass off the main thread, then marks each stored Device
 * connected or not. The listener supplies both lists and a processing flag that the task sets
 * around the scan. doInBackground resets connection states, scans on older API levels, and polls
 * the shared BLE list against stored addresses. onPostExecute then recomputes every state from
 * that list and notifies the listener. Passing false only clears the flag and stops a scan.
 */
package com.NorneRel.BTtask;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.AsyncTask;
import android.util.Log;

import com.CONFIG;
import com.NorneRel.Device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * A true parameter starts a scan and false stops one; results reach the caller only through the
 * listener's lists.
 */
public class BleScanAsyncTask extends AsyncTask<Boolean, Void, Void> {

    private final String TAG = this.getClass().getSimpleName();

    private OnBTScanCompleteListener callback;
    private ArrayList<BluetoothDevice> cbBleDevices;
    private List<Device> cbDevices;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothScanner;
    //// BLE PART
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice btleDevice, int rssi, byte[] scanRecord) {
        }
    };

    //constructor
    public BleScanAsyncTask(OnBTScanCompleteListener callback, BluetoothAdapter bluetoothAdapter) {
        this.callback = callback;
        this.mBluetoothAdapter = bluetoothAdapter;

        // Both lists are fetched once here, and the task reads and changes these same list objects
        // for its whole run.
        cbBleDevices = callback.getBleDevices();
        cbDevices = callback.getDBDevices();
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        int count = 0;
        // Only the first argument is read, so execute() must be given at least one Boolean.
        boolean scan = params[0];

        if (scan) {
            callback.setProcesing(true);

            // Clearing first keeps entries from an earlier scan from marking devices connected.
            cbBleDevices.clear();
            int check = 0;

            // Weather and Demo types count as connected without the radio; check counts each other
            // device still to be found.
            for (Device device : cbDevices) {
                if (device.getType().equals("Weather") || device.getType().equals("Demo")) {
                    device.setIsConnected(true);
                } else {
                    device.setIsConnected(false);
                    check++;
                }
            }

            // The startLeScan path runs only on API level 22 or lower; on newer levels no scan
            // starts and only the flag is toggled.
            if (CONFIG.MOBILE_INFO.API_VERSION <= 22) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);

                Log.e(TAG, "doInBackground: mBluetoothAdapter: " + mBluetoothAdapter.toString());

                Log.d(TAG, "doInBackground : scanLeDevice start scan");

                // Poll until every known device has been seen or the attempts run out
                for (count = 0; count < 10; count++) {
                    try {
                        // Ten passes of 400 ms cap the wait near 4 seconds; e.g. if all unmatched
                        // devices are seen by the second pass, check reaches 0 and polling ends
                        // after about 800 ms.
                        Thread.sleep(400);
                        for (Device device : cbDevices) {
                            if (!device.isConnected()) {
                                for (int y = 0; y < cbBleDevices.size(); y++) {
                                    if (device.getDeviceAddress().equals(cbBleDevices.get(y).getAddress())) {
                                        device.setIsConnected(true);
                                        check--;
                                    }
                                }
                            }
                        }
                        if (check == 0) break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }
            // Cleared after the scan stops and before onPostExecute runs on the main thread.
            callback.setProcesing(false);
        } else {
            callback.setProcesing(false);
            if (CONFIG.MOBILE_INFO.API_VERSION <= 22) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // States are rebuilt here from cbBleDevices alone, replacing those set during polling.
        connecting_devices();
        callback.onBTScanComplete();
    }

    private void connecting_devices() {
        // Weather and Demo devices stay connected even if cbBleDevices is empty; the rest
        // start disconnected.
        for (int x = 0; x < cbDevices.size(); x++) {
            // Weather is matched by type here but Demo by name, unlike the type test in
            // doInBackground.
            cbDevices.get(x).setIsConnected(cbDevices.get(x).getType().equals("Weather")
                    || cbDevices.get(x).getName().contains("Demo"));
        }

        for (int y = 0; y < cbBleDevices.size(); y++) {
            for (int x = 0; x < cbDevices.size(); x++) {
                // A stored device is connected when its address equals any found address; order of
                // found devices does not matter.
                if (cbDevices.get(x).getDeviceAddress().equals(cbBleDevices.get(y).getAddress())) {
                    cbDevices.get(x).setIsConnected(true);
                    Log.d(TAG, "connecting_devices " + cbDevices.get(x).getName());
                }
                if (cbDevices.get(x).getName().contains("Demo"))
                    cbDevices.get(x).setIsConnected(true);
            }
        }
    }
}
