/*
 * Runs the screen for one blind device and also drives a simple thermostat loop that turns a flame
 * indicator on or off. onCreate binds the views, loads the zone's devices and restores the saved
 * target temperature. onCreateInit then picks a Wi-Fi/MQTT path through the zone hub or a BLE
 * path. Once BLE services are found, a temperature check and a battery check are scheduled, plus a
 * repeating poll that compares the inside temperature with the target. Commands go out as a BLE
 * async task, an HTTP POST through Volley, or an MQTT publish, chosen by TELE_MOD_CURNT and
 * isOnWifiMode. State is shared through the default SharedPreferences keys "targetTemperature",
 * "isFahrenheitMode", "themoStat" and "fireStatus", and the PreferenceHelper flag
 * "Is_Fahrenheit_Mode".
 */
package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Network.MyVolley;
import com.PreferenceHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.R;
import com.NorneRel.Schedule.SchedulesActivity;
import com.NorneRel.Zone;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses selected_dev, deviceDB, TELE_MOD_CURNT, mIsProcessing, bleInstrDoer, rdbFah and rdbCel
 * without declaring them here, and overrides the BLE task callbacks of DeviceScreenActivity.
 */
public class BlindActivity extends DeviceScreenActivity {

    // UI elements.
    final String TAG = this.getClass().getSimpleName();
    /**
     * The activity itself, passed as context to dialogs, toasts, Volley, the weather requests and
     * the Blind BLE task.
     */
    private Context mContext = this;
    TextView tvTitle;
    ImageButton upButton;
    ProgressBar pbUpButton;
    ImageButton tempUpButton;
    ImageButton tempDownButton;
    ImageButton onButton;
    ImageButton offButton;
    TextView hubIDTextView;
    TextView btIdTextView;
    ImageButton settingButton;
    RelativeLayout cloudPage;
    ImageView cloudIconSetting;
    IoTHandler ioTHandler;
    Device device_hub;
    RelativeLayout settingPage;
    EditText title;
    ImageButton okayButtonCloud;
    ImageButton okBtnSetting;

    Blind selected_blind;
    DialogHandler dialogHandler;
    /**
     * Kept in a field so the poll can repost itself and onPause can remove it from
     * insideTemperatureHandler.
     */
    Runnable runnable_insideT;
    ImageView themoStatButton;
    ImageView flame;
    TextView outsideTemp;
    ImageView batteryButton;
    ImageView battery_image;
    TextView battery_message;
    LinearLayout batteryInfoLayout;
    LinearLayout waitingscreenLayout;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEdit;
    /**
     * Inside temperature last parsed by the thermostat methods, converted to Fahrenheit before it
     * is compared with the target.
     */
    private int roomTemperature;
    private DeviceScreenHelperWB2 deviceScreenHelperWB2;
    private List<Device> zoneDevices = new ArrayList<>();
    private final String TESTING = "BLINDX";
    /**
     * UP is the command sent for every flame change, whether the flame is being turned on or off.
     */
    private static final String UP = "UP";
    private static final String DOWN = "DOWN";
    private static final String STOP = "STOP";
    /**
     * Dead band in Fahrenheit degrees. With room 70, a target of 73 exceeds 72 and turns the flame
     * on if it is off. A target of 71 changes nothing.
     */
    private final int DifferenceOfTemperature = 2;
    /**
     * Milliseconds both before the first inside-temperature poll and between later polls.
     */
    private final int timeInterval = 3000;
    Handler insideTemperatureHandler = new Handler();
    /**
     * Static so the static setInsideTemp can reach the live screen. onDestroy clears these fields
     * only when they still belong to the instance being destroyed.
     */
    static TextView insideTemp;
    static TextView targetTemp;
    Handler handler = new Handler();
    Zone zone;
    /**
     * Shown when the blind's battery level is below 60.
     */
    private String battery_replacement_message = "Battery health is critical.\n 2 x AAA alkaline batteries are required.";
    /**
     * When true, onCreateInit takes the MQTT path through the hub, and the thermostat, temperature
     * and battery buttons ignore clicks.
     */
    boolean isOnWifiMode = false;       //select BLE/Wifi mode

