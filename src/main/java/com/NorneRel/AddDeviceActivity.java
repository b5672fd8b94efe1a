/*
 * Lets the user pick a nearby Bluetooth LE device and save it as a new device record in a zone.
 * onCreate wires up the views and reads the Zone from the intent. It then either starts a
 * 20-second scan or asks the user to turn Bluetooth on, and onActivityResult starts the scan once
 * they agree. The scan callback records each new device in ble_devices and adds a renamed entry to
 * makeChoices for recognized names; that list backs the choices list. Picking an entry enables the
 * form and fills the model list, and the save listener writes the device with the next number from
 * RecordDB, then reopens ZoneContentsActivity with the same zone.
 */
package com.NorneRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.PreferenceHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.Thermostat.ThermostatOption;
import com.NorneRel.Kotlin.TapNGoActivity;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.RecordDB;
import com.torvoto.db.ThermostatOptionDB;

import java.util.HashMap;
import java.util.LinkedList;

public class AddDeviceActivity extends Activity {

    /**
     * Tag for the log lines written by this activity.
     */
    private String TAG = "AddDeviceActivity";

    /**
     * Read from the "Zone" intent extra in onCreate; its ID is stored with the new device and the
     * zone is passed back on both back press and save.
     */
    private Zone zone ;

    private TextView chooseMake;
    private TextView mHeaderTitle;
    private TextView mTextView3;
    private TextView deviceChosenText;
    private TextView mDeviceType;
    private TextView modelSelected;
    private EditText mDeviceDescrip;
    private EditText mdeviceSerialNumber;
    private EditText mDeviceModel;
    private EditText mDeviceDealer;
    private Button saveDevice;
    private ListView choices;
    private ListView models;
    private ProgressBar addDev_pb;

    /**
     * Assigned by bluetooth_checking; null when the system has no Bluetooth adapter.
     */
    private BluetoothAdapter mBluetoothAdapter;





    /**
     * Created during construction on the main thread, so the scan-stop runnable posted in
     * scanLeDevice runs where it may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * True from startScan until the delayed stop or an explicit stop.
     */
    private boolean mScanning;

    /**
     * Gates the save button; set on the first pick in the make list and never reset on this
     * screen.
     */
    private boolean isDeviceChosen = false;
    private Context context = this;

    /**
     * Request code that onActivityResult matches to recognize the answer to the enable-Bluetooth
     * prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;


    String[] modelChoices;
    /**
     * Name prefixes used by changeName, which rewrites names starting with WRH or WST to the AFD
     * prefix.
     */
    public static final String WRH = "WRH";
    public static final String WST = "WST";
    public static final String AFD = "AFD";

    ArrayAdapter<String> model_adapter;
    ArrayAdapter<String> adapter;



    //List of discovered bluetooth devices
    LinkedList<BluetoothDevice> ble_devices = new LinkedList<>();
    /**
     * Maps a device name to the signal strength seen when it was first found.
     */
    HashMap<String,Integer> bleD_rssi = new HashMap<>();
    /**
     * Display names shown in the make list; adapter wraps this same list, so each change must be
     * followed by notifyDataSetChanged.
     */
    LinkedList<String> makeChoices = new LinkedList<>();

    WifiManager mainWifi;


    /**
     * position indexes makeChoices directly because adapter wraps that same list.
     */
    AdapterView.OnItemClickListener itemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Typeface myTf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

            deviceChosenText.setText(makeChoices.get(position));
            deviceChosenText.setTextColor(getResources().getColor(R.color.White));
            deviceChosenText.setTypeface(myTf);
            String deviceName = makeChoices.get(position);
            // Remembered for the save step.
            chosenName = deviceName;

            // The input fields are enabled only on the first pick; later picks just reset their
            // contents.
            if (!isDeviceChosen) {
                isDeviceChosen = true;
                mDeviceDescrip.setEnabled(true);
                mDeviceModel.setEnabled(true);
                mDeviceDealer.setEnabled(true);
                mdeviceSerialNumber.setEnabled(true);
            }
            // Clears the form so values typed for a previously picked device do not carry over,
            // then prefills the model from the recognized model name.
            mDeviceDescrip.setText("");
            String model = TapNGoActivity.Companion.isDeviceRecognized(deviceName);
            String name = TapNGoActivity.Companion.getModelName(model);
            mDeviceModel.setText(name);
            mDeviceDealer.setText("");
            mdeviceSerialNumber.setText("");


