/*
 * Drives a fireplace control screen over BLE. Buttons and a temperature dial build task strings
 * such as "STAR-TREK TASK Change FAN level to 3" and pass them to the Blind object through
 * connectingOperationBle, which raises mIsProcessing until the base class reports completion in
 * onActionCommandsTaskComplete. Device readouts arrive in onBleGattDataReceived and are matched
 * against patterns chosen by the device name prefix. They are then routed to whenPowerIsOn or
 * whenPowerIsOff, which update the flame, the buttons and the thermostat mode. The thermostat mode
 * is tracked locally in currentThermostatMode and changed by sending a count of button presses, on
 * the basis that each press advances off, on, smart and back to off. From onResume until the first
 * recognised readout, a waiting overlay is shown and touches are blocked.
 */
package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.PreferenceHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.DeviceBaseBleActivity;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dualcores.swagpoints.SwagPoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on base-class state used throughout: selected_dev, deviceDB, TELE_MOD_CURNT,
 * bleInstrDoer, mIsProcessing, mContext and the getmIsConnected check.
 */
public class StarTrackDeviceScreen extends DeviceBaseBleActivity {

    /**
     * Shared log prefix; it is used directly in several Log calls and also starts TAG.
     */
    public static final String TESTING = "SSS";
    /**
     * Always holds Fahrenheit, as computed by setInsideTemp, whatever display unit is chosen.
     */
    private static double insideSensorTemperature;
    private static TextView insideTemp;

    /**
     * Evaluates per instance to "SSS StarTrackDeviceScreen".
     */
    private final String TAG = TESTING + " " + this.getClass().getSimpleName();
    // Blind object
    private Blind selected_blind;
    /**
     * Devices of the current zone, loaded from deviceDB in onCreate; setOutsideTemperature scans
     * this list for Weather entries.
     */
    private List<Device> zoneDevices = new ArrayList<>();
    /**
     * Text before the first dash of the blind name, so "B44-0012" gives "B44", and a name with no
     * dash is kept whole. It selects which readout patterns apply; prefixes other than B44, S44
     * and S42 are only logged.
     */
    private String device_name_prefix;

    /**
     * Set by whenPowerIsOn and cleared by whenPowerIsOff, so the flame UI is switched only when
     * the reported power changes, not on every readout.
     */
    private boolean isModuleOn = false;
    /**
     * True from onResume until a readout is recognised; while it is true, the waiting overlay
     * stays up and touches remain blocked.
     */
    private boolean isModuleLoading = false;
    private Zone zone;

    // UI objects
    private ImageView powerButton, flame, flameButton, fanButton, lightButton, auxButton, thermoButton, splitFlowButton;
    private VideoView videoview;
    private SwagPoints swagPointsMain;
    TextView tvTitle;
    private TextView flameLevelTitle;
    private TextView targetTempTextView;
    private RelativeLayout settingPage;
    private LinearLayout waitingscreenLayout;
    private RelativeLayout functionOnOffLayout; // module function on/off choice
    private RelativeLayout auxButtonGroup; // main function buttons
    private RelativeLayout flameButtonGroup; // main function buttons
    private RelativeLayout fanButtonGroup; // main function buttons
    private RelativeLayout lightButtonGroup; // main function buttons
    private RelativeLayout thermoButtonGroup; // main function buttons
    private RelativeLayout splitFlowButtonGroup; // main function buttons
    private RelativeLayout flameLevels_Layout; // flame level choice page
    private LinearLayout levelPageLayout; // the main layout of the function page
    private RelativeLayout thermostatModePage; // the thermostat choice page

    // function on off ButtonImages
    private ImageView functionOnButton;
    private ImageView functionOffButton;

    // Function status of the star trek machine
    private HashMap<String, Boolean> status = new HashMap<String, Boolean>();

    // Function groups
    private ArrayList<RelativeLayout> functionButtonGroups = new ArrayList<>();

    /* UI Objects */
    TextView outsideTemp;

    // For ignoring the readout from btn command
    private int ignoreIndex = 0;

    // For the flame level's button and title
    private ArrayList<ImageView> flameLevelButtons = new ArrayList<ImageView>();
    /**
     * -1 means not yet known. The value enters the press-count arithmetic in the thermo button
     * handlers and is sent with every command by connectingOperationBle.
     */
    private int currentThermostatMode = -1; // 0 is off, 1 is on, 2 is smart.
    /**
     * These two flags choose which module the shared on/off row acts for; the aux and split-fire
     * handlers each set exactly one of them to true.
     */
    private boolean isModuleOnSplitFire = false;
    private boolean isModuleOnAux = false;
    /**
     * Armed on the power-on transition in whenPowerIsOn, so thermostat mode detection runs once
     * per power-on.
     */
    private boolean isFirstReadOut;
    /**
     * While this is true, a thermostat-on readout turns captureIndex into the starting mode in
     * whenPowerIsOn.
     */
    private boolean isCaptureStart;
    /**
     * Counts "OK+PIO3:0" acknowledgements since the thermostat capture began; it is reset to 0
     * when a capture starts.
     */
    private int captureIndex;

    /**
     * Cleared in onResume and when the three-press thermostat task completes.
     */
    private  boolean isPerformingCommand = false;