    @Override
    protected void onCreateHelper() {
        // Supplies this screen's layout; the view ids looked up in onCreate must exist in it.
        setContentView(R.layout.activity_blind);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView screenLogo = findViewById(R.id.screenLogoId);
        tvTitle = findViewById(R.id.tvDeviceDescriptionId);
        outsideTemp = (TextView) findViewById(R.id.outsideTemp);
        TextView outsideTempLabel = (TextView) findViewById(R.id.outsideTempLabel);
        TextView onLabel = (TextView) findViewById(R.id.onLabel);
        TextView settingLabel = (TextView) findViewById(R.id.settingLabel);
        insideTemp = (TextView) findViewById(R.id.insideTemp);
        targetTemp = (TextView) findViewById(R.id.targetTemperature);
        // ImageView.setAlpha(int) takes 0 to 255, so 100 gives roughly 39 percent opacity.
        screenLogo.setAlpha(100);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        tvTitle.setTypeface(tf);
        onLabel.setTypeface(tf);
        settingLabel.setTypeface(tf);
        outsideTemp.setTypeface(tf);
        settingLabel.setTypeface(tf);
        outsideTempLabel.setTypeface(tf);
        tvTitle.setText(selected_dev.getDescription());
        upButton = findViewById(R.id.bBlindUpButton);
        pbUpButton = findViewById(R.id.pbUpButton);

        tempUpButton = (ImageButton) findViewById(R.id.tempUpButton);
        tempDownButton = (ImageButton) findViewById(R.id.tempDownButton);
        // Uses the same id as upButton, so onButton and upButton refer to one view.
        onButton = findViewById(R.id.bBlindUpButton);
        offButton = findViewById(R.id.offButton);
        themoStatButton = (ImageView) findViewById(R.id.thermoMode);
        flame = (ImageView) findViewById(R.id.flame);
        batteryButton = (ImageView) findViewById(R.id.batteryButton);

        // Opaque light blue. SRC_IN replaces the spinner's own colour with this one while keeping
        // its shape.
        int colour = Color.argb(255, 28, 168, 255);
        pbUpButton.getIndeterminateDrawable().setColorFilter(colour, PorterDuff.Mode.SRC_IN);

        // Battery level, BLE tasks and HTTP parameters all go through this Blind wrapper around
        // the selected device.
        selected_blind = new Blind(selected_dev.getDeviceID(), selected_dev);


        // The launching intent must carry a "Zone" extra, because zone.getZoneID() is called just
        // below.
        zone = (Zone) getIntent().getSerializableExtra("Zone");


        deviceDB.open();

        // Devices of the zone, used to find the weather device for the outside temperature
        Log.d("test", String.valueOf(zone.getZoneID()));
        // Read once per screen creation; setOutsideTemperature scans this list for Weather devices
        // on every resume.
        zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());//get outside temp the start of each session

        deviceDB.close();


        // Mode 2 is the internet path and mode 1 the Bluetooth path, as fireControlCommand labels
        // them. In mode 2 the progress state is cleared at once. In mode 1 the spinner stays until
        // a BLE task reports back.
        if (TELE_MOD_CURNT == 2) {
            cloudUIModeInit();
        } else if (TELE_MOD_CURNT == 1) {
            onConnecting(pbUpButton);
        }

        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEdit = mSharedPreference.edit();
        // Placeholder value; turnOnThermostat and turnOnThermostatManual overwrite it from the
        // displayed text before any comparison.
        roomTemperature = -404;
        // Must come after the view lookups, since it writes to targetTemp, the thermostat buttons
        // and the flame view.
        initiateSharePreference();

