/*
 * Screen that finds BLE hubs whose names start with "HUB-", lets the user pick one, records it in
 * shared preferences and the device database, and connects to it over BLE through a
 * WifiController. Once the hub's GATT services are discovered it runs the SCANWIFIHUB task, and
 * the networks in the reply fill the Wi-Fi list. Before that, the list may show the phone's
 * current network. Tapping a network puts its name in the static WifiController.WIFI_SSID. The
 * Connect button then puts the typed password in WifiController.WIFI_SSID_PASSWORD and runs the
 * WIFIHUB task. Task results come back through the listener callbacks, which clear the processing
 * flag and switch phone Wi-Fi on.
 */
package com.NorneRel.Device;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorneRel.BaseBleServiceActivity;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.amazonaws.mobileconnectors.pinpoint.internal.core.util.StringUtil;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.RecordDB;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WifiControllerActivity extends BaseBleServiceActivity {

    private final String TAG = getClass().getSimpleName();
    private Context mContext = this;
    private Handler mHandler = new Handler();
    /**
     * Becomes true only when a network is tapped in the Wi-Fi list, and gates the Connect button.
     */
    private boolean isDeviceChosen = false;

    /**
     * Parallel to mHubNameList: the scan callback appends to both together, so one list position
     * names the same hub in each.
     */
    private LinkedList<BluetoothDevice> mHubList = new LinkedList<>();
    private LinkedList<String> mHubNameList = new LinkedList<>();

    private ProgressBar mProgressBar;
    private boolean mScanning;
    private ArrayAdapter<String> mHubNameAdapter;

    private ListView mHubListView;
    private ListView mWifiListView;
    private Button mBtnConnect;

    private EditText mWifiPassword;

    private ArrayAdapter<String> mWifiAdapter;
    private Zone mZone;
    /**
     * Backing array for the Wi-Fi list, replaced whole by each new source (current SSID or hub
     * scan).
     */
    private String[] mWifiNames;

    private List<ScanResult> wifiList;
    public Device mSelectedHub;
    private WifiController mWifiController;

    private TextView chooseMake;
    private TextView deviceChosenText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupView, whose findViewById calls would otherwise find
        // no views.
        setContentView(R.layout.activity_add_wifi);
        setupView();
        super.onCreate(savedInstanceState);
        // The zone is kept so that leaving the screen can return to that zone's contents.
        mZone = (Zone) getIntent().getSerializableExtra("Zone");

        initHubsList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the zone screen is started again with the same zone.
        super.onBackPressed();
        Intent back = new Intent(mContext, ZoneContentsActivity.class);
        back.putExtra("Zone", mZone);
        startActivity(back);
    }


    @Override
    public void bluetoothServiceReady(boolean isReady) {
        if (isReady) {
            // Scanning starts only once the Bluetooth service reports it is ready.
            scanLeDevice(true);
        } else {
            showErrorMessage("Cannot start Bluetooth. Please check your settings.");
        }
    }


    @Override
    public void onBleGattServiceDiscovered() {

        super.onBleGattServiceDiscovered();
        if (bleInstrDoer != null) {
            this.onConnected();
            // The first task after connecting asks the hub for the networks it can see; its reply
            // arrives in the three-argument onActionCommandsTaskComplete.
            connectingOperationBle("SCANWIFIHUB");
        } else {
            Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + mWifiController.getName());
        }
    }



    @Override
    public void onBattTaskComplete(int battery_level) {
        // Only levels from 0 to 100 are saved; negative codes from the battery task skip the
        // database write.
        if(battery_level>=0 && battery_level <=100){
            deviceDB.open();
            deviceDB.updateDevice(mWifiController);
            deviceDB.close();
        }
        this.onConnected();
    }

    @Override
    public void onActionCommandsTaskComplete(boolean result, String task_index) {
        // Both outcomes end processing; a failure also warns the user.
        if (result) {
            this.onConnected();
        } else {
            this.onConnected();
            bleFailureWarning();
        }
    }

    private void setupView() {
        chooseMake = (TextView) findViewById(R.id.addDev_choose_make);
        mWifiPassword = (EditText) findViewById(R.id.edtPassword);
        deviceChosenText = (TextView) findViewById(R.id.device_chosen);
        mProgressBar = (ProgressBar) findViewById(R.id.addDev_pb);
        mHubListView = (ListView) findViewById(R.id.listHubs);
        mWifiListView = (ListView) findViewById(R.id.listWifi);
        mBtnConnect = (Button) findViewById(R.id.btnConnect);
        mBtnConnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until a network has been picked, which also ensures a hub and
                // its controller exist.
                if(!isDeviceChosen)
                    return;

                WifiController.WIFI_SSID_PASSWORD = mWifiPassword.getText().toString();
                connectingOperationBle("WIFIHUB");

            }
        });
    }

    private void initHubsList() {
        mHubNameAdapter = new ArrayAdapter<String>(mContext,
                R.layout.list_black_text, R.id.listview_blackwhite_content, mHubNameList);
        // Kept disabled during the scan; the scan's end timer enables it.
        mHubListView.setEnabled(false);
        mHubListView.setAdapter(mHubNameAdapter);
        mHubNameAdapter.notifyDataSetChanged();
        mHubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position as mHubNameList, since both lists are filled in step.
                BluetoothDevice selectedHub = mHubList.get(position);
                deviceChosenText.setText(selectedHub.getName());
                isDeviceNameInWifiSetUpMode(selectedHub.getName());
                saveHubInfo(selectedHub);
                Device hub = saveHubToDb(selectedHub);

                // mWifiController is set after this call and before connecting, so every later BLE
                // task has a controller to run on.
                initWifiList(mHubNameList.get(position));

                mWifiController = new WifiController(hub.getDeviceID(),hub);
                mSelectedHub = hub;
                bleServiceConnectDevice(mSelectedHub);

            }
        });
    }

    private void saveHubInfo(BluetoothDevice hub) {
        // Only the latest pick is kept: each pick overwrites the name and MAC address under fixed
        // keys.
        SharedPreferences hubInfo = getSharedPreferences("HubRecord", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = hubInfo.edit();
        editor.putString("HubName", hub.getName());
        editor.putString("HubMacAddress", hub.getAddress());
        editor.apply();
    }

    private Device saveHubToDb(BluetoothDevice hub) {

        RecordDB recordDB = new RecordDB(mContext);
        DeviceDB deviceDB = new DeviceDB(mContext);
        recordDB.open();
        deviceDB.open();
        // An older row with the same name is removed first, so picking a hub again leaves one row.
        deviceDB.deleteDeviceByName(hub.getName());
        // The new record number is the stored count plus one, e.g. a count of 3 gives record 4.
        int newRecordNo = recordDB.getDeviceNumber() + 1;
        long addSuccess = deviceDB.createDevice(getApplicationContext(), newRecordNo, 1,
                "default_make", hub.getName(), "Hub", "default_make", "Off", hub.getAddress(),
                "default_password", 0, "default_make", "default_make", "Channel 1", 0,
                "Channel 2", 0, "Channel 3", 0, "Channel 4", 0, "Channel 5", 0);
        // createDevice returns a negative value on failure, and then the record count is left
        // unchanged.
        if (addSuccess > -1)
            recordDB.updateDevice(newRecordNo);
        // The returned device is read back by name rather than built locally.
        Device device = deviceDB.getDeviceByName(hub.getName());
        deviceDB.close();
        recordDB.close();

        return device;
    }


    /**
     * Do some ble instruction
     */
    private void connectingOperationBle(String task_index) {

        Log.d(TAG, "connectingOperationBle , start do work");
        System.out.println("bleInstrDoer" + bleInstrDoer+
                " bleAsyncTaskCompleteListener "+ bleAsyncTaskCompleteListener+
        " mContext"+mContext+ " task_index "+task_index+" mWifiController"+
                mWifiController.getDeviceAddress());
        // Runs the named task on the controller. Its result comes back through the listener, and
        // WIFIHUB reads the static SSID and password set earlier.
        mWifiController.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, task_index);

    }


    private void onConnected() {

        // Clears the processing flag, then turns phone Wi-Fi on.
        mIsProcessing = false;
        ((WifiManager) (mContext.getSystemService(Context.WIFI_SERVICE))).setWifiEnabled(true);
    }


    public String onSearching(String Mode){
        // "Bluetooth" shows the choose-make prompt; any other mode shows e.g. "Searching WiFi
        // ...". The text shown is returned.
        if(Mode.equals("Bluetooth")){
            chooseMake.setText(getString(R.string.activity_add_device_ChooseTheMake));
            return chooseMake.getText().toString();
        }
        chooseMake.setText("Searching "+Mode+" ...");
        return chooseMake.getText().toString();
    }


    public static String getCurrentSsid(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns null unless the Wi-Fi network is connected and reports a non-blank SSID; the
        // SSID is returned as the system gives it, which may be in quotes.
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !StringUtil.isBlank(connectionInfo.getSSID())) {
                return connectionInfo.getSSID();
            }
        }
        return null;
    }

    private void initWifiList(String device_name) {

        // With no connected Wi-Fi the list stays empty until the hub's scan fills it.
        if(getCurrentSsid(mContext)==null)
            return;
        // Surrounding quotes are stripped, so "\"Home\"" becomes "Home". The phone's own network
        // is offered as the only choice until the hub's scan arrives.
        mWifiNames = new String[]{getCurrentSsid(mContext).replaceAll("\"", "")};

        Device.decideTypeByName(device_name);
        showWifiNames();
    }

    /** The hub's network scan (SCANWIFIHUB): the networks it sees replace the list. */
    @Override
    public void onActionCommandsTaskComplete(boolean result, String task_index, ArrayList<String> scan) {
        // Success is judged by whether a scan list came back, and this shared handler clears the
        // processing flag or warns.
        onActionCommandsTaskComplete(scan != null, task_index);
        if (scan == null) return;
        ArrayList<String> ssids = new ArrayList<>();
        // Only the first response string is parsed; the names found are collected into ssids.
        WifiConnectionActivity.addScannedSsids(scan.get(0), ssids);
        mWifiNames = ssids.toArray(new String[0]);
        showWifiNames();
    }

    private void showWifiNames() {
        // A new adapter is built over the current array each time, so a replaced mWifiNames shows
        // at once.
        mWifiAdapter = new ArrayAdapter<>(mContext,
                R.layout.list_black_text, R.id.listview_blackwhite_content, mWifiNames);
        mWifiListView.setAdapter(mWifiAdapter);
        mWifiAdapter.notifyDataSetChanged();
        mWifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped name goes into a static field on WifiController, where the WIFIHUB
                // task takes it.
                WifiController.WIFI_SSID = mWifiAdapter.getItem(position);
                isDeviceChosen = true;
            }
        });
    }

    private void showErrorMessage(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(error);
        // A null listener means Ok only closes the dialog.
        builder.setPositiveButton("Ok", null);
        builder.show();
    }


    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Scan results are posted to the UI thread because the lists feed the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips devices already listed and devices with no name or an empty name.
                    if (!mHubList.contains(device) && device.getName() != null && !device.getName().isEmpty()){
                        int splitName = device.getName().indexOf("-");
                        // Only the text before the first dash is compared: "HUB-01" gives "HUB"
                        // and is listed, "BEC-12" is not, and "HUB" with no dash gives -1 and is
                        // skipped.
                        if (splitName >= 0 && (device.getName().substring(0, splitName)).equals("HUB")) {
                            // Only show the Hub device
                            mHubList.add(device);
                            mHubNameList.add(device.getName());
                        }
                        // Runs for every new named device, whether or not it was added.
                        mHubNameAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    private void scanLeDevice(final boolean enable) {
        // The prompt is reset to the choose-make text for each scan.
        onSearching("Bluetooth");

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mProgressBar.setVisibility(View.VISIBLE);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // After 4000 ms the scan stops, the hub list becomes clickable and the progress bar is
            // hidden.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mHubNameAdapter.notifyDataSetChanged();
                    mHubListView.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                }
            }, 4000L);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Placeholder check; always returns false.
     */
    private boolean isDeviceNameInWifiSetUpMode(String deviceName) {

        return false;
    }
}
