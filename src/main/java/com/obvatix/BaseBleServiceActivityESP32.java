/*
 * Binds to BluetoothLeServiceESP32, connects to the Device passed in the launching intent, and
 * talks to it over GATT. Connection events arrive as broadcasts to mGattUpdateReceiver, which
 * routes them to the onBleGatt handlers. Service discovery fills the chosen service and
 * characteristic fields that the write, read and notification helpers use later. Commands go
 * through addIntoQueryManagementQueue, whose background task dispatches on a task name;
 * sendCommandSet turns a command into a length segment plus 20-character segments held in queue. A
 * disconnect while mIsProcessing is set triggers reconnect attempts, pause closes the connection,
 * and resume reconnects with the kept service.
 */
package com.obvatix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.torvoto.commands.BleInstrDoer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaseBleServiceActivityESP32 extends AppCompatActivity implements BleAsyncTaskCompleteListener {
    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    private final String TAG = getClass().getSimpleName();
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * Set true only by the connect broadcast, and cleared on disconnect, on close and at the start
     * of each resume reconnect.
     */
    private boolean mIsConnected;

    /**
     * Guards unRegisterService so that it unregisters the receiver only after a registration it
     * has not yet undone.
     */
    protected boolean bolReceiverRegistered;

    public String deviceName;
    public Device selected_dev; // The device the user selected.
    public Zone zone; // The zone this device belongs to

    public Context mContext = this;
    public BluetoothLeServiceESP32 mBluetoothLeServiceESP32; // connection of the Bluetooth

    //  BLE related;
    private BluetoothGattCharacteristic mcharacteristicTX;
    /**
     * Both this and the TX field are filled from the subscribe service, and discovery treats the
     * connection as usable only when neither is null.
     */
    private BluetoothGattCharacteristic mcharacteristicRX;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic mcharacteristicWritingCommand;

    /**
     * The service fields are set by displayGattServices and carry over between discoveries: a
     * later pass that lacks a service leaves its field unchanged.
     */
    public BluetoothGattService mChosenServiceSubscribe;

    public BluetoothGattService mChosenServiceWrite;
    public BluetoothGattService mChosenServiceRHP;
    public BleInstrDoer bleInstrDoer;

    public BluetoothAdapter mBluetoothAdapter;

    public BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener = this;

    public static final String NOT_AVAILABLE = "Not available";
    public static final String SEND_COMMAND = "Command Set";
    public static final String REQUEST_MTU = "Request MTU";
    public static final String SET_NOTIFICATION_READINGS = "Set up notification for readings";
    public static final String SET_NOTIFICATION_RPC_LENGTH = "Set up notification for RPC Length";
    public static final String READ = "Read";
    public static final String READ_ON_OFF = "Read ON OFF";
    public static final String READ_HIGH_LOW = "Read HIGH LOW";

    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";

    /**
     * Counts reconnect attempts made by onBleGattDisconnect, and is reset to zero when it gives up
     * and when discovery finds both characteristics on its first pass.
     */
    private int bleConnectingAttemptsCount = 0;
    private int bleGetGattServiceAttemptsCount = 0;

    /**
     * Each data broadcast is added here and appended to mStringBuilder, so the list keeps each
     * payload separately while the builder keeps their concatenation.
     */
    private ArrayList<String> BleResponses = new ArrayList<>();
    private StringBuilder mStringBuilder = new StringBuilder();

    public BluetoothLeScanner mBluetoothLeScanner;

    /**
     * Decides what a disconnect means: while true the disconnect handler reconnects, while false
     * it treats the disconnect as a normal exit and clears selected_dev.
     */
    public boolean mIsProcessing;

    /**
     * Guards unbindService; it is set after bindService and cleared after unbinding.
     */
    protected boolean bolServiceBind = false;
    public ServiceConnection mServiceConnection;
    private BluetoothLeServiceESP32 mPausedService; // bound service kept across pause for reconnecting on resume

    /**
     * Pending writes, head first. sendCommandSegmentFromQueue only writes the head segment, so
     * this order is the order the bytes are sent.
     */
    public ArrayList<BleCommandSegment> queue = new ArrayList<>();

    public boolean getmIsConnected() {
        return mIsConnected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "Device" extra must be present, because its name is read straight away; the zone may
        // be absent.
        selected_dev = (Device) getIntent().getSerializableExtra("Device");
        deviceName = selected_dev.getName();
        zone = (Zone) getIntent().getSerializableExtra("Zone");
    }

    public void startProcessingUI() {
        mIsProcessing = true;
    }

    public void endProcessingUI() {
        mIsProcessing = false;
    }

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


    @Override
    protected void onPause() {
        super.onPause();
        // bleServiceClose nulls the live reference, so it is kept here. onResume restores it only
        // while the service is still bound.
        mPausedService = mBluetoothLeServiceESP32;
        bleServiceClose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  registerReceiver broadcast receiver
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // Setting the flag lets unRegisterService undo this registration later.
        bolReceiverRegistered = true;
        // After a pause the live reference is null, so the paused one is put back. If
        // onServiceDisconnected ran in the meantime, mPausedService is null as well and no
        // reconnect happens.
        if (mBluetoothLeServiceESP32 == null && bolServiceBind) {
            mBluetoothLeServiceESP32 = mPausedService;
        }
        // mIsConnected is cleared before connecting, so only the connect broadcast can set it true
        // again. The processing flag that follows makes a disconnect during this reconnect take
        // the retry path.
        if (mBluetoothLeServiceESP32 != null && selected_dev != null) {
            mIsConnected = false;
            bleServiceConnectDevice(selected_dev);
            //  Start to do the operation
            startProcessingUI();
        }
    }

    @Override
    public void onBackPressed() {
        Crashlytics.INSTANCE.d(TAG, "SSS onBackPressed is triggered.");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: in baseble esp32");
        // Unregisters and unbinds first, then closes the GATT connection if a live service
        // reference remains.
        unRegisterService();

        if (mBluetoothLeServiceESP32 != null) {
            bleServiceClose();
        }
    }

    /**
     * These action strings must match the strings compared in mGattUpdateReceiver. An action that
     * is missing here never reaches onReceive.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    //  Code to manage Service lifecycle.
    public void init_setup_bluetooth() {
        //  initialize BLE
        mServiceConnection = new ServiceConnection() {
            // Takes the service from the LocalBinder, initializes it and then connects to
            // selected_dev. The call arrives asynchronously after bindService.
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Crashlytics.INSTANCE.d("", "Service Connected");
                mBluetoothLeServiceESP32
                        = ((BluetoothLeServiceESP32.LocalBinder) iBinder).getService();
                // When initialization fails, the activity finishes without connecting.
                if (!mBluetoothLeServiceESP32.initialize()) {
                    Crashlytics.INSTANCE.e(TAG, "Unable to initialize Bluetooth");
                    finish();
                    return;
                }
                // Automatically connects to the device upon successful start-up initialization.
                bleServiceConnectDevice(selected_dev);
            }

            // Drops both the live and the paused reference, so a later onResume cannot reconnect
            // through a service that is gone.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mBluetoothLeServiceESP32 = null;
                mPausedService = null;
                Crashlytics.INSTANCE.d("", "Server is disconnected!");
            }
        };


        // selected_dev must be non-null here because toString is called on it.
        Log.d(TAG, "init_setup_bluetooth: with device" + selected_dev.toString());
        Intent gattServiceIntent = new Intent(this, BluetoothLeServiceESP32.class);
        // BIND_AUTO_CREATE creates the service if needed. The connection callback runs later, so
        // no connect happens inside this method.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        bolServiceBind = true;

        // Registering right after binding means the receiver is in place for the broadcasts of the
        // first connection.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        bolReceiverRegistered = true;
    }

    /**
     * Reports the outcome through bluetoothServiceReady: at once with true when the adapter is
     * enabled, or later from onActivityResult after the system enable prompt.
     */
    public void bluetooth_checking() {
        // Initializes a Bluetooth adapter. Get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Without an adapter the scanner stays null, and the enable prompt is still launched.
        mBluetoothLeScanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        // Asks the user to enable Bluetooth if it is not enabled.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else
            bluetoothServiceReady(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request code is handled. RESULT_OK maps to true, and any other result,
        // including a cancel, maps to false.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                Crashlytics.INSTANCE.e(TAG, "onActivityResult: Bluetooth enabled");
                bluetoothServiceReady(true);
            } else {
                Crashlytics.INSTANCE.e(TAG, "onActivityResult: Bluetooth is not ready");
                bluetoothServiceReady(false);
            }
        }
    }

    /**
     * Only logs here; it is the hook through which the Bluetooth state is reported.
     */
    public void bluetoothServiceReady(boolean status) {
        Log.e(TAG, "bluetoothServiceReady: " + status);
    }

    /**
     * Stores the device and sets mIsProcessing before connecting, so a disconnect during the
     * attempt goes down the retry path. mBluetoothLeServiceESP32 must be non-null whenever device
     * is non-null.
     */
    public void bleServiceConnectDevice(Device device) {
        Log.e(TAG, "bleServiceConnectDevice: ");
        selected_dev = device;
        mIsProcessing = true;
        if (device != null) {
            String strDeviceMac = device.getDeviceAddress();
            // The result is only logged; mIsConnected is set later by the connect broadcast.
            final boolean result = mBluetoothLeServiceESP32.connect(strDeviceMac);
            Crashlytics.INSTANCE.d("", "BaseBle SSS bleServiceConnectDevice result = " + result + " SSS Address = " + strDeviceMac);
        } else {
            Log.e(TAG, "bleServiceConnectDevice: selected_dev=null");
        }
    }


    /**
     * Disconnects, closes and drops the service reference. With no reference it does nothing, so a
     * second call has no effect.
     */
    public void bleServiceClose() {
        if (mBluetoothLeServiceESP32 != null) {
            mBluetoothLeServiceESP32.disconnect();
            mBluetoothLeServiceESP32.close();
            mBluetoothLeServiceESP32 = null;
            mIsConnected = false;
        }
    }

    public void cleanSelectedDev() {
        selected_dev = null;
    }

    //  Handles various events fired by the Service.
    //  ACTION_GATT_CONNECTED: connected to a GATT server.
    //  ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    //  ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    //  ACTION_DATA_AVAILABLE: received data from the device.  This can be a result of read
    //                         or notification operations.

    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action string; any other action is ignored.
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                onBleGattConnect();
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                onBleGattDisconnect();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                onBleGattServiceDiscovered();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String string_extra_data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                //  The data has been stored inside the string_extra_data
                onBleGattDataReceived(string_extra_data);
            }
        }
    };

    //  Called after connecting to the hardware(device).
    public void onBleGattConnect() {
        Crashlytics.INSTANCE.d(TAG, "onBleGattConnect: ");
        mIsConnected = true;
    }

    //  Define method when receiving the disconnect action
    public void onBleGattDisconnect() {
        Crashlytics.INSTANCE.e(TAG, "SSS onBleGattDisconnect:");
        mIsConnected = false;
        // Retries only while an operation is in progress; otherwise the disconnect is taken as a
        // normal exit.
        if (mIsProcessing) {
            // Retries up to 100 reconnects, and only while an operation is marked as processing.
            // The counter is reset when it gives up and once a connection finds its
            // characteristics.
            if (bleConnectingAttemptsCount < 100) {
                try {
                    // Closes the old connection before reconnecting. If the service reference is
                    // null, close throws, the catch logs it, and the counter is not incremented
                    // because the increment comes after the connect.
                    mBluetoothLeServiceESP32.close();
                    Device device = selected_dev;
                    WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        wifiManager.setWifiEnabled(true);
                    }
                    bleServiceConnectDevice(device);
                    // Counted after the connect call. Counts 0 through 99 each allow one
                    // reconnect, so at most 100 reconnects are made and the 101st disconnect gives
                    // up.
                    bleConnectingAttemptsCount++;
                    Crashlytics.INSTANCE.d("", "SSS ATEMPT CONNECTION FAILED "
                            + bleConnectingAttemptsCount + " TIME");
                } catch (Exception e) {
                    Crashlytics.INSTANCE.e(TAG + " SSS ", "bluetoothLeService may be null.");
                }
            } else {
                // Gives up: clears the processing flag and the counter, then onConnectFailed
                // leaves the screen.
                mIsProcessing = false;
                bleConnectingAttemptsCount = 0;
                onConnectFailed();
                Crashlytics.INSTANCE.d("", "SSS AFTER onConnectFailed");
            }
        } else {
            // A disconnect outside an operation clears the selected device, so getDevice returns
            // null afterwards.
            cleanSelectedDev();
            Crashlytics.INSTANCE.d("", "SSS QUIT NORMALLY.");
        }
    }

    //  Picks up the services that have been discovered.
    public void onBleGattServiceDiscovered() {
        if (mBluetoothLeServiceESP32 == null) {
            Crashlytics.INSTANCE.d("",
                    "SSS onBleGattServiceDiscovered: Error mBluetoothLeService is null before calling");
            return;
        }
        // Fills the service and characteristic fields from the discovered services.
        displayGattServices(mBluetoothLeServiceESP32
                .getSupportedGattServices());

        // A second scan of the same list is tried before disconnecting. The counter is reset only
        // when the first pass succeeds; success on the second pass leaves it unchanged.
        if (mcharacteristicRX == null || mcharacteristicTX == null) {
            Crashlytics.INSTANCE.e(TAG, "onBleGattServiceDiscovered: " +
                    "Failed to get expected Gatt Service Attempt:1");
            displayGattServices(mBluetoothLeServiceESP32
                    .getSupportedGattServices());
            if (mcharacteristicRX == null || mcharacteristicTX == null) {
                Crashlytics.INSTANCE.e(TAG, "onBleGattServiceDiscovered: " +
                        "Failed to get expected Gatt Service 2");
                // Disconnects only when both passes miss a characteristic.
                mBluetoothLeServiceESP32.disconnect();
            }
        } else {
            bleConnectingAttemptsCount = 0;
            Crashlytics.INSTANCE.d("", "SSS First attempt to grab service characteristic. Result:OK");
        }
    }

    //  Handles the data sent from service.

    public void onBleGattDataReceived(String string_extra_data) {
        // A null extra is stored as null in the list and is appended to the builder as the text
        // "null".
        BleResponses.add(string_extra_data);
        mStringBuilder.append(string_extra_data);
    }


    //  Iterates through the supported GATT Services and keeps the ones that are needed.

    private void displayGattServices(List<BluetoothGattService> gattServices) {
        //  Just a default string.
        String unknownServiceString = getResources().getString(R.string.unknown_service);
        // Collects name and UUID pairs for the matched services. The list is local, so only the
        // fields set below outlast the call.
        ArrayList<Map<String, String>> gattServiceData = new ArrayList<>();

        // A null list returns before any field changes.
        if (gattServices == null)
            return;
        String uuid;

        for (BluetoothGattService gattService : gattServices) {
            Map<String, String> currentServiceData = new HashMap<>();
            uuid = gattService.getUuid().toString();
            // The branches below match on the name from HeatAndGloCommands.lookup, with the
            // unknown-service string as fallback, rather than on the UUID itself.
            currentServiceData.put(LIST_NAME, HeatAndGloCommands.lookup(uuid, unknownServiceString));

            //  The subscribe service uses one characteristic for both reading and writing,
            //  so TX and RX are not distinguished.
            if (HeatAndGloCommands.lookup(uuid, unknownServiceString).equals("HM 10 Serial")) {
                Crashlytics.INSTANCE.d("", "HM 10 Serial service");

            } else if (HeatAndGloCommands.lookup(uuid, unknownServiceString).equals
                    (HeatAndGloCommands.NAME_SERVICE_ESP32_SUBSCRIBE)) {
                Crashlytics.INSTANCE.d("", "SSS Acme Grill Subscribe service");
                currentServiceData.put(LIST_UUID, uuid);
                gattServiceData.add(currentServiceData);
                gattService.getCharacteristics();
                // Kept as the service for SET_NOTIFICATION_READINGS.
                mChosenServiceSubscribe = gattService;
                // get characteristic of both read and write
                mcharacteristicTX = gattService.getCharacteristic(BluetoothLeServiceESP32.UUID_CHARACTERISTIC_SUBSCRIBE);
                // TX and RX hold the same characteristic.
                mcharacteristicRX = gattService.getCharacteristic(BluetoothLeServiceESP32.UUID_CHARACTERISTIC_SUBSCRIBE);
                Crashlytics.INSTANCE.d("", TAG + " uuid type = A G Subscribe SSS displayGattServices: RX TX " + mcharacteristicRX + " " + mcharacteristicTX);
            } else if (HeatAndGloCommands.lookup(uuid, unknownServiceString).equals
                    (HeatAndGloCommands.NAME_SERVICE_ESP32_WRITE)) {
                Crashlytics.INSTANCE.d("", "SSS Acme Grill WRITE service uuid");
                currentServiceData.put(LIST_UUID, uuid);
                gattServiceData.add(currentServiceData);
                gattService.getCharacteristics();
                // Kept for the data-length, write-command and RPC characteristics and for the READ
                // task.
                mChosenServiceWrite = gattService;
            } else if (HeatAndGloCommands.lookup(uuid, unknownServiceString).equals(HeatAndGloCommands.NAME_SERVICE_RPH_READ)) {
                Crashlytics.INSTANCE.d("", "SSS RPH read uuid");
                currentServiceData.put(LIST_UUID, uuid);
                gattServiceData.add(currentServiceData);
                // Kept for the READ_ON_OFF and READ_HIGH_LOW tasks.
                mChosenServiceRHP = gattService;
            } else {
                Crashlytics.INSTANCE.d("", "Not a Serial, its uuid is  " + uuid);
            }
        }
    }


    //  The mechanism of sending the actual command will be executed in this section.
    public boolean writingCommand(BluetoothGattService chosenService, String commandString) {
        // The write-command characteristic must exist in chosenService. The write result is
        // returned only when it has the write property and the service reference is live; in every
        // other case the method returns true.
        BluetoothGattCharacteristic characteristicWrite = chosenService.getCharacteristic(
                BluetoothLeServiceESP32.UUID_CHARACTERISTIC_WRITE_COMMAND
        );
        int charaProp = characteristicWrite.getProperties();

        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            byte[] value;
            // getBytes uses the platform default charset.
            value = commandString.getBytes();
            if (mBluetoothLeServiceESP32 != null) {
                return mBluetoothLeServiceESP32.writeCharacteristic(characteristicWrite, value);
            }
            Crashlytics.INSTANCE.d("", "SSS BluetoothLeService has been closed. Not sending actual command.");
        }
        Crashlytics.INSTANCE.d("", "SSS Error: Return default value true.");
        return true;
    }

    //  Enables notification on the received reading
    public void setUpNotifications(BluetoothGattService service, UUID UUIDChara) {
        // Any exception, including a missing characteristic, is caught and printed, so a failed
        // set-up returns quietly. Characteristics without the notify property are skipped.
        try {
            BluetoothGattCharacteristic characteristicNotify = service.getCharacteristic(UUIDChara);
            int charaProp = characteristicNotify.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                Crashlytics.INSTANCE.d(TAG, "ready to set notification");
                // Stored before enabling, so it is set even when the service call then fails.
                mNotifyCharacteristic = characteristicNotify;
                try {
                    mBluetoothLeServiceESP32.setCharacteristicNotification(characteristicNotify, true);
                } catch (NullPointerException e) {
                    Crashlytics.INSTANCE.d("", "SSS Found bluetoothLeSevice is null.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void read(BluetoothGattService service, UUID UUIDChara) {
        // Needs a live service reference. The characteristic must exist in the given service, and
        // it is read only when it has the read property.
        if (mBluetoothLeServiceESP32 == null) {
            Crashlytics.INSTANCE.e(TAG, "SSSS read: mBluetoothLeService is null");
            return;
        }
        BluetoothGattCharacteristic characteristicRead =
                service.getCharacteristic(UUIDChara);
        int charaProp = characteristicRead.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            mBluetoothLeServiceESP32.readCharacteristic(characteristicRead);
        } else {
            Crashlytics.INSTANCE.e(TAG, "No read characteristic");
        }
    }


    @Override
    public void onBattTaskComplete(int battery_level) {
        Crashlytics.INSTANCE.e(TAG, "onBattTaskComplete:  Parent method shall be overwritten. Check code");
    }

    @Override
    public void onInsideTempTaskComplete(int battery_level) {
        Crashlytics.INSTANCE.e(TAG, "onInsideTempTaskComplete:  Parent method shall be overwritten. Check code");
    }

    /**
     * Reached when the reconnect attempts run out; quit then leaves the activity.
     */
    @Override
    public void onConnectFailed() {
        Crashlytics.INSTANCE.d("", "SSS The mac address has been changed. Go back now.");
        quit();
    }

    /**
     * Calls the superclass back handling directly, skipping this class's onBackPressed override
     * and its log line.
     */
    public void quit() {
        super.onBackPressed();
    }

    @Override
    public void onActionCommandsTaskComplete(boolean success, String commandReceived) {
        Crashlytics.INSTANCE.e(TAG, "onActionCommandsTaskComplete:  Parent method shall be overwritten. check code.");
    }


    @Override
    public void onActionCommandsTaskComplete(boolean success, String commandReceived, ArrayList<String> ReceivedValue) {
        Crashlytics.INSTANCE.e(TAG, "onActionCommandsTaskComplete:  Parent method shall be overwritten. check code.");
    }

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
        // getBleResponse hands out this same list object, so a caller holding it sees it emptied.
        mStringBuilder.setLength(0);
        BleResponses.clear();
    }

    /**
     * Queues nothing if the write service or the service reference is missing. Otherwise it queues
     * a 4-byte length segment for the data-length characteristic, then the command in 20-character
     * segments for the write-command characteristic, and starts sending the head.
     */
    protected void sendCommandSet(final String command) {
        if (mChosenServiceWrite == null || mBluetoothLeServiceESP32 == null) {
            Crashlytics.INSTANCE.e(TAG, "sendCommandSet: essential services are null.");
            return;
        }
        //  translate to bytes;
        int charCount = command.length();
        byte[] byteLength = new byte[4];
        byteLength[0] = 0;
        byteLength[1] = 0;
        byteLength[2] = 0;
        // Only the last byte carries the length, as the low 8 bits of the character count: a
        // 45-character command gives 0,0,0,45, and a 300-character one gives 0,0,0,44.
        byteLength[3] = ((Integer) charCount).byteValue();

        // ISO-8859-1 maps each byte to one character and back unchanged, so bytesCmdLength holds
        // the same four bytes as byteLength.
        String s = new String(byteLength, StandardCharsets.ISO_8859_1);
        byte[] bytesCmdLength = s.getBytes(StandardCharsets.ISO_8859_1);
        queue.add(new BleCommandSegment(mChosenServiceWrite.getCharacteristic
                (BluetoothLeServiceESP32.UUID_CHARACTERISTIC_DATA_LENGTH), bytesCmdLength));

        // A 45-character command yields segments of 20, 20 and 5 characters. An empty command
        // yields none, so only the length segment is queued.
        for (String temp : splitToNChar(command, 20)) {
            queue.add(new BleCommandSegment(mChosenServiceWrite.getCharacteristic
                    (BluetoothLeServiceESP32.UUID_CHARACTERISTIC_WRITE_COMMAND), temp.getBytes()));

        }
        // Segments are appended after whatever the queue already holds, so this call sends the
        // existing head segment if one is waiting.
        sendCommandSegmentFromQueue();
    }

    public void sendCommandSegmentFromQueue() {
        // Returns without writing when the queue is empty, when the head is already being written,
        // or when the service reference is null.
        if (queue.size() == 0) {
            Crashlytics.INSTANCE.e(TAG, "sendCommandSegmentFromQueue: EMPTY QUEUE ERROR");
            return;
        }

        if (queue.get(0).isExecuting()) {
            Crashlytics.INSTANCE.e(TAG, "sendCommandSegmentFromQueue: Working on something right now. Will come back to it");
            return;

        }

        final BluetoothLeServiceESP32 service = mBluetoothLeServiceESP32;
        if (service == null) {
            Crashlytics.INSTANCE.e(TAG, "sendCommandSegmentFromQueue: service is closed");
            return;
        }
        // The head is marked before the write and stays in the queue. This method neither removes
        // it nor clears the flag, so later calls return early while the flag stays set.
        queue.get(0).setExecuting(true);
        BleCommandSegment segment = queue.get(0);
        BluetoothGattCharacteristic characteristic = segment.getCharacteristic();
        byte[] data = segment.getData();
        service.writeCharacteristic(characteristic, data);

    }


    /**
     * Cuts the text into pieces of at most size characters, with the remainder in the last piece.
     */
    private String[] splitToNChar(String text, int size) {
        List<String> parts = new ArrayList<>();

        int length = text.length();
        for (int i = 0; i < length; i += size) {
            parts.add(text.substring(i, Math.min(length, i + size)));
        }
        return parts.toArray(new String[0]);

    }

    /**
     * Queues the password and then the SSID as separate tasks. A Handler on the calling thread's
     * looper queues the reboot command 13000 ms later.
     */
    public void sendWiFiInfo(String selectedSSID, String pass) {
        addIntoQueryManagementQueue(new BleCommandMaker().sendPass(pass), SEND_COMMAND);
        addIntoQueryManagementQueue(new BleCommandMaker().sendSSID(selectedSSID), SEND_COMMAND);

        //  Delay and reboot
        new Handler().postDelayed(() -> {
            Log.d(TAG, "Reboot");
            addIntoQueryManagementQueue(new BleCommandMaker().systemReboot(), SEND_COMMAND);
        }, 13000);

    }

    /**
     * A null command is dropped, and each call starts a new task. AsyncTask.execute runs tasks one
     * at a time in submission order, so commands start in the order they are added.
     */
    public void addIntoQueryManagementQueue(String command, String taskName) {
        if (command == null) {
            return;
        }
        new QueryManagementAsyncTask(command, taskName).execute();
    }

    /**
     * Runs one named operation off the main thread, then sleeps interval milliseconds before
     * finishing.
     */
    private class QueryManagementAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {
        private String bleCommand;
        /**
         * Milliseconds slept after every operation; the two-argument constructor keeps 20.
         */
        private int interval = 20; // default interval time.
        private String taskName; // uniquely identifies the task to distinguish.

        public QueryManagementAsyncTask(String bleCommand, String taskName) {
            this.bleCommand = bleCommand;
            this.taskName = taskName;
        }

        public QueryManagementAsyncTask(String bleCommand, String taskName, int interval) {
            this.bleCommand = bleCommand;
            this.taskName = taskName;
            this.interval = interval;
        }

        @Override
        public String toString() {
            return "SSS QueryManagementAsyncTask{" +
                    "bleCommand='" + bleCommand + '\'' +
                    ", taskName='" + taskName + '\'' +
                    ", interval=" + interval +
                    '}';
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> responses = new ArrayList<>();
            try {
                // A name that is not one of the constants only logs. A null taskName makes the
                // switch throw a NullPointerException, which this catch does not handle.
                switch (taskName) {
                    case SEND_COMMAND:
                        Log.e(TAG, "doInBackground: Sending command");
                        sendCommandSet(bleCommand);
                        break;
                    case REQUEST_MTU:
                        if (mBluetoothLeServiceESP32 != null) {
                            // Requests an MTU of 500 and only logs the result.
                            boolean result = mBluetoothLeServiceESP32.requestMtu(500);
                            Crashlytics.INSTANCE.d("", "SSS The result of changing mtu is " + result);
                        }
                        break;
                    case SET_NOTIFICATION_READINGS:
                        setUpNotifications(mChosenServiceSubscribe, BluetoothLeServiceESP32.UUID_CHARACTERISTIC_SUBSCRIBE);
                        break;
                    case SET_NOTIFICATION_RPC_LENGTH:
                        setUpNotifications(mChosenServiceWrite, BluetoothLeServiceESP32.UUID_CHARACTERISTIC_RPC);
                        break;
                    case READ:
                        // Read tasks wait 300 ms first, so with the default interval each read
                        // task takes at least 320 ms.
                        Thread.sleep(300);
                        read(mChosenServiceWrite, BluetoothLeServiceESP32.UUID_CHARACTERISTIC_WRITE_COMMAND);
                        break;
                    case READ_ON_OFF:
                        Thread.sleep(300);
                        read(mChosenServiceRHP, BluetoothLeServiceESP32.UUID_CHARACTERISTIC_A);
                        break;
                    case READ_HIGH_LOW:
                        Thread.sleep(300);
                        read(mChosenServiceRHP, BluetoothLeServiceESP32.UUID_CHARACTERISTIC_B);
                        break;
                    default:
                        Crashlytics.INSTANCE.d("", "Invalid task name. Do nothing.");
                        break;
                }
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The list is returned empty; no operation adds to it.
            return responses;
        }


        @Override
        protected void onPostExecute(ArrayList<String> values) {
            super.onPostExecute(values);
        }
    }


    // Click handler that only logs the click.
    public void ignoreClicks(View view) {
        Crashlytics.INSTANCE.d("","SSS Ignoring clicks.l");
    }
}