    // Known B44 readouts
    private ArrayList<String> B44_THERMO_ON_READOUT = new ArrayList<>();
    /**
     * Readouts that mean a B44 unit is off, stored without semicolons; each entry is compared with
     * the whole readout, not as a substring.
     */
    private ArrayList<String> B44_Power_Off_READOUT = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_star_track);
        Log.d(TAG, "onCreate: ");

        // Initialize the status hashmap to be false for all functions
        status.put("flame", false);
        // Only the "power" key is read back, by powerButtonOnClick; seeding it here keeps that
        // unboxing from ever seeing null.
        status.put("fan", false);
        status.put("light", false);
        status.put("aux", false);
        status.put("power", false);
        status.put("thermo", false);
        status.put("split flow",false);

        // Initialize the readout string list that matches with b44
        B44_THERMO_ON_READOUT.add("11:20002000");
        // Compared as whole strings by whenPowerIsOn, for B44 units only.
        B44_THERMO_ON_READOUT.add("11:2000200");
        B44_THERMO_ON_READOUT.add("10:2000200");
        B44_THERMO_ON_READOUT.add("10:20002000");
        B44_Power_Off_READOUT.add("00:21212121");
        B44_Power_Off_READOUT.add("11:20212121");
        B44_Power_Off_READOUT.add("11:21202121");
        B44_Power_Off_READOUT.add("11:21212021");
        B44_Power_Off_READOUT.add("11:21212120");


        // Outside and inside temperature
        outsideTemp = (TextView)findViewById(R.id.outsideTemp);
        insideTemp = (TextView)findViewById(R.id.insideTemp);
        // Cleared again in onDestroy.

        // Setting pop up page
        settingPage = (RelativeLayout)findViewById(R.id.settingsPage);
        // The settings page starts hidden; onBackPressed closes it first whenever it is visible.
        settingPage.setVisibility(View.GONE);

        // Get the waiting screen layout
        waitingscreenLayout = findViewById(R.id.waitingscreenLayout);

        // Set title
        tvTitle = findViewById(R.id.tv_title);
        // selected_dev comes from the base class and must already be set when this runs.
        tvTitle.setText(selected_dev.getDescription());

        // Get and initialize the UI objects
        flame = findViewById(R.id.flame);
        powerButton = findViewById(R.id.powerButton);
        auxButton = findViewById(R.id.auxButton);
        thermoButton = findViewById(R.id.thermoButton);
        flameButton = findViewById(R.id.flameButton);
        fanButton = findViewById(R.id.fanButton);
        lightButton = findViewById(R.id.lightButton);
        auxButtonGroup = findViewById(R.id.auxButtonGroup);
        flameButtonGroup = findViewById(R.id.flameButtonGroup);
        fanButtonGroup = findViewById(R.id.fanButtonGroup);
        lightButtonGroup = findViewById(R.id.lightButtonGroup);
        thermoButtonGroup = findViewById(R.id.thermoButtonGroup);
        splitFlowButtonGroup = findViewById(R.id.splitFlowButtonGroup);
        // These six groups are shown and hidden together by turnOnFireFlameUI and
        // turnOffFireFlameUI; in smart mode flameButtonGroup is also hidden on its own.
        functionButtonGroups.add(auxButtonGroup);
        functionButtonGroups.add(flameButtonGroup);
        functionButtonGroups.add(lightButtonGroup);
        functionButtonGroups.add(thermoButtonGroup);
        functionButtonGroups.add(splitFlowButtonGroup);
        functionButtonGroups.add(fanButtonGroup);
        flameLevels_Layout = findViewById(R.id.flame_level_linearlayout_star_trek);
        functionOnOffLayout = findViewById(R.id.functionOnOffLayout);

        // Initializing the blind
        selected_blind = new Blind(selected_dev.getDeviceID(), selected_dev);
        // The "Zone" extra is required: zone.getZoneID() is called right after this, and zone is
        // later passed to weather updates.
        zone = (Zone)getIntent().getSerializableExtra("Zone");
        // The database is opened only for this query and closed straight after it.
        deviceDB.open();
        Log.d(TESTING, String.valueOf(zone.getZoneID()));
        zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());
        deviceDB.close();

        // Get the prefix of the devices sn
        device_name_prefix = selected_blind.getName().split("-")[0];
        Log.d(TAG, "onCreate: device name prefix is " + device_name_prefix );

        // Setting up communication mode (2 = cloud, 1 = BLE)
        if (TELE_MOD_CURNT == 2)
        {
            // Every command path in this screen checks for BLE mode and otherwise only prints or
            // returns, so cloud mode gets just its UI set up here.
            cloudUIModeInit();
        }
        else if (TELE_MOD_CURNT == 1)
        {
            // In BLE mode, mIsProcessing stays raised until onBleGattServiceDiscovered. Button
            // handlers therefore show the busy alert until the link is ready.
            onConnecting();
        }

        videoview = (VideoView)findViewById(R.id.videoview);
        // The bundled raw video serves as the animated flame; only turnOnFireFlameUI starts it.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.final_star_fire);
        videoview.setVideoURI(uri);

        // Uses flame, videoview, powerButton and the button groups, so this call must stay after
        // they are assigned. The screen starts in the off look until a readout says otherwise.
        turnOffFireFlameUI();

        // Get flame level buttons array
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevel0));
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevel1));
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevel2));
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevel3));
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevel4));
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevel5));
        // The level pages loop over exactly these seven buttons and send each one's index as the
        // level, so this order defines levels 0 to 6.
        flameLevelButtons.add((ImageView)findViewById(R.id.flameLevelh));


        // Update the ui on levelPageLayout
        flameLevelTitle = (TextView)findViewById(R.id.flameLevelTitle);

        // Up on off button images
        functionOnButton = (ImageView)findViewById(R.id.functionOnButton);
        functionOffButton = (ImageView)findViewById(R.id.functionOffButton);

        // Setting the main layout
        levelPageLayout = (LinearLayout)findViewById(R.id.levelPageLayout);

        // Init thermostat mode page
        thermostatModePage = (RelativeLayout)findViewById(R.id.thermostatModesPage);

        // Init split flow button
        splitFlowButton = (ImageView)findViewById(R.id.splitFlowButton);

        // Initialize the dial wheel
        setUpDial();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Turn off wifi
        WifiManager wifi = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off every time the screen resumes in BLE mode. On Android 10 and later
        // this call has no effect for ordinary apps.
        if (wifi != null && TELE_MOD_CURNT == 1) wifi.setWifiEnabled(false);

        // Blocks all touches until whenPowerIsOn or whenPowerIsOff clears the flag on the first
        // recognised readout. If no readout is recognised, the screen stays untouchable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        waitingscreenLayout.setVisibility(View.VISIBLE);

        // Reset the loading state at onResume
        ignoreIndex = 0;
        isPerformingCommand = false;
        // Marks the screen as loading, so the next recognised readout hides the overlay and
        // restores touch.
        isModuleLoading = true;
        functionOnOffLayout.setVisibility(View.GONE);
        isPerformingCommand = false;
        // Weather is fetched after a delay; see setOutsideTemperature.
        setOutsideTemperature();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the menu pages are hidden on pause, and only when the level container is showing;
        // the settings page keeps its state.
        if(flameLevels_Layout.getVisibility() == View.VISIBLE)
        {
            flameLevels_Layout.setVisibility(View.GONE);
            levelPageLayout.setVisibility(View.GONE);
            functionOnOffLayout.setVisibility(View.GONE);
            thermostatModePage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (insideTemp != null && insideTemp.getContext() == this) insideTemp = null;
    }

    @Override
    public void onBackPressed() {

        // Back closes one layer at a time: first the settings page, then the menu pages, and only
        // then does it leave the screen.
        if(settingPage.getVisibility() == View.VISIBLE)
        {
            settingPage.setVisibility(View.GONE);
        }
        else if (flameLevels_Layout.getVisibility() == View.VISIBLE)
        {
            flameLevels_Layout.setVisibility(View.GONE);
            levelPageLayout.setVisibility(View.GONE);
            functionOnOffLayout.setVisibility(View.GONE);
            thermostatModePage.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered();
        if (bleInstrDoer != null)
        {
            System.out.println("SSS BLE is discovered.");
            // onConnected clears mIsProcessing, then connectingOperationBle raises it again for
            // the inside temperature task. User commands stay blocked until that task reports back
            // through onActionCommandsTaskComplete.
            onConnected();
            // start first task
            connectingOperationBle("Task_InsideTempCheck");

        } else {
            Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + selected_blind.getName());
        }
    }

    /**
     * Sends "UP" only in BLE mode with a connected link and no command in progress; otherwise it
     * just logs.
     */
    public void fireOnCommand()
    {
        Log.v("SSS", "FIRE ON!");
        if (TELE_MOD_CURNT == 1)
            {
                Log.d(TAG, "fireOnCommand : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
                if (getmIsConnected() && !mIsProcessing)
                {
                    Log.d(TAG, "fireOnCommand: Sending command ON");
                    System.out.println(selected_blind.toString());
                    connectingOperationBle("UP");

                }
                else
                {
                    Log.d(TAG, "fireOnCommand: SOMETHING wrong with IsProcessing");
                }
            }else {
                System.out.println("SSS TELE_MOD_CURNT is not BLE");
            }
    }

    public void setOutsideTemperature()
    {
        // new Handler() binds to the calling thread's looper, so when called from onResume the
        // callback runs on the UI thread, 800 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < zoneDevices.size(); i++) {

                    // Every Weather device in the zone is refreshed and written to the same
                    // outsideTemp view, so with several such devices the last one wins.
                    if (zoneDevices.get(i).getType().equals("Weather"))
                    {
                        Log.d(TAG, "run: Weather found");
                        final Weather tempWeather = (Weather) zoneDevices.get(i);
                        // The response and error callbacks only store the result through
                        // saveWeather or saveUnavailableInfo; neither touches the view.
                        tempWeather.updateWeather(mContext, zone, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "weather onResponse: " + response.toString());
                                tempWeather.saveWeather(mContext, response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                tempWeather.saveUnavailableInfo(mContext);
                                Log.d(TAG, "onErrorResponse: weather ");
                            }
                        });
                        // The text is set right after the request is issued, without waiting for a
                        // response. The preference defaults to true, so Fahrenheit is shown when
                        // it has never been set.
                        if (PreferenceHelper.read("Is_Fahrenheit_Mode",true))
                        {
                            Log.d(TAG, "run: weather setting F as");
                            outsideTemp.setText( tempWeather.getWeatherFahrenheit());

                        }
                        else {
                            Log.d(TAG, "run: weather setting C as");
                            outsideTemp.setText( tempWeather.getWeatherDegree());
                        }


                    }


                }
            }
        }, 800);

    }

    /**
     * Raises mIsProcessing before starting the task, so the guarded handlers refuse a second
     * command. The flag stays raised until onActionCommandsTaskComplete calls onConnected.
     */
    private void connectingOperationBle(String in_String) {
        onConnecting();
        Log.v("SSS","connectingOperationBle , start do work "+"FOR "+in_String);
        selected_blind.initiateStarTrekCommand(currentThermostatMode, mContext,  bleInstrDoer, this.bleAsyncTaskCompleteListener,in_String);
    }

    /**
     * This is static because it is called without an instance. It writes to the static insideTemp
     * view, which holds whatever onCreate last found until that screen is destroyed.
     */
    public static void setInsideTemp(float currentInsideTemp) {

        // Celsius to Fahrenheit: a reading of 21.5 becomes 1.8*21.5+32 = 70.7, shown as 71 after
        // Math.ceil. In Celsius mode the same reading shows ceil(21.5) = 22.
        insideSensorTemperature = 1.8*currentInsideTemp+32;
        Log.v("BLINDX","Received temp from sensor:"+insideSensorTemperature);
        double temperature;
        // Check and store the temperature
        if (PreferenceHelper.read("Is_Fahrenheit_Mode",true))
            temperature = insideSensorTemperature;
        else
            temperature = currentInsideTemp;

        if (insideTemp != null) insideTemp.setText(String.valueOf((int)Math.ceil(temperature)));
    }

    /**
     * mIsProcessing belongs to the base class; this helper and onConnecting are the only places in
     * this screen that write it.
     */
    private void onConnected() {
        mIsProcessing = false;
    }

    private void onConnecting(){
        mIsProcessing = true;
    }

    // Called by the base class when a task complete callback is received back from hardware
    @Override
    public void onActionCommandsTaskComplete(boolean aBool,String action) {
        Log.d(TAG, "onActionCommandsTaskComplete: is called "+ action);
        // Only the three-press thermostat task clears isPerformingCommand here; the match is on
        // the exact string that switchThermoMode builds with diff 3.
        if(action.equals("STAR-TREK TASK Thermostat button 3"))
        {

            isPerformingCommand = false;

        }
        // mIsProcessing is cleared on both success and failure, so the user can retry after the
        // failure warning.
        if (aBool) {
            onConnected();
        } else {
            onConnected();
            bleFailureWarning();
        }
    }


    public void turnOffFireFlameUI() {
        Log.d(TAG, "turnOffFireFlameUI: ");
        flame.setBackgroundResource(R.drawable.flame_center);
        videoview.setVisibility(View.GONE);
        powerButton.setImageResource(R.drawable.off_button_grey);
        // powerButtonOnClick reads this entry to decide the next toggle; isModuleOn is not changed
        // here.
        status.put("power", false);
        for(RelativeLayout tempLayout : functionButtonGroups)
        {
            tempLayout.setVisibility(View.INVISIBLE);
        }

    }
    public void turnOnFireFlameUI() {
        Log.d(TAG, "turnOnFireFlameUI: ");
        flame.setBackgroundResource(R.drawable.flame_red_s);
        // The video is started before it is made visible; turnOffFireFlameUI hides it with GONE.
        videoview.start();
        videoview.setVisibility(View.VISIBLE);
        powerButton.setImageResource(R.drawable.st_on_button);
        status.put("power", true);
        for(RelativeLayout tempLayout : functionButtonGroups)
        {
            tempLayout.setVisibility(View.VISIBLE);
        }
    }

    public void powerButtonOnClick(View view)
    {
        // Only the busy case shows an alert; when not in BLE mode or not connected, the press does
        // nothing.
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else if (TELE_MOD_CURNT == 1 && getmIsConnected()) {
            if (status.get("power"))
            {
                turnOffFireFlameUI();
            }
            else
            {
                turnOnFireFlameUI();
            }
            // The same "UP" command is sent for both on and off, because the device toggles. The
            // UI is only flipped above when BLE is connected, so the command is sent.
            fireOnCommand();
            // The next two readouts are discarded by onBleGattDataReceived instead of being
            // parsed.
            ignoreIndex = 2;
        }
    }

    public void splitFireButtonOnClick(View view)
    {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {
            // Makes split fire the target of the shared on/off row; after clearing other menus,
            // the row and the level container are shown.
            isModuleOnAux = false;
            isModuleOnSplitFire = true;
            flameLevelTitle.setText("Split Fire");
            clearMeauLayouts();
            flameLevels_Layout.setVisibility(View.VISIBLE);
            functionOnOffLayout.setVisibility(View.VISIBLE);


        }
    }

    public void auxButtonOnClick(View view)
    {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {
            Log.d(TAG, "auxButtonOnClick: ");
            isModuleOnAux = true;
            isModuleOnSplitFire = false;
            flameLevelTitle.setText("Auxiliary");
            clearMeauLayouts();
            flameLevels_Layout.setVisibility(View.VISIBLE);
            functionOnOffLayout.setVisibility(View.VISIBLE);


        }
    }

    // Function when the fun button is on for split flow and auxiliary
    public void functionOnButtonOnClick(View view)
    {
        Log.d(TAG, "functionOnButtonOnClick: ");
        // Status codes: with the thermostat in mode 1, on is 3 and off is 2; otherwise on is 1 and
        // off is 0. For example, aux on in mode 1 sends "STAR-TREK TASK AUX 3".
        if(isModuleOnSplitFire)
        {
            if(currentThermostatMode == 1)
                setActivityOnOff("STAR-TREK TASK Split fire ", 3);
            else
                setActivityOnOff("STAR-TREK TASK Split fire ", 1);
            // A transparent filter marks the function as on; the off handler applies grey instead.
            splitFlowButton.setColorFilter(Color.TRANSPARENT);
        }
        if(isModuleOnAux)
        {
            if(currentThermostatMode == 1)
                setActivityOnOff("STAR-TREK TASK AUX ", 3);
            else
                setActivityOnOff("STAR-TREK TASK AUX ", 1);
            auxButton.setColorFilter(Color.TRANSPARENT);
        }

    }
    public void functionOffButtonOnClick(View view)
    {
        Log.d(TAG, "functionOffButtonOnClick: ");
        // Mirror of functionOnButtonOnClick, using the off codes 2 and 0.
        if(isModuleOnSplitFire)
        {
            if(currentThermostatMode == 1)
                setActivityOnOff("STAR-TREK TASK Split fire ", 2);
            else
                setActivityOnOff("STAR-TREK TASK Split fire ", 0);
            splitFlowButton.setColorFilter(Color.GRAY);
        }
        if(isModuleOnAux)
        {
            if(currentThermostatMode == 1)
                setActivityOnOff("STAR-TREK TASK AUX ", 2);
            else
                setActivityOnOff("STAR-TREK TASK AUX ", 0);
            auxButton.setColorFilter(Color.GRAY);
        }
    }

    public void adjustTargetTemperature(int newTemperature)
    {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {if (TELE_MOD_CURNT == 1)
        {
            Log.d(TAG, "fireOnCommand : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (getmIsConnected() && !mIsProcessing)
            {
                // The value is zero-padded to two digits: 7 gives "STAR-TREK TASK TEMPERATURE 07"
                // and 72 gives "...72"; three-digit values keep all three digits.
                StringBuilder sb = new StringBuilder("STAR-TREK TASK TEMPERATURE ");
                connectingOperationBle(sb.append(String.format("%02d", newTemperature)).toString());

            }
            else
            {
                Log.d(TAG, "fireOnCommand: SOMETHING wrong with IsProcessing,set");
            }
        }else {
            System.out.println("SSS TELE_MOD_CURNT is not BLE");
        }}


    }

    public void starTrekLightButtonOnClick(View view)
    {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {
            // Unlike the fan and flame pages, this one hides only the on/off row before showing
            // the level page.
            functionOnOffLayout.setVisibility(View.GONE);
            levelPageLayout.setVisibility(View.VISIBLE);
            flameLevelTitle.setText("Light Level");
            // The seven level buttons are shared by light, fan and flame. Each opening replaces
            // their listeners, so a tap acts for whichever page was opened last.
            for (int i = 0; i < 7; i++) {
                final int finalI = i;
                flameLevelButtons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("SSS Clicking button light number " + finalI);
                        // The fifth button, for example, sends "STAR-TREK TASK Change LIGHT level
                        // to 4".
                        setActivityLevel("STAR-TREK TASK Change LIGHT level to ", finalI);
                        lightButton.setColorFilter(Color.TRANSPARENT);
                    }
                });
            }

            flameLevels_Layout.setVisibility(View.VISIBLE);
        }
    }
    public void starTrackSettingsButtonOnClick(View view)
    {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {
            clearMeauLayouts();
            settingPage.setVisibility(View.VISIBLE);
        }
    }

    public void starTrekFanButtonOnClick(View view)
    {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {
            clearMeauLayouts();
            levelPageLayout.setVisibility(View.VISIBLE);
            flameLevelTitle.setText("Fan Level");
            for (int i = 0; i < 7; i++) {
                final int finalI = i;
                flameLevelButtons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("SSS Clicking button fan number " + finalI);
                        setActivityLevel("STAR-TREK TASK Change FAN level to ", finalI);
                        fanButton.setColorFilter(Color.TRANSPARENT);
                    }
                });
            }

            flameLevels_Layout.setVisibility(View.VISIBLE);
        }

    }
    public void starTrekFlameButtonOnClick(View view)
    {
        // In smart mode (2) the flame page does not open; switchThermoMode and whenPowerIsOn also
        // hide the flame button group in that mode.
        if(currentThermostatMode == 2)
        {
            Log.e(TAG, "flameLevelTaskOnStart: Found thermo mode SMART calling flame task" );
            return;
        }
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {
            flameLevelTitle.setText(R.string.flame_level_title);
            clearMeauLayouts();
            levelPageLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 7; i++) {
                final int finalI = i;
                flameLevelButtons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        System.out.println("SSS Clicking flame button number " + finalI);
                        setActivityLevel("STAR-TREK TASK Change FLAME level to ", finalI);
                        flameButton.setColorFilter(Color.TRANSPARENT);
                    }
                });
            }

            flameLevels_Layout.setVisibility(View.VISIBLE);
        }

    }

    public void thermostatButtonOnClick(View view) {
        if (mIsProcessing) {
            displayAlert("Performing Commands","NorneRel is currently performing a command. It will be ready shortly. Please try again later.","OK", "DO NOTHING");
        } else {

            Log.d(TAG, "thermostatButtonOnClick: ");
            flameLevelTitle.setText("Thermostat Mode");
            clearMeauLayouts();
            thermostatModePage.setVisibility(View.VISIBLE);
            flameLevels_Layout.setVisibility(View.VISIBLE);

        }
    }
    public void thermoOffButtonOnClick(View view) {
        // A mode change requires BLE mode, a connected link and no command in progress; otherwise
        // the tap is silently ignored.
        if (TELE_MOD_CURNT != 1 || !getmIsConnected() || mIsProcessing) return;
        thermoButton.setColorFilter(Color.GRAY);
        // Presses needed = (target - current) mod 3, written as (3 - current + target) % 3. From
        // on (1): 2 presses; from smart (2): 1; from unknown (-1): 4%3 = 1; already off gives 0,
        // which switchThermoMode only logs.
        switchThermoMode((3 - currentThermostatMode) % 3,0);
        clearMeauLayouts();
        clearMiddleRowLayout();
        // The target mode is recorded right away, before the device confirms it.
        currentThermostatMode = 0;
        flame.setVisibility(View.VISIBLE);
    }

    public void thermoOnButtonOnClick(View view) {
        if (TELE_MOD_CURNT != 1 || !getmIsConnected() || mIsProcessing) return;
        thermoButton.setColorFilter(Color.TRANSPARENT);
        // From off (0): (3-0+1)%3 = 1 press; from smart (2): (3-2+1)%3 = 2 presses; already on
        // gives 0.
        switchThermoMode((3 - currentThermostatMode + 1) % 3,1);
        clearMeauLayouts();
        clearMiddleRowLayout();
        currentThermostatMode = 1;
        renderDial();
    }

    /**
     * Uses the two views assigned in setUpDial, so it must not run before onCreate has called
     * setUpDial.
     */
    private void renderDial() {
        targetTempTextView.setVisibility(View.VISIBLE);
        swagPointsMain.setVisibility(View.VISIBLE);
        targetTempTextView.setText("--");
    }

    public void thermoSmartButtonOnClick(View view) {
        if (TELE_MOD_CURNT != 1 || !getmIsConnected() || mIsProcessing) return;
        thermoButton.setColorFilter(Color.TRANSPARENT);
        // From off: (3-0+2)%3 = 2 presses; from on: 1 press; from unknown (-1): 6%3 = 0, so no
        // command is sent although the mode is then recorded as 2.
        switchThermoMode((3 - currentThermostatMode + 2) % 3,2);
        clearMeauLayouts();
        clearMiddleRowLayout();
        currentThermostatMode = 2;
        renderDial();


    }

    /**
     * Hides the four menu layers; the settings page and the waiting overlay are left as they are.
     */
    public void clearMeauLayouts()
    {
        flameLevels_Layout.setVisibility(View.GONE);
        thermostatModePage.setVisibility(View.GONE);
        levelPageLayout.setVisibility(View.GONE);
        functionOnOffLayout.setVisibility(View.GONE);
    }

    /**
     * Empties the middle row, both flame image and dial, so each mode handler can then show the
     * one that fits the new mode.
     */
    private void clearMiddleRowLayout()
    {
        flame.setVisibility(View.GONE);
        targetTempTextView.setText("");
        swagPointsMain.setVisibility(View.GONE);
        targetTempTextView.setVisibility(View.GONE);
    }

    /**
     *  Parse the level user chose to command
     *
     */
    public void setActivityLevel(String task, int level)
    {
        Log.v("SSS", "FIRE ON!");
        if (TELE_MOD_CURNT == 1)
        {
            Log.d(TAG, "fireOnCommand : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (getmIsConnected() && !mIsProcessing)
            {
                Log.d(TAG, "fireOnCommand: Sending command ON");
                System.out.println(selected_blind.toString());
                // The level is appended as a single digit, 0 to 6.
                connectingOperationBle(task+level);

                // The overlay is hidden after a fixed 15 seconds, not when the task completes, and
                // touches are not blocked while it shows.
                waitingscreenLayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "run: Loading STARTS.");
                clearMeauLayouts();
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        Log.d(TAG, "run: Loading finishes.");
                        waitingscreenLayout.setVisibility(View.GONE);

                    }
                }, 15000);
            }
            else
            {
                Log.d(TAG, "fireOnCommand: SOMETHING wrong with IsProcessing,setActivityLevel");
            }
        }else {
            System.out.println("SSS TELE_MOD_CURNT is not BLE");
        }
    }

    /**
     * The status parameter shadows the status map field; here it is the 0 to 3 code chosen by the
     * function on/off handlers.
     */
    public void setActivityOnOff(String task, int status)
    {
        Log.d(TAG, "setActivityOnOff: task = "+ task +" | new status = " + status);

        if (TELE_MOD_CURNT == 1)
        {
            Log.d(TAG, "fireOnCommand : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (getmIsConnected() && !mIsProcessing)
            {
                Log.d(TAG, "fireOnCommand: Sending command for task "+  task);
                connectingOperationBle(task+status);
                 clearMeauLayouts();
                waitingscreenLayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "run: Loading STARTS.");
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        Log.d(TAG, "run: Loading finishes.");

                        waitingscreenLayout.setVisibility(View.GONE);

                    }
                }, 15000);
            }
            else
            {
                Log.d(TAG, "fireOnCommand: SOMETHING wrong with IsProcessing,set function on off");
            }
        }else {
            System.out.println("SSS TELE_MOD_CURNT is not BLE");
        }

    }

    /* Display alert to user */
    public void displayAlert(String passedTitle, String passedMessage, String YesButton, final String callingTask)
    {
        // A single positive button closes the dialog; its handler only prints.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        builder.setTitle(passedTitle).setMessage(passedMessage).setPositiveButton(YesButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                System.out.println("SSS Yes button clicked.");


            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    dialog.dismiss();
                    onBackPressed();
                }
                // Returning true consumes every key; Back closes the dialog and is passed on to the
                // activity's own back handling.
                return true;
            }
        })
                .show();
    }

    private void whenPowerIsOn(String string_extra_data) {
        // Runs once per off-to-on transition: shows the flame UI and arms first-readout thermostat
        // detection.
        if(!isModuleOn)
        {
            turnOnFireFlameUI();
            isModuleOn = true;
            isFirstReadOut = true;
        }

        // For S44 S42 Star Trek
        if( (device_name_prefix.equals("S44") || device_name_prefix.equals("S42")) && string_extra_data.contains("32103210"))
        {
            // S44 and S42 report thermostat on as any readout containing "32103210". If the very
            // first readout already shows it, the mode is taken as 1 and no capture starts.
            if(isFirstReadOut)
            {
                Log.d(TAG, "First read out shows mode is on "  );
                isCaptureStart = false;
                currentThermostatMode = 1;
                isFirstReadOut = false;
            }
            if (isCaptureStart) {
                // The readout shows mode 1 after captureIndex presses, so the starting mode is (1
                // - captureIndex) mod 3. After 1 press: (3-1+1)%3 = 0, off; after 2: 2, smart;
                // after 3: 1, on.
                currentThermostatMode = (3 - captureIndex + 1) % 3;
                isCaptureStart = false;
                clearMiddleRowLayout();

                // Modes 1 and 2 show the dial with "--"; mode 0 shows the flame image instead.
                if (currentThermostatMode > 0)
                {
                    thermoButton.setColorFilter(Color.TRANSPARENT);
                    targetTempTextView.setVisibility(View.VISIBLE);
                    swagPointsMain.setVisibility(View.VISIBLE);
                    targetTempTextView.setText("--");

                }
                else
                {
                    thermoButton.setColorFilter(Color.GRAY);
                    flame.setVisibility(View.VISIBLE);
                }
                if(currentThermostatMode == 2)
                {
                    flameButtonGroup.setVisibility(View.INVISIBLE);
                }
            }

        }

        // For B44 star trek
        if(device_name_prefix.equals("B44") && B44_THERMO_ON_READOUT.contains(string_extra_data))
        {
            // For B44 the whole readout must equal an entry of B44_THERMO_ON_READOUT; the steps
            // then match the S44/S42 branch above.
            if(isFirstReadOut)
            {
                Log.d(TAG, "First read out shows mode is on "  );
                isCaptureStart = false;
                currentThermostatMode = 1;
                isFirstReadOut = false;
            }
            if (isCaptureStart) {
                currentThermostatMode = (3 - captureIndex + 1) % 3;
                isCaptureStart = false;
                clearMiddleRowLayout();

                if (currentThermostatMode > 0)
                {
                    thermoButton.setColorFilter(Color.TRANSPARENT);
                    targetTempTextView.setVisibility(View.VISIBLE);
                    swagPointsMain.setVisibility(View.VISIBLE);
                    targetTempTextView.setText("--");

                }
                else
                {
                    thermoButton.setColorFilter(Color.GRAY);
                    flame.setVisibility(View.VISIBLE);
                }
                if(currentThermostatMode == 2)
                {
                    flameButtonGroup.setVisibility(View.INVISIBLE);
                }
            }

        }

        // Reached when the first readout did not show the thermostat on. With the mode unknown,
        // three presses are sent after 800 ms, cycling through every mode back to the start while
        // captureIndex counts the steps.
        if(isFirstReadOut)
        {
            Log.d(TAG, "First read out shows thermo mode is NOT on "  );
            isFirstReadOut = false;
             captureIndex = 0;
             isCaptureStart = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // targetMode -1 is not 2, so switchThermoMode makes the flame button group
                    // visible.
                    switchThermoMode(3,-1);
                }
            }, 800);

        }
        // The first recognised readout after onResume removes the overlay and restores touch.
        if (isModuleLoading)
        {
            waitingscreenLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            isModuleLoading = false;
        }

    }

    /**
     * Mirrors whenPowerIsOn without any thermostat handling; currentThermostatMode keeps its last
     * value.
     */
    private void whenPowerIsOff() {
        if(isModuleOn)
        {
            turnOffFireFlameUI();
            isModuleOn = false;
        }
        if (isModuleLoading)
        {
            waitingscreenLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            isModuleLoading = false;
        }
    }

    @Override
    public void onBleGattDataReceived(String string_extra_data) {
        super.onBleGattDataReceived(string_extra_data);
        // Counted before the ignore check, so acknowledgements that arrive during an ignore window
        // still advance the thermostat capture.
        if(string_extra_data.contains("OK+PIO3:0"))
            captureIndex++;
        // A power press sets ignoreIndex to 2; each readout then decrements it until it reaches 0,
        // and parsing resumes.
        if(ignoreIndex <= 0)
        {
            // Semicolons are removed before matching, which is why the pattern lists hold readouts
            // without them.
            string_extra_data = string_extra_data.replaceAll("[;]","");
            Log.d(TAG, "FFFonBleGattDataReceived>"+string_extra_data);

            if (device_name_prefix.equals("B44"))
            {
                // The off list must be checked before the prefix test below, because several off
                // readouts start with "11:".
                if(B44_Power_Off_READOUT.contains(string_extra_data))
                {
                    Log.d(TAG, "onBleGattDataReceived: Found B44 and the power is off." +string_extra_data);
                    whenPowerIsOff();
                }
                else if (string_extra_data.contains("10:") || string_extra_data.contains("11:") || string_extra_data.contains("00:2020"))
                {
                    Log.d(TAG, "onBleGattDataReceived: Found B44 and the power is on." + string_extra_data);
                    whenPowerIsOn(string_extra_data);
                }
                else
                {
                    Log.e(TAG, "onBleGattDataReceived: Unable to identify read out" +string_extra_data);
                }
            }
            else if (device_name_prefix.equals("S44") || device_name_prefix.equals("S42"))
            {

                    // For S44 and S42 the "11:" test comes first, so a readout holding both "11:"
                    // and "00:" counts as on.
                    if(string_extra_data.contains("11:"))
                    {
                        whenPowerIsOn(string_extra_data);
                    }
                    else if (string_extra_data.contains("00:"))
                    {
                        whenPowerIsOff();
                    }


            }
            else
            {
                Log.e(TAG, "onBleGattDataReceived: Unable to identify read out" +string_extra_data);
            }

        }else{
            ignoreIndex--;
            Log.d(TAG, "Waitting for ignore index.");
        }

    }

    // Press the thermostat button diff times to move to the target mode
    public void switchThermoMode(int diff, int targetMode)
    {
        // A diff of 0 or less sends nothing; the mode handlers reach that case when the target
        // equals the current mode.
        if(diff>0)
        {
            if (TELE_MOD_CURNT == 1)
            {
                Log.d(TAG, "fireOnCommand : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
                if (getmIsConnected() && !mIsProcessing)
                {
                    StringBuilder sb = new StringBuilder("STAR-TREK TASK Thermostat button ");
                    // One task carries the whole press count, e.g. "STAR-TREK TASK Thermostat
                    // button 2"; the diff 3 form is the one that onActionCommandsTaskComplete
                    // watches for.
                    connectingOperationBle(sb.append(diff).toString());

                    Log.d(TAG, "switchThermoMode: The targetMode = " + targetMode);
                    // The flame group is hidden only for smart mode and shown for every other
                    // target, including -1.
                    if (targetMode == 2)
                        flameButtonGroup.setVisibility(View.INVISIBLE);
                    else
                        flameButtonGroup.setVisibility(View.VISIBLE);

                }
                else
                {
                    Log.d(TAG, "fireOnCommand: SOMETHING wrong with IsProcessing,thermo switch");
                }
            }else {
                System.out.println("SSS TELE_MOD_CURNT is not BLE");
            }
        }
        else
        {
            Log.e(TAG, "switchThermoMode: The mode difference is <=0. Current = "+ currentThermostatMode +" vs modeDiff = "+ diff  );
        }


    }

    /**
     * Initialize to setup the dial wheel
     */
    public  void setUpDial() {
        // These two views are assigned only here, yet renderDial, clearMiddleRowLayout and
        // whenPowerIsOn use them, so setUpDial must run in onCreate before any readout or mode
        // tap.
        swagPointsMain = (SwagPoints) findViewById(R.id.seekbar_point2);
        targetTempTextView = (TextView) findViewById(R.id.currentTemperatureTextView);
        // Temperature dial
        swagPointsMain.setOnSwagPointsChangeListener(new SwagPoints.OnSwagPointsChangeListener() {


            @Override
            public void onPointsChanged(SwagPoints swagPoints, int points, boolean fromUser) {
                Log.d(TAG, "onPointsChanged: " + points);
                // The text view mirrors the dial points, and onStopTrackingTouch reads the value
                // back from it rather than from the dial.
                targetTempTextView.setText(Integer.toString(points));

            }

            @Override
            public void onStartTrackingTouch(SwagPoints swagPoints) {

            }

            @Override
            public void onStopTrackingTouch(SwagPoints swagPoints) {
                // Assumes the text view holds a plain integer written by onPointsChanged. Any
                // other text, such as "--" or "", makes parseInt throw NumberFormatException, and
                // the touch is then ignored.
                int value;
                try {
                    value = Integer.parseInt((String)targetTempTextView.getText());
                } catch (NumberFormatException e) {
                    return;
                }
                Log.d(TAG, "onStopTrackingTouch: " + value);
                // If a command is still running, adjustTargetTemperature shows the busy alert, so
                // a release during a task does not send a new target.
                adjustTargetTemperature(value);
            }
        });
    }


}