        //enable wifi/ble mode set up functions
        deviceScreenHelperWB2 = new DeviceScreenHelperWB2(this);
        deviceScreenHelperWB2.setUpWifiFunctions();
    }

    @Override
    public void onCreateInit() {
        deviceDB.open();
        // The hub found for the zone decides whether Wi-Fi mode can continue, and it supplies the
        // "hub id alexa" value in both modes.
        device_hub = deviceDB.getHubByZone(zone.getZoneID());
        deviceDB.close();
        WifiManager wifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //if setting to be wifi, turn on wifi adopter
        if (isOnWifiMode) {
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(true);
            }
            if (device_hub == null) { // there is no hub in zone
                // Without a hub there is no MQTT route, so the method returns before any
                // connection is attempted.
                dialogHandler.displayAlert("WIFI Hub Required", "There is no wifi hub available in this zone."
                                + " Please set up your wifi hub in the device list page and try again.",
                        "OK", "GO BACK");
                return;
            }
            Log.d(TAG, "WIFI onCreateInit: " + "hub =" + device_hub.toString());
            // Inserts "_" after the fifth character of the hub name, then drops the first four
            // characters; "ABCDEFGH" becomes "ABCDE_FGH" and then "E_FGH". A name shorter than
            // five characters makes substring throw.
            PreferenceHelper.write("hub id alexa", (device_hub.getName()
                    .substring(0, 5) + "_" + device_hub.getName().substring(5)).substring(4));
            ioTHandler.initMQTTConnection();
            ioTHandler.connectCloud();
            // The thermostat, temperature and battery controls are greyed because their click
            // handlers return early in Wi-Fi mode.
            tempUpButton.setImageResource(R.drawable.ios_up_grey);
            tempDownButton.setImageResource(R.drawable.ios_down_grey);
            batteryButton.setColorFilter(Color.DKGRAY);
            themoStatButton.setColorFilter(Color.DKGRAY);
        } else {
            // BLE mode turns the Wi-Fi radio off, stores "N/A" when the zone has no hub, and hands
            // over to the base-class setup.
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(false);
            }
            if (device_hub != null) {
                Log.d(TAG, "BLE onCreateInit: " + "hub =" + device_hub.toString());
                PreferenceHelper.write("hub id alexa", (device_hub.getName()
                        .substring(0, 5) + "_" + device_hub.getName().substring(5)).substring(4));
            } else {
                Log.d(TAG, "BLE onCreateInit: " + "No hub");
                PreferenceHelper.write("hub id alexa", "N/A");
            }
            super.onCreateInit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a delayed outside-temperature fetch each time the screen returns.
        setOutsideTemperature();
        batteryInfoLayout.setVisibility(View.GONE);
        // The waiting screen stays visible until onBleGattServiceDiscovered hides it.
        waitingscreenLayout.setVisibility(View.VISIBLE);
        // The unit radio follows the stored flag, which defaults to Fahrenheit.
        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            rdbFah.setChecked(true);
        } else {
            rdbCel.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops whichever background activity the mode started: the MQTT link in Wi-Fi mode, or
        // the repeating temperature poll in BLE mode.
        if (isOnWifiMode) {
            Log.d(TAG, "via onPause: ");
            ioTHandler.disconnectMQTT();
        } else {
            insideTemperatureHandler.removeCallbacks(runnable_insideT);
        }
        // Keeps the unit setting in step with the radio button, and the target in that unit, so
        // the next resume sees both.
        PreferenceHelper.write("Is_Fahrenheit_Mode", rdbFah.isChecked());
        initiateSharePreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have set the static views. Clearing them only when they
        // belong to this activity keeps that newer screen's references.
        if (insideTemp != null && insideTemp.getContext() == this) {
            insideTemp = null;
            targetTemp = null;
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // Back closes the open overlay first, in the order cloud page, battery panel, settings
        // page, and leaves the screen only when none is visible.
        if (cloudPage.getVisibility() == View.VISIBLE) {
            cloudPage.setVisibility(View.GONE);
        } else if (batteryInfoLayout.getVisibility() == View.VISIBLE) {
            batteryInfoLayout.setVisibility(View.GONE);
        } else if (settingPage.getVisibility() == View.VISIBLE) {
            settingPage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered();

        if (bleInstrDoer != null) {

            // The inside-temperature request goes out at once. Calling the completion hook right
            // after it clears the progress state; the 85 passed in is ignored by the override
            // below.
            connectingOperationBle("Task_InsideTempCheck");
            onInsideTempTaskComplete(85);

            // Staggered timing: battery request after 1 s, battery display after 6 s, and the
            // first temperature poll after 3 s. This leaves time for each reply before the next
            // step reads its result.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectingOperationBle("Task_BattCheck");
                    Log.v("BBB","Battery Checking request sent.");
                }
            }, 1000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("BBB","The battery level is " + selected_blind.getBattery_level());
                    // The level is read from selected_blind when this runs, so a level of 59 shows
                    // the low icon and the replacement message, and 60 shows good.
                    if (selected_blind.getBattery_level() < 60) {
                        batteryButton.setImageResource(R.drawable.battery_low);
                        battery_image.setImageResource(R.drawable.battery_low);
                        battery_message.setText(battery_replacement_message);
                    } else {
                        batteryButton.setImageResource(R.drawable.battery_good);
                        battery_image.setImageResource(R.drawable.battery_good);
                        battery_message.setText("Battery health is good.");
                    }
                }
            }, 6000);

            waitingscreenLayout.setVisibility(View.GONE);
            // Periodically check the inside temperature while the thermostat is on
            insideTemperatureHandler.postDelayed(runnable_insideT = new Runnable() {
                @Override
                public void run() {
                    // The poll acts only while "themoStat" is "on", which is the default. It
                    // reposts itself either way, so switching the thermostat back on takes effect
                    // on the next tick.
                    String thermostat = mSharedPreference.getString("themoStat", "on");
                    Log.v(TESTING, "the current thermostat status is " + thermostat);
                    if (thermostat.equals("on")) {
                        // turnOnThermostat works from the temperature text shown at this moment,
                        // not from the result of the request just sent.
                        checkTemperature();
                        turnOnThermostat();
                    }

                    insideTemperatureHandler.postDelayed(runnable_insideT, timeInterval);
                }
            }, timeInterval);
        } else {
            Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + selected_blind.getName());
        }
    }

    @Override
    public void onBattTaskComplete(int battLevel) {

        // Only levels from 0 to 100 are saved. A value such as -1 or 255 skips the database write
        // but still clears the progress state.
        if (battLevel >= 0 && battLevel <= 100) {
            deviceDB.open();
            deviceDB.updateDevice(selected_blind);
            deviceDB.close();
        }
        onConnected();
    }

    @Override
    public void onInsideTempTaskComplete(int insideTemp) {
        onConnected();
    }

    @Override
    public void onActionCommandsTaskComplete(boolean completedSuccessfully, String actionCommand) {
        // Both outcomes clear the progress state so a later command can start; a failure also
        // shows the BLE warning.
        if (completedSuccessfully) {
            onConnected();
        } else {
            onConnected();
            bleFailureWarning();
        }
    }

    /**
     * Handler for the OnClick of the Timer Button
     *
     * @param v the View from whence the call came
     */
    public void bTimerButtonOnClick(View v) {
        // Hands the zone and device to the schedules screen, and unregisters the service before
        // leaving.
        Intent intent = new Intent(mContext, SchedulesActivity.class);
        intent.putExtra("Zone", zone);
        intent.putExtra("Device", new Device(selected_dev));
        unRegisterService();
        mContext.startActivity(intent);
    }

    public void bGeoFenceButtonOnClick(View v) {
        Intent x = new Intent(mContext, ThermoPopupActivity.class);
        // Request code 1 identifies this popup's result to onActivityResult.
        startActivityForResult(x, 1);
    }

    /**
     * Shows progress, builds the POST fields from the Blind for the command, and queues the
     * request on the shared Volley queue. The map is captured as final so getParams returns
     * exactly these fields.
     */
    public void connectingOperationInternet(final String actionCommand) {
        onConnecting(pbUpButton);
        final HashMap<String, String> postParas = selected_blind.commandToPostParas(actionCommand);
        Log.d(TAG, "getParams: " + postParas.toString());
        //for the queue set up
        StringRequest request = new StringRequest(Request.Method.POST, Device.getServerDBUri().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Success and failure both clear the progress state; success shows the "command
                // sent" alert.
                onConnected();
                internetCommandAlert(actionCommand);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The network toast is shown only when Volley passes an error object; the progress
                // state is cleared in every case.
                if (error != null) {
                    Toast.makeText(mContext, "Network Operation failed. Please check Internet connection", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onErrorResponse: " + error.getMessage());
                }
                Log.e(TAG, "onErrorResponse: volley: " + error.getMessage());
                onConnected();
            }
        }) {
            //here I want to post data to sever
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParas;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Display an alert telling that the command was sent out
     */
    private void internetCommandAlert(String u) {
        String grammerUp = "\"" + u + "\" command sent to remote Via Wifi.";
        AlertDialog.Builder builder = new AlertDialog.Builder(BlindActivity.this);
        builder.setTitle("Wifi command sent");
        builder.setMessage(grammerUp);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Runs the command as the Blind's async BLE task, using the base class's instruction doer and
     * completion listener.
     */
    void connectingOperationBle(String actionCommand) {

        Log.d(TAG, "connectingOperationBle , start do work");
        selected_blind.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, actionCommand);
    }

    /**
     * Parses both displayed temperatures as integers, so the text must hold plain whole numbers.
     * In Celsius mode both are converted first: room 21 becomes 69 and target 24 becomes 75. Since
     * 75 is above 69 + 2 and the flame is "off", the flame is turned on after 500 ms.
     */
    public void turnOnThermostat() {

        roomTemperature = Integer.parseInt(insideTemp.getText().toString());
        int targetTemperature = Integer.parseInt(targetTemp.getText().toString());
        String fireStatus = mSharedPreference.getString("fireStatus", "on");
        if (!PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            roomTemperature = celsiusToFahrenheit(roomTemperature);
            targetTemperature = celsiusToFahrenheit(targetTemperature);
        }
        // Each branch also checks the stored flame state, so a flame already in the wanted state
        // sends nothing again.
        if (targetTemperature < roomTemperature - DifferenceOfTemperature && fireStatus.equals("on")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    turnOffFireFlame();
                    Log.v(TESTING, "turnOnThermostat(): turning off fire");
                }
            }, 500);
        } else if (targetTemperature > roomTemperature + DifferenceOfTemperature && fireStatus.equals("off")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    turnOnFireFlame();
                    Log.v(TESTING, "turnOnThermostat():turn on on fire");
                }
            }, 500);
        } else {
            Log.v(TESTING, "Received temp NOT IN RANGE");
        }
    }

    /**
     * Same decision as turnOnThermostat but without the 500 ms delay. It is called right after a
     * temperature button changes the target.
     */
    public void turnOnThermostatManual() {

        roomTemperature = Integer.parseInt(insideTemp.getText().toString());
        int targetTemperature = Integer.parseInt(targetTemp.getText().toString());
        String fireStatus = mSharedPreference.getString("fireStatus", "on");
        if (!PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            roomTemperature = celsiusToFahrenheit(roomTemperature);
            targetTemperature = celsiusToFahrenheit(targetTemperature);
        }
        if (targetTemperature < roomTemperature - DifferenceOfTemperature && fireStatus.equals("on")) {
            turnOffFireFlame();
            Log.v(TESTING, "turnOnThermostat(): turning off fire");

        } else if (targetTemperature > roomTemperature + DifferenceOfTemperature && fireStatus.equals("off")) {
            turnOnFireFlame();
            Log.v(TESTING, "turnOnThermostat():turn on on fire");

        } else {
            Log.v(TESTING, "Received temp NOT IN RANGE");
        }
    }

    @Override
    public void endProcessingUI() {
        super.endProcessingUI();
        onConnected();
    }

    /**
     * we don't need UI change for blind
     */
    @Override
    public void cloudUIModeInit() {
        onConnected();
    }

    /**
     * mIsProcessing set here is what fireControlCommand and checkTemperature test before starting
     * another BLE task.
     */
    private void onConnecting(ProgressBar pb) {
        mIsProcessing = true;

        pb.setVisibility(View.VISIBLE);
        upButton.setImageResource(R.drawable.on_button);
    }

    /**
     * INVISIBLE hides the spinner but keeps its layout space.
     */
    void onConnected() {
        mIsProcessing = false;
        pbUpButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Raises the target by one, re-evaluates the flame at once, and re-enables the thermostat look
     * and the "themoStat" flag. Adjusting the target therefore also switches the thermostat back
     * on.
     */
    public void tempUpButtionOnClick(View v) {
        if (isOnWifiMode) {
            return;
        }
        setTargetTemperatureUp();
        turnOnThermostatManual();
        themoStatButton.setImageResource(R.drawable.themo_blue);
        tempUpButton.setImageResource(R.drawable.ios_up);
        tempDownButton.setImageResource(R.drawable.ios_down);
        targetTemp.setTextColor(this.getResources().getColor(R.color.thermostatModeCool));
        mEdit.putString("themoStat", "on");
        mEdit.commit();

    }

    public void tempDownButtionOnClick(View v) {
        if (isOnWifiMode) {
            return;
        }
        setTargetTemperatureDown();
        turnOnThermostatManual();
        themoStatButton.setImageResource(R.drawable.themo_blue);
        tempUpButton.setImageResource(R.drawable.ios_up);
        tempDownButton.setImageResource(R.drawable.ios_down);
        targetTemp.setTextColor(this.getResources().getColor(R.color.thermostatModeCool));
        mEdit.putString("themoStat", "on");
        mEdit.commit();
    }

    /**
     * The reading is in Celsius and is converted only in Fahrenheit mode, then rounded up. 21.3
     * becomes 70.34 and is shown as 71, or shown as 22 in Celsius mode. A destroyed screen makes
     * this a no-op.
     */
    public static void setInsideTemp(float insideTempReading) {
        double roomTemperature;
        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            roomTemperature = 1.8 * insideTempReading + 32;
        } else {
            roomTemperature = insideTempReading;
        }
        if (insideTemp == null) {
            return;
        }
        insideTemp.setText(String.valueOf((int) Math.ceil(roomTemperature)));
    }

    /**
     * Steps one degree in whatever unit is displayed and saves the value as a string, so
     * initiateSharePreference can restore it.
     */
    public void setTargetTemperatureUp() {
        int newTargetTemperature = Integer.parseInt(targetTemp.getText().toString()) + 1;
        targetTemp.setText(String.valueOf(newTargetTemperature));
        mEdit.putString("targetTemperature", String.valueOf(newTargetTemperature));
        mEdit.commit();
    }

    public void setTargetTemperatureDown() {
        int newTargetTemperature = Integer.parseInt(targetTemp.getText().toString()) - 1;
        targetTemp.setText(String.valueOf(newTargetTemperature));
        mEdit.putString("targetTemperature", String.valueOf(newTargetTemperature));
        mEdit.commit();
    }


    //If this is the first time to initiate the sharepreference, there should be no isFahrenheit key in mSharePrefernce;
    public void initiateSharePreference() {
        // "isFahrenheitMode" records which unit the stored target is in. Comparing it with the
        // global flag shows whether the unit changed since the target was saved.
        boolean isFahrenheitShared = mSharedPreference.getBoolean("isFahrenheitMode", true);
        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) { // fahrenheit mode is on;
            if (isFahrenheitShared) { // No changed in Fahrenheit mode since last check
                String initialTargetTemp = mSharedPreference.getString("targetTemperature", "75");   // first time will be 75;
                targetTemp.setText(initialTargetTemp);
            } else {    // celsius --> fahrenheit,need to track this in the setting;
                int currentTArgetTemp = Integer.parseInt(mSharedPreference.getString("targetTemperature", "24"));
                String targetToFahrenheit = String.valueOf(celsiusToFahrenheit(currentTArgetTemp));
                targetTemp.setText(targetToFahrenheit);
                mEdit.putString("targetTemperature", targetToFahrenheit);
                mEdit.putBoolean("isFahrenheitMode", PreferenceHelper.read("Is_Fahrenheit_Mode", true));
                mEdit.commit();
            }
        } else {
            if (isFahrenheitShared) {
                // With the stored default of 75 Fahrenheit, switching to Celsius gives 23;
                // switching back gives 73.
                int currentTempTarget = Integer.parseInt(mSharedPreference.getString("targetTemperature", "75"));
                String targetToCelsius = String.valueOf(fahrenheitToCelsius(currentTempTarget));
                targetTemp.setText(targetToCelsius);
                mEdit.putBoolean("isFahrenheitMode", PreferenceHelper.read("Is_Fahrenheit_Mode", true));
                mEdit.putString("targetTemperature", targetToCelsius);
                mEdit.commit();
            } else {  // Celsius Mode is on check with setting is celsius as well
                String initialTargetTemp = mSharedPreference.getString("targetTemperature", "24");   // first time will be 24;
                targetTemp.setText(initialTargetTemp);
            }
        }

        // After the target is restored, the button look follows "themoStat" and the flame picture
        // follows "fireStatus". Both default to "on".
        String mSettingsThermostatCurrentMode = mSharedPreference.getString("fireStatus", "on");   // first time will be just on
        String mSettingsThermostatMasterMode = mSharedPreference.getString("themoStat", "on");

        if (mSettingsThermostatMasterMode.equals("on")) {
            themoStatButton.setImageResource(R.drawable.themo_blue);
            tempUpButton.setImageResource(R.drawable.ios_up);
            tempDownButton.setImageResource(R.drawable.ios_down);

            targetTemp.setTextColor(this.getResources().getColor(R.color.thermostatModeCool));

        } else {
            themoStatButton.setImageResource(R.drawable.themo_grey);
            tempUpButton.setImageResource(R.drawable.ios_up_grey);
            tempDownButton.setImageResource(R.drawable.ios_down_grey);

            targetTemp.setTextColor(this.getResources().getColor(R.color.thermostatModeOff));
        }

        if (mSettingsThermostatCurrentMode.equals("on")) {
            flame.setBackgroundResource(R.drawable.red_flame_pic);
        } else {
            flame.setBackgroundResource(R.drawable.blackbackground);
        }
    }

    public void toastOnScreen(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Sets the flame directly, whatever the thermostat state or temperature.
     */
    public void onButtonOnClick(View v) {
        Log.v(TESTING, "on button click!");
        turnOnFireFlame();
    }

    public void offButtonOnClick(View v) {
        Log.v(TESTING, "offButtonOnClick: ");
        turnOffFireFlame();
    }

    /**
     * Flips "themoStat" between "on" and "off" along with the button look. Any other stored value
     * leaves everything unchanged and shows a toast.
     */
    public void themoStatButtonOnClick(View v) {
        if (isOnWifiMode) {
            return;
        }
        String currentMaster = mSharedPreference.getString("themoStat", "on");   // first time will be just on
        if (currentMaster.equals("on")) {
            themoStatButton.setImageResource(R.drawable.themo_grey);
            tempUpButton.setImageResource(R.drawable.ios_up_grey);
            tempDownButton.setImageResource(R.drawable.ios_down_grey);

            targetTemp.setTextColor(this.getResources().getColor(R.color.thermostatModeOff));
            mEdit.putString("themoStat", "off");
            mEdit.commit();
            Log.v(TESTING, "off command sent : thermostat =" + mSharedPreference.getString("themoStat", "on"));
        } else if (currentMaster.equals("off")) {
            themoStatButton.setImageResource(R.drawable.themo_blue);
            tempUpButton.setImageResource(R.drawable.ios_up);
            tempDownButton.setImageResource(R.drawable.ios_down);

            targetTemp.setTextColor(this.getResources().getColor(R.color.thermostatModeCool));

            mEdit.putString("themoStat", "on");
            mEdit.commit();
            Log.v(TESTING, "on command sent : thermostat =" + mSharedPreference.getString("themoStat", "on"));
        } else {
            toastOnScreen("Something wrong with shared preference!");
        }
    }

    /**
     * The same UP command is sent for off and on. "fireStatus" records which state the screen
     * assumes, and the thermostat logic reads it to avoid repeats.
     */
    public void turnOffFireFlame() {
        flame.setBackgroundResource(R.drawable.blackbackground);
        fireControlCommand();
        mEdit.putString("fireStatus", "off");
        mEdit.commit();

    }

    public void turnOnFireFlame() {
        flame.setBackgroundResource(R.drawable.red_flame_pic);
        fireControlCommand();
        mEdit.putString("fireStatus", "on");
        mEdit.commit();
    }

    /**
     * In BLE mode the command is sent only when connected and no other BLE task is running;
     * otherwise it is dropped without notice. In other modes it is posted over HTTP, or published
     * over MQTT when Wi-Fi mode is on.
     */
    public void fireControlCommand() {
        Log.v(TESTING, "FIRE!");
        if (TELE_MOD_CURNT == 1) { // bluetooth
            if (getmIsConnected()) {
                if (!mIsProcessing) {
                    onConnecting(pbUpButton);
                    connectingOperationBle(UP);
                }
            }
        } else if (TELE_MOD_CURNT == 2) { // internet
            connectingOperationInternet(UP);
        } else {
            if (isOnWifiMode) {
                ioTHandler.publish(UP);
            }
        }
    }

    /**
     * In BLE mode it requests a fresh inside reading under the same connected-and-idle rule as
     * fireControlCommand. In internet mode it posts the UP command.
     */
    public void checkTemperature() {
        if (TELE_MOD_CURNT == 1) { // bluetooth
            if (getmIsConnected()) {
                if (!mIsProcessing) {
                    onConnecting(pbUpButton);
                    connectingOperationBle("Task_InsideTempCheck");
                }
            }
        } else if (TELE_MOD_CURNT == 2) { // internet
            connectingOperationInternet(UP);
        }
    }

    public void batteryButtonOnClick(View v) {
        if (isOnWifiMode) {
            return;
        }
        // Ignored in Wi-Fi mode, where the battery button is greyed by onCreateInit.
        batteryInfoLayout.setVisibility(View.VISIBLE);
    }

    public void cancelInBatteryInfoButtonOnClick(View v) {
        batteryInfoLayout.setVisibility(View.GONE);
    }


    /**
     * Waits 3.5 s, then requests an update for each zone device of type "Weather"; such devices
     * must be Weather instances for the cast. A success saves the data and shows it in the current
     * unit. A failure saves the unavailable state and leaves the text unchanged.
     */
    public void setOutsideTemperature() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < zoneDevices.size(); i++) {
                    if (zoneDevices.get(i).getType().equals("Weather")) {
                        final Weather tempWeather = (Weather) zoneDevices.get(i);
                        tempWeather.updateWeather(mContext, zone, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject wd) {

                                tempWeather.saveWeather(mContext, wd.toString());
                                System.out.println("SSS to save weather");

                                if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) //fahrenheit mode is on
                                {
                                    outsideTemp.setText(tempWeather.getWeatherFahrenheit());
                                } else {
                                    outsideTemp.setText(tempWeather.getWeatherDegree());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                tempWeather.saveUnavailableInfo(mContext);

                                System.out.println("SSS FAIL weather");
                            }
                        });

                    }
                }
            }
        }, 3500);
    }

    /**
     * The cast truncates toward zero: 24 gives 75.2 and returns 75; -30 gives exactly -22.
     */
    public int celsiusToFahrenheit(int currentTargetT) {
        int result = 0;
        result = (int) (currentTargetT * 1.8 + 32);
        return result;
    }

    /**
     * 5.0 / 9.0 keeps the ratio in floating point, because 5 / 9 in integer arithmetic would be 0.
     * 75 gives 23.88, truncated to 23.
     */
    public int fahrenheitToCelsius(int currentTargetTempF) {
        int result = 0;
        result = (int) ((currentTargetTempF - 32) * (5.0 / 9.0));
        return result;
    }
}
