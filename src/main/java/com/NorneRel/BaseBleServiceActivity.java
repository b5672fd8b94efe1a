/*
 * Base activity for screens that talk to a BLE device over the HM-10 serial characteristic. On
 * every resume it binds the BLE service, registers a receiver for GATT broadcasts and checks the
 * adapter and permissions. If it already holds a service and a selected device, it reconnects. The
 * receiver sends connect, disconnect, discovery and data events to hook methods: disconnects
 * during processing are retried, and discovery locates the serial characteristic and builds a
 * BleInstrDoer. Received data piles up in shared buffers that the listener methods expose and
 * clear, and subclasses override the empty hooks to react.
 */
package com.NorneRel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.Network.BluetoothLeService;
import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.Device;
import com.obvatix.HeatAndGloCommands;
import com.torvoto.commands.BleInstrDoer;
import com.torvoto.db.DeviceDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseBleServiceActivity extends AppCompatActivity  implements BleAsyncTaskCompleteListener{

    /**
     * Built from the runtime class, so log lines carry the subclass name rather than this base
     * class.
     */
    private final String TAG = getClass().getSimpleName();
    private boolean mIsConnected;
    /**
     * While true, a GATT disconnect triggers a reconnect attempt instead of forgetting the
     * selected device.
     */
    public boolean mIsProcessing;
    public Context mContext = this;
    /**
     * Handed to each BleInstrDoer so that command results come back to this activity or its
     * subclass.
     */
    public BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener = this;

    public boolean getmIsConnected() {
        return mIsConnected;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void startProcessingUI() {
        mIsProcessing = true;
    }

    public void endProcessingUI() {
        mIsProcessing = false;
    }


    /**
     * Runs on every onResume: it rebinds the service and re-registers the receiver, then checks
     * that Bluetooth is on and permitted.
     */
    public void onCreateInit() {
        init_setup_bluetooth();
        bluetooth_checking();
    }

    /**
     * The flags make a second call a no-op, and calling unregisterReceiver on a receiver that is
     * not registered would throw, so the flag must track every register and unregister.
     */
    public void unRegisterService() {
        if (mGattUpdateReceiver != null && bolReceiverRegistered) {
            unregisterReceiver(mGattUpdateReceiver);
            bolReceiverRegistered = false;
        }

        if (bolServiceBind) {
            unbindService(mServiceConnection);
            bolServiceBind = false;
        }
    }

    /**
     * Only the receiver is released here; the service stays bound and selected_dev is kept so that
     * onResume can reconnect to the same device.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bolReceiverRegistered) {
            unregisterReceiver(mGattUpdateReceiver);
            bolReceiverRegistered = false;
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }
        mIsConnected = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCreateInit();
        // On the first resume the binding has not called back yet, so mBluetoothLeService is still
        // null and nothing connects; later resumes reuse the service from the earlier binding.
        if (mBluetoothLeService != null && selected_dev != null) {
            mIsConnected = false;
            bleServiceConnectDevice(selected_dev);
            // Keeps mIsProcessing true so that disconnects during this reconnect go through the
            // retry path.
            startProcessingUI();
        }
    }

    /**
     * Clearing the service reference makes onDestroy skip its own disconnect, but it still unbinds
     * through unRegisterService.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
            mBluetoothLeService = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
            mBluetoothLeService = null;
        }

    }


    /**
     * Returns false when there is no active network, where getActiveNetworkInfo gives null, as
     * well as when that network is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }




//-------------------------- BLE Start --------------------------
    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";
    public BluetoothLeService mBluetoothLeService;
    private BluetoothGattCharacteristic mcharacteristicRX, mcharacteristicTX;
    private int bleConnectingAttemptsCount = 0;
    private int bleGetGattServiceAttemptsCount = 0;
    private ArrayList<String> BleResponses = new ArrayList<>();
    private StringBuilder mStringBuilder = new StringBuilder();

    public Device selected_dev = null;
    public DeviceDB deviceDB = new DeviceDB(this);
    public ServiceConnection mServiceConnection;
    public BluetoothAdapter mBluetoothAdapter;
    protected boolean bolReceiverRegistered, bolServiceBind = false;
    /**
     * Dispatches the four actions from makeGattUpdateIntentFilter to the hook methods and ignores
     * any other action; for data events it passes along the EXTRA_DATA string.
     */
    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.e(TAG, "onReceive: Action: " + action);
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                onBleGattConnect();
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                onBleGattDisconnect();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                onBleGattServiceDiscovered();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d("BaseBle DATA_AVAILABLE:", intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
                onBleGattDataReceived(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
            }
        }
    };

    /**
     * Stays null until permissions are first denied; launchPermissionReq checks it so that no new
     * request is launched while this explanation is on screen.
     */
    private AlertDialog blePermissionDialog = null;


    //GATT Method block
    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    // Code to manage Service lifecycle.
    public void init_setup_bluetooth() {
        // Captured before a new connection replaces it, so the old binding can be released after
        // the new one is made.
        final ServiceConnection previousConnection = bolServiceBind ? mServiceConnection : null;
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                System.out.println("Service Connected");
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                    // The activity ends if the service cannot set up Bluetooth, since every later
                    // call goes through it.
                    finish();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // The identity check stops a stale connection, one unbound after a rebind, from
                // clearing the service that the current connection set.
                if (mServiceConnection == this) mBluetoothLeService = null;
                System.out.println("Server is disconnected!");
            }
        };

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // The new binding is made before the old one is dropped, so the service keeps at least one
        // binding in between and is not torn down and recreated.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        if (previousConnection != null) {
            unbindService(previousConnection);
        }
        bolServiceBind = true;
        registerGattUpdateReceiver();
        // Set here so that onPause and unRegisterService know the receiver must be unregistered.
        bolReceiverRegistered = true;

    }

    private void registerGattUpdateReceiver() {
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static final int REQUEST_ENABLE_BT = 1;

    public void bluetooth_checking() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter, on a device with no Bluetooth, takes the same route as a disabled one:
        // an enable request if permitted, otherwise a permission request.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            if (isPermissionGranted()) {
                enableBT();
            } else {
                launchPermissionReq();
            }
        } else {
            bluetoothServiceReady(true);
        }
    }

    /**
     * Empty hook for subclasses: it receives true at once when the adapter is already on, and the
     * enable-dialog outcome through onActivityResult.
     */
    public void bluetoothServiceReady(boolean succeed) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of enableBT's system dialog is handled; any other request code is
        // ignored.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: Bluetooth enabled");
                bluetoothServiceReady(true);
            } else {
                bluetoothServiceReady(false);
            }
        }
    }

    /**
     * A null device is still stored, but nothing connects. The service must already be bound,
     * because it is called without a null check.
     */
    public void bleServiceConnectDevice(Device device) {
        selected_dev = device;
        mIsProcessing = true;
        if (device != null) {
            mBluetoothLeService.connect(device.getDeviceAddress());
        }
    }

    public void bleServiceClose() {
        mBluetoothLeService.disconnect();
        mBluetoothLeService.close();
        mIsConnected = false;
    }


    public void cleanSelectedDev() {
        selected_dev = null;
    }

    public void onBleGattConnect() {

        Log.d(TAG, "onBleGattConnect: ");
        mIsConnected = true;
    }

    /**
     * Retries while processing. Starting from 0, each disconnect with fewer than 100 attempts
     * closes the service, reconnects and increments the count. When a disconnect arrives with the
     * count at 100, the toast shows, processing stops, the count returns to 0 and onConnectFailed
     * runs. Outside processing, the device is simply forgotten.
     */
    public void onBleGattDisconnect() {
        Log.d(TAG, "onBleGattDisconnect:");
        mIsConnected = false;
        if (mIsProcessing) {
            int maxTimes = 100;
            if (bleConnectingAttemptsCount < maxTimes) {
                mBluetoothLeService.close();
                bleServiceConnectDevice(selected_dev);
                bleConnectingAttemptsCount++;
            } else {
                Toast.makeText(mContext, "Attempt to connect target device " + bleConnectingAttemptsCount + " times and all failed." + "\nPlease check the bluetooth device" + "\nOR quit and reenter this app.", Toast.LENGTH_LONG).show();
                mIsProcessing = false;
                bleConnectingAttemptsCount = 0;
                onConnectFailed();
            }
        } else {
            cleanSelectedDev();
        }
    }

    /**
     * Empty hook that subclasses override to learn that the retries ran out.
     */
    @Override
    public void onConnectFailed() {

    }


    /**
     * Scans the discovered services for the serial characteristic, scanning a second time if the
     * first pass finds nothing. On a hit a fresh BleInstrDoer replaces any earlier one; the
     * attempt count is reset only when the first pass succeeds. If both passes miss, the service
     * is told to disconnect.
     */
    public void onBleGattServiceDiscovered() {

        displayGattServices(mBluetoothLeService.getSupportedGattServices());
        if (mcharacteristicRX != null && mcharacteristicTX != null) {
            bleConnectingAttemptsCount = 0;
            bleInstrDoer = new BleInstrDoer(selected_dev, mcharacteristicTX, mcharacteristicRX, mBluetoothLeService, bleAsyncTaskCompleteListener);
        } else {
            Log.e(TAG, "onBleGattServiceDiscovered: Failed to get expected Gatt Service 1");
            //execute again
            displayGattServices(mBluetoothLeService.getSupportedGattServices());
            if (mcharacteristicRX != null && mcharacteristicTX != null) {
                bleInstrDoer = new BleInstrDoer(selected_dev, mcharacteristicTX, mcharacteristicRX, mBluetoothLeService, bleAsyncTaskCompleteListener);
            } else {
                Log.e(TAG, "onBleGattServiceDiscovered: Failed to get expected Gatt Service 2");
                mBluetoothLeService.disconnect();
            }
        }

    }

    public void unConnectableWarning() {
        Toast.makeText(this, "App could not HM 10 Serial characteristic. Please make sure you are connecting to the correct device \nOR try to quit and re-enter this app.", Toast.LENGTH_SHORT).show();
    }

    public void bleFailureWarning() {
        Toast.makeText(this, "Last Bluetooth command does not work succefully. Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each chunk is kept twice: as its own list entry for getBleResponse and appended to one text
     * for getWiFiResponse. Chunks "AB" then "CD" give the list [AB, CD] and the text ABCD until
     * resetBleResponse clears both.
     */
    public void onBleGattDataReceived(String string_extra_data) {
        BleResponses.add(string_extra_data);
        mStringBuilder.append(string_extra_data);

    }

    /**
     * Records each service's name and UUID and reads the HM-10 serial characteristic from it. Both
     * fields are cleared first and set from the service that has that characteristic, so they
     * stay null if no service in the list has it.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        // A null list leaves both characteristic fields unchanged from the last scan.
        if (gattServices == null) return;
        String uuid = null;
        String unknownServiceString = getResources().getString(R.string.unknown_service);
        ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<>();
        mcharacteristicTX = null;
        mcharacteristicRX = null;

        // Loops through available GATT Services
        for (BluetoothGattService gattService : gattServices) {

            HashMap<String, String> currentServiceData = new HashMap<>();
            uuid = gattService.getUuid().toString();
            currentServiceData.put(LIST_NAME, HeatAndGloCommands.lookup(uuid, unknownServiceString));
            if (HeatAndGloCommands.lookup(uuid, unknownServiceString) == "HM 10 Serial") {
                System.out.println("HM 10 Serial");
            } else {
                System.out.println("Not a Serial");
            }
            currentServiceData.put(LIST_UUID, uuid);
            gattServiceData.add(currentServiceData);

            // the HM-10 serial uses one characteristic for both RX and TX
            if (gattService.getCharacteristic(BluetoothLeService.UUID_HM_RX_TX) != null) {
                // One characteristic object fills both fields. If several services carry it, the
                // last one in the list wins.
                mcharacteristicTX = gattService.getCharacteristic(BluetoothLeService.UUID_HM_RX_TX);
                mcharacteristicRX = gattService.getCharacteristic(BluetoothLeService.UUID_HM_RX_TX);
            }
        }

    }
//-------------------------- BLE End --------------------------


//-------------------------- BT Init Start --------------------------

    private ActivityResultLauncher<String[]> requestBLEPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
        // allMatch is true for an empty result map, so the size check below stops an empty result
        // from being read as a grant.
        boolean granted = map.values().stream().allMatch((r -> r.booleanValue() == true));
        if (granted) {
            if (map.values().size() > 0) {
                enableBT();
            }
        } else {
            //display a dialog with explanation and button
            blePermissionDialog = new AlertDialog.Builder(BaseBleServiceActivity.this).
                    setMessage(R.string.please_enable_nearby_devices_permission)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        //send user to settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }).create();

            // Its OK button opens this app's details screen in system settings, where the
            // nearby-devices permission can be granted by hand.
            blePermissionDialog.show();

        }
    });

    /**
     * From API 31 both the connect and scan permissions are needed; below that no runtime
     * Bluetooth permission is checked, so it returns true.
     */
    private Boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Does nothing below API 31, where isPermissionGranted is always true and this path is not
     * reached from bluetooth_checking.
     */
    private void launchPermissionReq() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (blePermissionDialog == null) {
                requestBLEPermissionLauncher.launch(new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT});
            } else if (!blePermissionDialog.isShowing()) {
                requestBLEPermissionLauncher.launch(new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT});
            }
        }
    }


    /**
     * Shows the system dialog that asks to turn Bluetooth on; the answer reaches onActivityResult
     * under REQUEST_ENABLE_BT.
     */
    private void enableBT() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }


    /**
     * These defaults only log; subclasses that want the task results passed through the listener
     * must override them.
     */
    @Override
    public void onBattTaskComplete(int battery_level) {
        Log.e(TAG, "onBattTaskComplete:  Parent method shall be overwritten. Check code");
    }

    @Override
    public void onInsideTempTaskComplete(int battery_level) {
        Log.e(TAG, "onInsideTempTaskComplete:  Parent method shall be overwritten. Check code");
    }

    @Override
    public void onActionCommandsTaskComplete(boolean task_result, String task_index) {
        Log.e(TAG, "onActionCommandsTaskComplete:  Parent method shall be overwritten. check code.");
    }

    @Override
    public void onActionCommandsTaskComplete(boolean task_result, String task_index, ArrayList<String> raw_res) {
        Log.e(TAG, "onActionCommandsTaskComplete:  Parent method shall be overwritten. check code.");
    }


    /**
     * Null until service discovery finds the serial characteristic; each successful discovery
     * replaces it.
     */
    public BleInstrDoer bleInstrDoer;

    @Override
    public Device getDevice() {
        return selected_dev;
    }

    @Override
    public ArrayList<String> getBleResponse() {
        return BleResponses;
    }

    @Override
    public String getWiFiResponse() {
        return mStringBuilder.toString();
    }

    @Override
    public void resetBleResponse() {
        mStringBuilder.setLength(0);
        BleResponses.clear();
    }
}
