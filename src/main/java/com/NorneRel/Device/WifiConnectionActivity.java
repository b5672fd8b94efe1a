/*
 * Lets the user pick a nearby BLE hub whose name starts with "HUB-" and send it the name and
 * password of a Wi-Fi network. When the base class reports Bluetooth ready, a four-second LE scan
 * fills the hub list. Tapping a hub stores it in shared preferences and the device database,
 * builds a WifiController for it and connects. Once GATT services are found, the network field is
 * prefilled with the phone's current network. The Connect button copies the typed network and
 * password into WifiController's static fields and starts its WIFIHUB task, whose result comes
 * back through onActionCommandsTaskComplete.
 */
package com.NorneRel.Device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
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

import com.NorneRel.BaseBleServiceActivity;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.RecordDB;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WifiConnectionActivity extends BaseBleServiceActivity {

	private final String TAG = this.getClass().getSimpleName();
	private ListView mHubListView;
	private Button mBtnConnect;
	private EditText mEdtPassword;
	private Context mContext = this;
	private Zone mZone;
	private Handler mHandler = new Handler();
	private ProgressDialog mProgressDialog;
	/**
	 * mHubList and mHubNameList are always appended together, so position i in the list view
	 * (whose adapter shows mHubNameList) maps to mHubList.get(i).
	 */
	private LinkedList<BluetoothDevice> mHubList = new LinkedList<BluetoothDevice>();
	private LinkedList<String> mHubNameList = new LinkedList<String>();
	private ArrayAdapter<String> mHubNameAdapter;
	private EditText mEdtWiFiName;
	private List<ScanResult> wifiList;
	private ArrayAdapter<String> mWifiAdapter;
	/**
	 * Backing list of mWifiAdapter, filled from a hub's scan reply by addScannedSsids.
	 */
	private LinkedList<String> mWifiNameList = new LinkedList<String>();
	/**
	 * Null until a hub is tapped; the Connect button refuses to start a task while it is null.
	 */
	private WifiController mWifiController;
	/**
	 * Set together with mWifiController when a hub is tapped and cleared on a failed connection;
	 * its address is compared so the hub already connected is not connected again.
	 */
	public Device mSelectedHub;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wifi_connection);
		setupView();
		super.onCreate(savedInstanceState);
		WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on here; getWifiNameFromSystem later reads the connected network from
		// the same WifiManager service.
		wifi.setWifiEnabled(true);
		// The zone arrives as a serializable extra and is needed by saveHubToDb and onBackPressed.
		mZone = (Zone) getIntent().getSerializableExtra("Zone");
		initHubsList();
		initWifiList();
	}

    public void onResume() {
        super.onResume();
    }
	
	@Override
	public void onBackPressed() {
		// After the base handling, reopens ZoneContentsActivity for the same zone.
		super.onBackPressed();
        Intent intent = new Intent(mContext, ZoneContentsActivity.class);
        intent.putExtra("Zone", mZone);
        startActivity(intent);
	}

	@Override
	public void bluetoothServiceReady(boolean isBleInit){
		if(isBleInit)
			scanLeDevice(true);
		else
            showErrorMessage("Cannot start Bluetooth. Please check your settings.");
	}
	
	/**
	 * Runs for every advertisement seen while scanning, often several times for one device; the
	 * work is moved to the UI thread because the lists back an adapter.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
						// contains compares BluetoothDevice objects, which equal each other by
						// address, so a hub is listed once; unnamed devices are skipped.
						if ( !mHubList.contains(device) &&
                                (device.getName() != null) && !device.getName().isEmpty() ) {
							// The prefix is the text before the first hyphen: "HUB-01A" gives
							// "HUB" and is listed, "BEC-T2" gives "BEC" and is ignored, and "HUBX"
							// with no hyphen returns early.
							int ind = device.getName().indexOf("-") ;
							if (ind==-1) return;

							// only devices named "HUB-..." are listed
							if (device.getName().substring(0,ind).equals("HUB") ) {
                                System.out.println("SSS Found a DEVICE +" + device.getName());
                                mHubList.add(device);
                                mHubNameList.add(device.getName());
                            }
							mHubNameAdapter.notifyDataSetChanged();

						} else {
                            if (!mHubList.contains(device)) {
                            }
                        }
                }
            });
        }
    };

    @Override
    public void onBleGattServiceDiscovered(){
			super.onBleGattServiceDiscovered();
            if(bleInstrDoer != null){
                dismissProgressDialog();
                // Prefills with the phone's current network name, or an empty string when the
                // phone is not fully associated.
                mEdtWiFiName.setText(getWifiNameFromSystem());
            }else{
                showErrorMessage("Connection failed, please try again.");
                dismissProgressDialog();
				Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + mWifiController.getName());
            }
	}
	
	@Override
	public void onConnectFailed(){
		super.onConnectFailed();
		// With the selection cleared, tapping the same hub again retries, since the early return
		// in the item click needs a non-null selection.
		mSelectedHub = null;
        dismissProgressDialog();
	}
	
	
	@Override
	public void onActionCommandsTaskComplete(boolean is_successful, String task_index) {
		mIsProcessing = false;
		mBtnConnect.setEnabled(true);
        dismissProgressDialog();
         if (!is_successful){
             bleFailureWarning();
         }else {
        	 switch(task_index){
        	 case WifiController.TASK_IDX_WifiHub:
                 dismissProgressDialog();
                 AlertDialog.Builder childDailog = new AlertDialog.Builder(mContext);
                 childDailog.setTitle("Congratulations!");
                 childDailog.setMessage("You have successfully connected to your Wifi Hub.");
                 childDailog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         // The success dialog's Ok button ends this activity.
                         finish();
                     }
                 });

                 // Show the created dialog
                 childDailog.show();
        	     	break;
	        	}
         }
	}

	/**
	 * Four-argument completion carrying command replies; only SCANWIFIHUB is handled, and only the
	 * first reply string is parsed.
	 */
	public void onActionCommandsTaskComplete(boolean is_successful, String task_index,
			ArrayList<String> result_stage_1_step_2_status_list) {
		mIsProcessing = false;
		switch (task_index) {
		case WifiController.TASK_IDX_ScanWifiHub:
			if(result_stage_1_step_2_status_list!=null && !result_stage_1_step_2_status_list.isEmpty()){
				addScannedSsids(result_stage_1_step_2_status_list.get(0), mWifiNameList);
					mWifiAdapter.notifyDataSetChanged();
			}
			break;}

        dismissProgressDialog();

	}

	/** Adds the networks of a hub's scan reply, "<WiFi>ssid:[...]</WiFi>" each, to ssids. */
	static void addScannedSsids(String response, List<String> ssids) {
				response = response.trim();
				// Example: "<WiFi>Home:[-40]</WiFi><WiFi>Lab:[-70]</WiFi>" splits into
				// "<WiFi>Home:[-40]" and "<WiFi>Lab:[-70]"; substring from 6 skips the
				// six-character "<WiFi>" tag up to ":[", adding "Home" and "Lab". Pieces without
				// ":[" add nothing.
				String parts[] = response.split("</WiFi>");
					for (String part : parts) {
						int index = part.indexOf(":[");
							if (index >= 0){
								String ssid = part.substring(6, index);
								System.out.println("scan wifi hub" + ssid);
								ssids.add(ssid);
							}
						}
	}


	private void setupView() {
		mHubListView = (ListView) this.findViewById(R.id.listViewHub);
		mEdtPassword = (EditText) findViewById(R.id.edtPassword);
		mEdtWiFiName = (EditText) findViewById(R.id.edtWifi);
		mBtnConnect = (Button) findViewById(R.id.btnConnect);
		mBtnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Checks run in the order network, password, hub, so only the first missing input
                // is reported.
                if(mEdtWiFiName.getText().toString().isEmpty()){
                    showErrorMessage("Please choose a Wifi network to connect.");
                }
                else if(mEdtPassword.getText().toString().isEmpty()) {
                    showErrorMessage("You need to enter a password.");
                }
                else if(mWifiController == null) {
                    showErrorMessage("Please select a hub to connect.");
                }
                else {
                    // Stays disabled until onActionCommandsTaskComplete re-enables it, so a second
                    // send cannot start while one is running.
                    mBtnConnect.setEnabled(false);
                    showProgressDialog("Connecting ...");
                    // These static fields must be set before the task starts, because WIFIHUB step
                    // 0 builds its command from them.
                    WifiController.WIFI_SSID_PASSWORD = mEdtPassword.getText().toString();
                    WifiController.WIFI_SSID = mEdtWiFiName.getText().toString();
                    connectingOperationBle(WifiController.TASK_IDX_WifiHub);
                }
			}
		});
	}


	private void initHubsList() {
		mHubNameAdapter = new ArrayAdapter<String>(mContext, R.layout.list_black_text,
                R.id.listview_blackwhite_content, mHubNameList);
		mHubListView.setAdapter(mHubNameAdapter);
		mHubNameAdapter.notifyDataSetChanged();
		mHubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BluetoothDevice device = mHubList.get(position);//this is the hub selected

				// Tapping the hub that is already selected and connected does nothing; the stored
				// Device address is compared with the scanned device's address.
				if (mSelectedHub != null
						&& mSelectedHub.getDeviceAddress().equals(device.getAddress())
						&& getmIsConnected()) {
					return;
				}


				//check if the bluetooth device name is a valid device
                if (isDeviceNameInWifiSetUpMode(device.getName())) {
                }

				//save the hub name and address to shared preference for future control
                saveHubInfo(device);

				//save the hub name and address to local database
				Device hub = saveHubToDb(device);
				System.out.println("SSS Selected hub =" + device.getName() + "position =" + position);
				// The controller gets the id of the row read back in saveHubToDb.
				mWifiController =  new WifiController(hub.getDeviceID(), hub);
				mSelectedHub = hub; //this is the hub selected for displaying and later connecting with
				// Connecting is asynchronous; the outcome arrives through
				// onBleGattServiceDiscovered or onConnectFailed.
				bleServiceConnectDevice(mSelectedHub);

				// Cancelable, so the user can abort; Cancel closes the BLE service and clears the
				// selected device.
				showProgressDialog("Connecting to Hub ...", true);
			}
		});
	}


	private void initWifiList() {
		mWifiAdapter = new ArrayAdapter<String>(mContext, R.layout.list_black_text,
				R.id.listview_blackwhite_content, mWifiNameList);

	}

	private boolean isDeviceNameInWifiSetUpMode(String name) {
		return false;
	}



	private void saveHubInfo(BluetoothDevice device) {
		// Only one hub is remembered; each selection overwrites HubName and HubMacAddress.
		SharedPreferences sharedPref = getSharedPreferences("HubRecord", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("HubName", device.getName());
		editor.putString("HubMacAddress", device.getAddress());
		editor.apply();
	}

	private Device saveHubToDb(BluetoothDevice device) {
		RecordDB db = new RecordDB(mContext);
		DeviceDB deviceDb = new DeviceDB(mContext);
		db.open();
		deviceDb.open();
		// Existing entries for this name and for this zone's hub are deleted before the new row is
		// created.
		deviceDb.deleteDeviceByName(device.getName());
		deviceDb.deleteHubByZone(mZone.getZoneID());
		// The new device number is one past the value from RecordDB: 7 gives 8, and
		// updateDevice(8) is stored only when createDevice returns a non-negative id.
		int deviceNumber = db.getDeviceNumber();
		int zoneID = mZone.getZoneID();
		long ID = deviceDb.createDevice(getApplicationContext(),
				deviceNumber + 1,
				zoneID,
				"default_make",
				device.getName(),
				"Hub",
				"default_make",
				"Off",
				device.getAddress(),
				"default_password",
				0,
				"default_make",
				"default_make",
				"Channel 1",0,"Channel 2",0,"Channel 3",0,"Channel 4",0,"Channel 5",0 );
		if(ID > -1)
			db.updateDevice(deviceNumber + 1);
		else
			Log.e(TAG, "saveHubToDb: SSS FAIL TO CREATE DEVICE, ID = "+ ID );
		System.out.println("SSS ID = " + ID);
		// Read back by name so the returned Device carries its database id; both databases are
		// closed afterwards.
		Device hub = deviceDb.getDeviceByName(device.getName());
		deviceDb.close();
		db.close();
		return hub;
	}


	/**
	 * Hands the context, the base class's BLE doer and its completion listener to the controller,
	 * which starts step 0 of the task.
	 */
	private void connectingOperationBle(String task_index){
		Log.d(TAG, "connectingOperationBle , start do work");
		System.out.println("bleInstrDoer" + bleInstrDoer + " bleAsyncTaskCompleteListener " + bleAsyncTaskCompleteListener +
				" mContext" + mContext + " task_index " + task_index + " mWifiController" + mWifiController.getDeviceAddress());
			mWifiController.deviceViewAsyncTask(
					mContext, bleInstrDoer,bleAsyncTaskCompleteListener, task_index);
	}

	private void showErrorMessage(String msg){
        AlertDialog.Builder childDailog = new AlertDialog.Builder(mContext);
        childDailog.setMessage(msg);
        childDailog.setPositiveButton("Ok", null);
        childDailog.show();
    }

	/**
	 * Each scan starts from empty lists and is stopped by a delayed runnable after 4000 ms;
	 * passing false stops at once.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			mHubList.clear();
			mHubNameList.clear();

			mBluetoothAdapter.startLeScan(mLeScanCallback);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					mHubNameAdapter.notifyDataSetChanged();
				}
			}, 4000);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

    private void showProgressDialog(String message){
        showProgressDialog(message, false);
    }

	private void showProgressDialog(String message, boolean isCancelable){
		// Any earlier dialog is dismissed first, so only one is shown at a time.
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		if(isCancelable){
			mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					bleServiceClose();
					cleanSelectedDev();
					dialog.cancel();
				}});
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	
	private void dismissProgressDialog() {
		// Does nothing when no dialog has been shown; a dismissed dialog stays referenced, so
		// later calls dismiss it again.
		if (mProgressDialog == null)
			return;
		mProgressDialog.dismiss();
	}

	public String getWifiNameFromSystem(){
			String existingSSID = "";
			WifiManager wifiManager = (WifiManager)
					getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo ();
				// Returns an empty string unless the supplicant state is COMPLETED.
				if (info.getSupplicantState()==SupplicantState.COMPLETED){
					existingSSID = removeFirstLastChar(info.getSSID());
					System.out.println("SSS WIFI ssid = " + existingSSID);
				}
			return existingSSID;
	}

	public static String removeFirstLastChar(String s) {
		// Returns null for null or empty input; otherwise drops the first and last characters,
		// such as the quotes around an SSID, so "\"Home\"" becomes "Home" and a one-character
		// string becomes empty.
		return (s == null || s.length() == 0)
				? null
				: (s.substring(1, s.length()-1));
	}

}
