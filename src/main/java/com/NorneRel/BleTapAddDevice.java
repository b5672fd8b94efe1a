/*
 * Shows a form for one BLE device picked earlier and saves it as a device record in a zone, then
 * moves on to the zone's contents screen. onCreate reads the intent extras, loads the zone's
 * non-weather devices to look for an ELT record to pair with, and then calls start(). start()
 * clears and enables the form, and setModelList() fills the model label, image and model field
 * from the "Regex" extra. The save listener either updates the paired ELT record or creates a new
 * record and advances the device counter in RecordDB. The linkedELTID and deviceName fields carry
 * state from onCreate to the save click.
 */
package com.NorneRel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PreferenceHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Kotlin.TapNGoActivity;
import com.torvoto.db.DeviceDB;
import com.torvoto.db.RecordDB;

import java.util.ArrayList;

/**
 * Screen that saves one device found over BLE into a zone. It reads the intent extras
 * "DeviceName", "Zone", "Regex" and "DeviceAddress". A new ELT in a zone that already has an ELT
 * record with a free channel 1 gets that record updated instead of a new one.
 */
public class BleTapAddDevice extends Activity {
    //--- DEBUG ---
    private String TAG= "SSS" +getClass().getSimpleName();

    /**
     * Series labels compared against the value returned by TapNGoActivity's getModelName in
     * setModelList; the matching label is shown and copied into the model field.
     */
    public static final String FIRETIK = "Firetik Series";
    public static final String B44 = "B44 Series";
    public static final String S44 = "S44 Series";
    public static final String S42 = "S42 Series";
    public static final String S23 = "S23 Series";
    public static final String FIRE_BUG = "Realfyre Series";
    public static final String WB2 = "Weather Smart Series";

    public static final String SKB = "Sky Smart Series";
    public static final String I_FLAME = "iFlame Series";
    public static final String AFD = "AFD Series";


    public static final String THERMOMETER = "Thermometer";
    public static final String THERMOSTAT = "Thermostat";


    public static final String WBR = "WBR";

    /**
     * Shared static list, filled only by getStarTrekModels.
     */
    private static ArrayList<String> STAR_TREK_MODELS = new ArrayList<>();

    /**
     * Each call appends S44, B44, S42 and S23 to the shared static list and returns that same list
     * object, not a copy.
     */
    public static ArrayList<String> getStarTrekModels() {

        STAR_TREK_MODELS.add(S44);
        STAR_TREK_MODELS.add(B44);
        STAR_TREK_MODELS.add(S42);
        STAR_TREK_MODELS.add(S23);

        return STAR_TREK_MODELS;
    }




    private boolean isDeviceChosen = false;
    private TextView modelText;
    private ImageView modelImage;
    private EditText mDeviceDescrip;
    private EditText mDeviceModel;
    private EditText mDeviceDealer;
    private Button saveDevice;
    private Context context = this;

    private   EditText descriptionField ;
    private  EditText mdeviceSerialNumber;





    /**
     * True only when the name holds "FBM-", the part before the first dash is exactly "FBM", and
     * the number after it lies in 500..720 inclusive. For "FBM-0600" the split gives "FBM" and
     * "0600", which parses to 600, so the result is true. "XFBM-600" is false because of its
     * prefix. A non-numeric second part such as "FBM-A1" makes Integer.parseInt throw
     * NumberFormatException. Any part after a second dash is ignored.
     */
    public static boolean isConvertingFBMtoWB2I(String device_name){
        if (!device_name.contains("FBM-")){
            return false;
        }
        // **** Get serial number
        String[] split = device_name.split("-");
        String beforeDash = split[0];

        String afterDash = split[1];
        int serialNumber = Integer.parseInt(afterDash);
        Log.d("SSS ", "isConvertingFBMtoWB2I: serial number is "+serialNumber );
        return beforeDash.equals("FBM") && serialNumber <= 720 && serialNumber >= 500;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_tap_add_device);

        modelText = (TextView) findViewById(R.id.mode3Text);
        modelImage = (ImageView) findViewById(R.id.model3);
        mDeviceDescrip = (EditText) findViewById(R.id.descriptionField);
        mdeviceSerialNumber = findViewById(R.id.deviceSerialNumber);
        mDeviceModel = (EditText) findViewById(R.id.modelField);

        // Overwrites the "" default. getStringExtra returns null when the extra is absent.
        deviceName = getIntent().getStringExtra("DeviceName");

        mDeviceDealer = (EditText) findViewById(R.id.etDealer);
        descriptionField = findViewById(R.id.descriptionField);
        saveDevice = (Button) findViewById(R.id.saveButton);
        saveDevice.setOnClickListener(saveButtonClicked);

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        mdeviceSerialNumber.setTypeface(type);
        mDeviceDescrip.setTypeface(type);
        mDeviceModel.setTypeface(type);
        mDeviceDealer.setTypeface(type);
        descriptionField.setTypeface(type);
        saveDevice.setTypeface(type);