            models.setEnabled(true);
            setModelList(makeChoices.get(position));
        }
    };

    /**
     * Set by itemClicked and read by the save listener; it is written in the same click that sets
     * isDeviceChosen, so save never sees it unset.
     */
    private String chosenName;

    /**
     * position indexes modelChoices built in setModelList; the picked entry replaces the model
     * field text, which save later stores as the model.
     */
    private final ListView.OnItemClickListener modelClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> item, View view, int position, long id) {

            Log.d(TAG, "onItemClick : model position: "+position);
            mDeviceModel.setText(modelChoices[position]);
            Typeface myTf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");



            chooseMake.setTextColor(getResources().getColor(R.color.White));
            mDeviceModel.setTypeface(myTf);
        }
    };


    // create the UI objects
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);



        chooseMake = findViewById(R.id.addDev_choose_make);
        mHeaderTitle = findViewById(R.id.add_dev_title);
        mTextView3 = findViewById(R.id.textView3);
        mDeviceDescrip = findViewById(R.id.descriptionField);
        mdeviceSerialNumber = findViewById(R.id.deviceSerialNumber);
        mDeviceModel = findViewById(R.id.modelField);
        deviceChosenText = findViewById(R.id.device_chosen);
        mDeviceDealer = findViewById(R.id.etDealer);
        addDev_pb = findViewById(R.id.addDev_pb);
        addDev_pb.setVisibility(View.GONE);
        saveDevice = findViewById(R.id.saveButton);
        // Field initializers run before onCreate, so saveButtonClicked already exists when it is
        // attached here.
        saveDevice.setOnClickListener(saveButtonClicked);
        choices = findViewById(R.id.choices);
        models = findViewById(R.id.models);
        modelSelected = findViewById(R.id.tv_fireplace);


        Typeface myTf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");


        mdeviceSerialNumber.setTypeface(myTf);

        mTextView3.setTypeface(myTf);
        chooseMake.setTypeface(myTf);
        mDeviceDescrip.setTypeface(myTf);
        mDeviceModel.setTypeface(myTf);
        deviceChosenText.setTypeface(myTf);
        mDeviceDealer.setTypeface(myTf);
        mHeaderTitle.setTypeface(myTf);
        saveDevice.setTypeface(myTf);



        // receive the zone from the ZoneContentActivity to see what zone
        // New device will be added into
        Intent receivedZone = getIntent();
         zone = (Zone)receivedZone.getSerializableExtra("Zone");

        // Set up bluetooth listview
        setList();

        // The model list stays disabled until a make is picked, which calls setModelList.
        models.setEnabled(false);
        // Disable the input fields until a device is chosen
        if (!isDeviceChosen) {
            mDeviceDescrip.setEnabled(false);
            mDeviceModel.setEnabled(false);
            mdeviceSerialNumber.setEnabled(false);
            mDeviceDealer.setEnabled(false);
        }



        // Must run before the check below, because it is what assigns mBluetoothAdapter.
        bluetooth_checking();
        // When Bluetooth is off, scanning starts once the user has enabled it
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            scanLeDevice(true);
        }

    }
    /**
     * Only "Bluetooth" changes the label; any other type is ignored.
     */
    public void onSearching(String type){
        if(type.equals("Bluetooth")) {
             chooseMake.setText(R.string.discovering_device);
        }
    }


    /**
     * Set up list view of chosen categories of device which the user can connect with
     *
     */
    private void setList(){



        // Set up list view which user can choose device that will be connected to
        ArrayAdapter<String> adapter = this.adapter = new ArrayAdapter<String>(this,
                R.layout.list_black_text, R.id.listview_blackwhite_content, makeChoices);


        choices.setAdapter(adapter);
        // The list starts empty and fills as scan results arrive through mLeScanCallback.
        this.adapter.notifyDataSetChanged();


        choices.setOnItemClickListener(itemClicked);

    }

    /**
     * The three options are the same for every device; deviceName only sets the recognized model
     * name shown in modelSelected.
     */
    private void setModelList(String deviceName) {

        modelChoices = new String[]{"Fireplace", "Firepit", "Other"};
        model_adapter = new ArrayAdapter<>(this,
                R.layout.list_black_text, R.id.listview_blackwhite_content, modelChoices);

        models.setEnabled(true);
        models.setAdapter(model_adapter);
        model_adapter.notifyDataSetChanged();
        Log.e(TAG, "setModelList: setting model list");
        models.setOnItemClickListener(modelClicked);

        String model = TapNGoActivity.Companion.isDeviceRecognized(deviceName);
        String name = TapNGoActivity.Companion.getModelName(model);


        modelSelected.setText(name);

    }

    /**
    * Clicking on Back Button on UI
    *
    */
   @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Reopens the zone screen with the same zone so it shows the zone this screen was opened
        // for.
        Intent backToZone = new Intent(this,  ZoneContentsActivity.class);

        backToZone.putExtra("Zone", zone);

        startActivity(backToZone);
    }

    /**
     * One-button dialog; "Ok" only dismisses it.
     */
    private void showErrorMessage(String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(message);
        b.setPositiveButton("Ok", null);
        b.show();
    }



    // save button is clicked
    // Add device information inside the Database.
    View.OnClickListener saveButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks before any device is picked do nothing.
            if (isDeviceChosen) {
                String deviceName = chosenName;
                String nickname;
                String model;

                // A blank or whitespace-only description falls back to the device name. Otherwise
                // the raw text is saved in preferences under a key like "AFD-Dakota V3 nickname"
                // and the trimmed text becomes the nickname.
                if (mDeviceDescrip.getText().toString().trim().equals("")) {
                    nickname = deviceName;
                } else {

                    String key = String.format("%s nickname", deviceName);
                    PreferenceHelper.write(key, mDeviceDescrip.getText().toString());

                    nickname = mDeviceDescrip.getText().toString().trim();
                }

                // A blank model field defaults to "Fireplace".
                if (mDeviceModel.getText().toString().trim().equals("")) {
                    model = "Fireplace";
                } else {
                    model = mDeviceModel.getText().toString().trim();
                }


                String dealer = mDeviceDealer.getText().toString().trim();
                // The type decides whether a thermostat option row is written and whether the
                // device may take a Bluetooth address.
                String type = Device.decideTypeByName(deviceName);

                // Thermostats get a ThermostatOption row keyed by the device name, written before
                // the device record.
                if(type.equals("Thermostat")) {
                    ThermostatOptionDB db = new ThermostatOptionDB(context);
                    db.open();
                    ThermostatOption op = new ThermostatOption(deviceName);
                    db.insertThermostatOption(context, op);
                    db.close();
                }

                Log.d("device name",deviceName);

                // Stays null unless a scanned device's renamed name equals the chosen name, its
                // type is not in NoBluetoohSupDev and the name lacks "Demo". The loop does not
                // break, and ble_devices is newest-first, so when several match, the earliest
                // discovered one wins.
                String macAddress = null;
                for (BluetoothDevice testdev: ble_devices){
                    Log.d("test devices", String.valueOf((testdev)));
                    if (testdev.getName() != null && deviceName.equals(changeName(testdev.getName())) &&
                            !Device.NoBluetoohSupDev.contains(type) && !deviceName.contains("Demo")){
                        macAddress = testdev.getAddress();
                    }
                }


                int dev_num;
                // put the device in the database
                RecordDB mDbHelper = new RecordDB(context);
                DeviceDB dbHelper;

                dbHelper = new DeviceDB(context);
                mDbHelper.open();
                dbHelper.open();
                String default_make = "default_make";
                String default_password = "default_password";
                String zoneChoice1 = "Channel 1";
                String zoneChoice2 = "Channel 2";
                String zoneChoice3 = "Channel 3";
                String zoneChoice4 = "Channel 4";
                String zoneChoice5 = "Channel 5";
                // Every timer starts at 0; timerOnTime1 is passed both as the timer after the
                // password and beside Channel 1.
                int timerOnTime1 = 0;
                int timerOnTime2 = 0;
                int timerOnTime3 = 0;
                int timerOnTime4 = 0;
                int timerOnTime5 = 0;

                // The new number is the stored count plus one, so a count of 4 gives device 5.
                int newDevnum = mDbHelper.getDeviceNumber();
                newDevnum++;

                String deviceStatus = "Off";
                long res = dbHelper.createDevice(getApplicationContext(),  newDevnum, zone.getZoneID(),default_make, deviceName,
                                        type, model,
                                        deviceStatus, macAddress, default_password,
                                        timerOnTime1, nickname, dealer,
                                        zoneChoice1, timerOnTime1,zoneChoice2, timerOnTime2,
                                        zoneChoice3, timerOnTime3,zoneChoice4, timerOnTime4,
                                        zoneChoice5, timerOnTime5);

                // The stored count advances only when createDevice returns a non-negative result,
                // so a failed insert reuses the same number next time.
                if(res > -1) {
                    mDbHelper.updateDevice(newDevnum);    //update the devicecount
                }


                // Both databases were opened above and are closed before leaving the screen.
                dbHelper.close();
                mDbHelper.close();



                //change the activity back to zonecontentsactivity
                Intent intent = new Intent(context, ZoneContentsActivity.class);
                intent.putExtra("Zone", zone);
                // The zone is passed back so ZoneContentsActivity reopens on the zone the device
                // was added to; this screen is done and leaves the back stack.
                context.startActivity(intent);
                finish();



            }
        }
    };

    // *********************************Bluetooth Set up **********************************
    private void scanLeDevice(final boolean enable) {

        // The label switches to discovering on every call, including a stop request.
        onSearching("Bluetooth");

        if (enable) {
            // After 20 seconds (20*1000 ms) this stops the scan, shows the found-device label,
            // refreshes the list and enables it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
                    chooseMake.setText(R.string.found_device);
                    adapter.notifyDataSetChanged();
                    choices.setEnabled(true);

                }
            }, 20*1000);

            mScanning = true;
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mLeScanCallback);

        } else {
            // Stopping uses the same callback object that started the scan, which the scanner
            // needs to identify it.
            mScanning = false;
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);

        }
    }

    /**
     given the name of Bluetth Device the at the manufacturer provided
     Change the name to our pre set name for zone, search and find devices
     ex: WRH-Dakota V3 -> AFD-Dakota V3
    */

    public static String changeName(String name){
        // Splits on "-" and keeps only the second part under the AFD prefix: "WRH-Dakota V3"
        // becomes "AFD-Dakota V3", and "WRH-A-B" becomes "AFD-A". Any other prefix is returned
        // unchanged.
        String[] deviceName = name.split("-");
        String newName = name;
        if(deviceName[0].equals(WRH) || deviceName[0].equals(WST)) {
            newName = AFD + "-" + deviceName[1];
        }
        return newName;
    }

    /**
     * Results arrive off the main thread; each one is handed to the UI thread before the shared
     * lists are touched.
     */
    private ScanCallback mLeScanCallback =
            new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    final android.bluetooth.BluetoothDevice device = result.getDevice();
                    final int rssi = result.getRssi();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // BluetoothDevice equality is by address, so a device reported again
                            // by later results is skipped.
                            if (ble_devices.indexOf(device) < 0) { //if the device doesn't found, indexOf(device) would return -1
                                ble_devices.addFirst(device);
                                // Only the signal strength from the first sighting is kept.
                                bleD_rssi.put(device.getName(), rssi);

                                if (device.getName() != null) {

                                    // Only names that isDeviceRecognized maps to a non-null value
                                    // appear in the make list, and they appear in their changeName
                                    // form, which save matches against.
                                    String stringToCheck = TapNGoActivity.Companion.isDeviceRecognized(device.getName());
                                    if (stringToCheck != null) {
                                        makeChoices.addFirst(changeName(device.getName()));
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            }
                        }
                    });
                }
            };

    private void bluetooth_checking()
    {
        // Looks up the adapter through the system Bluetooth service.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // Asks the user to turn Bluetooth on; the answer arrives in onActivityResult under
            // REQUEST_ENABLE_BT.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intentData) {
        // Result of the request to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT) {
            // Scanning starts only after the user approves; a refusal shows an error dialog and
            // leaves the make list empty.
            if (resultCode == Activity.RESULT_OK) {
                scanLeDevice(true);
            } else {
                showErrorMessage("Cannot start Bluetooth. Please check your settings.");
            }
        }
    }


}