        // The zone must be present, because its ID is used for the device query here and for the
        // new record on save.
        zone = (Zone) getIntent().getSerializableExtra("Zone");

        // Uses the field DeviceDB, which is opened only for this query. The save listener opens
        // its own instances.
        deviceDB.open();
        devices = deviceDB.getAllDevicesWithoutWeatherByZoneAL(zone.getZoneID());
        deviceDB.close();

        // For a new ELT, takes the first device whose name contains "ELT" but whose channel 1 name
        // does not. Its ID switches save from create to update.
        for (Device deviceRecord : devices){
            if (deviceName.contains("ELT") && deviceRecord.getName().contains("ELT") && !deviceRecord.getChannel1_name().contains("ELT")){
                // Kept as a string so that an empty value can mean "no record to pair with". The
                // save listener parses it back with Integer.valueOf.
                linkedELTID = deviceRecord.getDeviceID()+"";
                Log.e(TAG, "deviceRecord"+deviceRecord.getName());
                break;
            }
        }
        Log.e(TAG, "deviceRecord ??? start");
        // Runs after linkedELTID is set, so the form is ready with the create-or-update choice
        // already made.
        start();
    }


    @Override
    public void onBackPressed() {

        // Returns to the zone list with the same zone. super.onBackPressed then finishes this
        // screen. setModelList also calls this when the device name is empty.
        Intent intent = new Intent(this, ZonesActivity.class);

        intent.putExtra("Zone", zone);
        startActivity(intent);

        super.onBackPressed();
    }


    private void start(){
        // The first call enables the four fields and sets the flag that the save listener checks.
        // Later calls skip this and only reset the text.
        if (!isDeviceChosen){
            isDeviceChosen = true;
            mDeviceDescrip.setEnabled(true);
            mDeviceModel.setEnabled(true);
            mDeviceDealer.setEnabled(true);
            mdeviceSerialNumber.setEnabled(true);
        }

        // The fields are cleared before setModelList, so the model label it copies into
        // mDeviceModel is not wiped.
        mDeviceDescrip.setText("");
        mDeviceModel.setText("");
        mDeviceDealer.setText("");
        mdeviceSerialNumber.setText("");
        setModelList();

    }


    String deviceName = "";
    protected void setModelList(){
        if (deviceName.isEmpty()){
            Log.e(TAG, "onCreate: Invalid device name received ???");
            onBackPressed();
        } else {
            // getModelName turns this pattern into one of the series labels above. A null result
            // returns early and leaves the model field empty, so save then stops with the "Model
            // part is empty" toast.
            String regex = getIntent().getStringExtra("Regex");
            Log.e(TAG, "setModelList:??? regex "+regex);
            Log.e(TAG, "setModelList:??? "+regex.equals("WRH-.*"));

            String modelName = TapNGoActivity.Companion.getModelName(regex);
            if (modelName == null){
                return;
            }
            //**** Filter correct device model name ****
            switch (modelName) {
                case B44:
                    modelText.setText(B44);
                    modelImage.setImageResource(R.drawable.remote_b44);
                    break;

                case S44:
                    modelText.setText(S44);
                    modelImage.setImageResource(R.drawable.remote_s44);
                    break;

                // S42 and S23 reuse the S44 picture.
                case S42:
                    modelText.setText(S42);
                    modelImage.setImageResource(R.drawable.remote_s44);
                    break;

                case S23:
                    modelText.setText(S23);
                    modelImage.setImageResource(R.drawable.remote_s44);
                    break;

                case WB2:
                    Log.e(TAG, "setModelList:??? OLD WEATHER SMART");
                    modelText.setText(WB2);
                    modelImage.setImageResource(R.drawable.remote_wb2_weather_smart);
                    break;
                case WBR:
                    Log.e(TAG, "setModelList:??? new weather smart");
                    modelText.setText(WBR);
                    modelImage.setImageResource(R.drawable.remote_wb2_weather_smart);
                    break;

                case AFD:
                    Log.e(TAG, "setModelList:??? WRH ESP32 WEATHER SMART");
                    modelText.setText(AFD);
                    descriptionField.setHint("Name Your AFD Series");
                    modelImage.setImageResource(R.drawable.wrh_weather_smart);
                    break;

                case FIRE_BUG:
                    modelText.setText(FIRE_BUG);
                    modelImage.setImageResource(R.drawable.remote_fbm);
                    break;
                case FIRETIK:
                    modelText.setText(FIRETIK);
                    modelImage.setImageResource(R.drawable.remote_mrt);
                    break;
                case THERMOSTAT:
                    Log.e(TAG, "setModelList:??? THERMOSTAT");
                    modelText.setText(THERMOSTAT);
                    modelImage.setImageResource(R.drawable.elt_image);
                    break;
                case THERMOMETER:
                    Log.e(TAG, "setModelList:??? THERMOMETER");
                    modelText.setText(THERMOMETER);
                    modelImage.setImageResource(R.drawable.fmt_image);
                    break;
                default:
                    Log.e(TAG, "setModelList:??? DEVICE NAME PATTERN NOT FOUND");
                    return;
            }

        }
        // The model field takes the label now shown, and the save listener stores that text as the
        // record's model.
        mDeviceModel.setText(modelText.getText().toString());
    }

    /**
     * The zone's devices without weather entries, loaded once in onCreate and used only to find an
     * ELT partner.
     */
    private ArrayList<Device> devices = new ArrayList<Device>();
    /**
     * Empty means save creates a new record. Otherwise it holds the ID of the record to update.
     */
    private String linkedELTID = "";

    private DeviceDB deviceDB = new DeviceDB(this);
    private Zone zone;


    View.OnClickListener saveButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // start() sets this flag during onCreate, so it is already true by the time the button
            // can be clicked.
            if (isDeviceChosen) {

                // check model field first
                if (mDeviceModel.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "Model part is empty. Please select a model.", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    String description;
                    String model = mDeviceModel.getText().toString().trim();


                    // In either branch the description is the trimmed dealer text, which may be
                    // empty.
                    if (mDeviceDealer.getText().toString().trim().equals("")) {
                        description = mDeviceDealer.getText().toString().trim();
                    } else {
                        description = mDeviceDealer.getText().toString().trim();
                    }


                    // The type is worked out from the name as received, before changeName alters
                    // it. The record then stores the changed name.
                    String Type = Device.decideTypeByName(deviceName);

                    String Address = getIntent().getStringExtra("DeviceAddress");

                    deviceName = AddDeviceActivity.changeName(deviceName);

                    Log.d(TAG, "device name="+deviceName);
                    String nickName = deviceName;
                    if (!mDeviceDescrip.getText().toString().trim().equals("")) {
                        // The key uses the changed name, so for a name "X" the key is "X
                        // nickname". The preference keeps the untrimmed text, while the record
                        // gets the trimmed nickname.
                        PreferenceHelper.write(String.format("%s nickname",deviceName), mDeviceDescrip.getText().toString());
                        nickName = mDeviceDescrip.getText().toString().trim();
                    }


                    /** Start adding the record **/
                    int deviceNumber;
                    RecordDB recordDB = new RecordDB(context);
                    // These locals hide the field deviceDB, and both are closed after either
                    // branch.
                    DeviceDB deviceDB = new DeviceDB(context);

                    recordDB.open();
                    deviceDB.open();
                    // Reads the current device counter. The create branch uses the next value.
                    deviceNumber = recordDB.getDeviceNumber();

                    // An ELT partner found in onCreate is filled in with this device's name,
                    // address and nickname, and the counter is left as it is.
                    if (!linkedELTID.isEmpty()) {
                        //Code to update
                        long isCreated = deviceDB.updateDualELTDevice(Integer.valueOf(linkedELTID),
                                deviceName,
                                Address,
                                nickName);

                        // The result is only logged. The screen moves on whether or not the update
                        // worked.
                        if (isCreated >-1){
                            Log.e(TAG, "onClick: success to update???"+linkedELTID+deviceName+Address+ nickName );
                        }
                    } else {

                        long isCreated = deviceDB.createDevice(
                                getApplicationContext(),
                                ++deviceNumber,
                                zone.getZoneID(),
                                "default_make",
                                deviceName,
                                Type,
                                model,
                                "Off",
                                Address,
                                "default_password",
                                0,
                                nickName,
                                description,
                                "Channel 1",
                                0,
                                "Channel 2",
                                0,
                                "Channel 3",
                                0,
                                "Channel 4",
                                0,
                                "Channel 5",
                                0);



                        // The counter is stored only when the insert returns a non-negative
                        // result, so a failed insert does not use up a number. Navigation still
                        // follows either way.
                        if (isCreated  > -1) {
                            recordDB.updateDevice(deviceNumber);
                        }
                    }

                    // Both databases are closed before leaving, and this screen is finished so it
                    // leaves the back stack.
                    deviceDB.close();
                    recordDB.close();

                    // Opens the zone's contents with the same zone object that was passed in.
                    Intent intent = new Intent(context, ZoneContentsActivity.class);
                    intent.putExtra("Zone", zone);
                    context.startActivity(intent);
                    finish();
                }
            }
        }
    };

}
