/*
 * Drives a fireplace control screen. It sends on and off commands over BLE, through ioTHandler in
 * Wi-Fi mode, or as an HTTP POST, and mirrors the state in a flame video, a battery overlay and
 * temperature readouts. onCreate loads the zone's devices and views, then onCreateInit chooses
 * either the Wi-Fi hub path or the base BLE setup. Once BLE services are discovered, a chain of
 * delayed posts queries fire state and battery and then refreshes the UI. The mIsProcessing flag
 * is set by onConnecting and cleared by onConnected, and the BLE command methods check it so
 * commands do not overlap. The inside temperature reaches the screen through a static method and a
 * static view field.
 */
package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.Network.MyVolley;
import com.PreferenceHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.R;
import com.NorneRel.Schedule.SchedulesActivity;
import com.NorneRel.Zone;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BlindActivityFirebug extends DeviceScreenActivity {

    final String TAG = this.getClass().getSimpleName();
    ImageView flame;
    public static final String TESTING = "FIND2";
    /**
     * Preference key for the last on/off choice. After a BLE connection the flame UI is restored
     * from it, not from the device reply.
     */
    public static final String IS_FIRE_ON_RECORDED = "IS_FIRE_ON_RECORDED";
    ImageButton upButton, downButton, stopButton, bBlindDownButton2, tempDownButton, tempUpButton, onButton, offButton;
    ImageButton okayButtonCloud, settingButton, okBtnSetting;
    EditText title;
    TextView tvTitle, outsideTemp, hubIDTextView, btIdTextView;
    /**
     * Static so the static setInsideTemp can write to it; it holds the view of the most recently
     * created screen until that screen is destroyed.
     */
    static TextView insideTemp;
    /**
     * Last inside reading converted to Fahrenheit; it is kept in Fahrenheit even when the screen
     * shows Celsius.
     */
    static double insideSensorTemperature;
    ImageView batteryButton, cloudIconSetting;
    DialogHandlerFBM dialogHandler;
    Device device_hub;
    IoTHandlerFBM ioTHandler;
    LinearLayout waitingscreenLayout, batteryInfoLayout;
    Blind selected_blind;
    Zone zone;
    ProgressBar pbUpButton;
    RelativeLayout cloudPage, settingPage;
    private Context mContext = this;
    private VideoView videoview;
    /**
     * Filled from the database in onCreate; setOutsideTemperature scans it for Weather devices.
     */
    private List<Device> zoneDevices = new ArrayList<>();
    private int roomTemperature;
    private final int DifferenceOfTemperature = 2;
    private final int timeInterval = 3000;
    Handler insideTemperatureHandler = new Handler();
    Handler handler = new Handler();
    Handler handler2 = new Handler();
    private DeviceScreenHelperFBM deviceScreenHelper;
    private static final String UP = "UP";
    private static final String STOP = "STOP";
    private static final String DOWN = "DOWN";
    Runnable runnable_insideT;
    /**
     * Last raw fire-state reply, stored by realFireState; the code here only logs it.
     */
    private static String currentStateResponse = "empty?";
    ImageView battery_image;
    TextView battery_message;
    /**
     * Chooses the Wi-Fi hub path in onCreateInit and the ioTHandler publish in
     * fireOnCommand/fireOffCommand; while true, the battery overlay cannot be opened.
     */
    boolean isOnWifiMode = false;


    /**
     * Shown with the bad-battery image when the level read after connection is below 60.
     */
    private String battery_replacement_message = "Battery health is critical.\n A CR2450 coin cell battery is required.";


    @Override
    protected void onCreateHelper() {
        setContentView(R.layout.activity_blind_firebug);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Wi-Fi is switched on at start; onResume and every onConnected call switch it on again.
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);

        ImageView screenLogo = findViewById(R.id.screenLogoId);
         TextView screenTitle = tvTitle = findViewById(R.id.tV_device_title);
        outsideTemp = findViewById(R.id.outsideTemp);

        TextView outsideTempLabel = findViewById(R.id.outsideTempLabel);
        TextView onLabel = findViewById(R.id.onLabel);
        TextView settingLabel = findViewById(R.id.settingLabel);

        insideTemp = findViewById(R.id.insideTemp);

        screenLogo.setAlpha(100);

        Typeface myTypeFace1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");

        screenTitle.setTypeface(myTypeFace1);
        onLabel.setTypeface(myTypeFace1);
        settingLabel.setTypeface(myTypeFace1);
        outsideTemp.setTypeface(myTypeFace1);
        settingLabel.setTypeface(myTypeFace1);
        outsideTempLabel.setTypeface(myTypeFace1);

        screenTitle.setText(selected_dev.getDescription());

        bBlindDownButton2 = (ImageButton)findViewById(R.id.bBlindDownButton2);
        stopButton = findViewById(R.id.bBlindStopButton);
        tempUpButton = findViewById(R.id.tempUpButton);
        tempDownButton = findViewById(R.id.tempDownButton);
        onButton = findViewById(R.id.bBlindUpButton);
        offButton = findViewById(R.id.offButton);
        settingButton = findViewById(R.id.settingButton);

        flame = (ImageView)findViewById(R.id.flame);
        batteryButton = (ImageView) findViewById(R.id.batteryButton);


        // Wraps the selected device; the battery, command and notification code all read this
        // object.
        selected_blind = new Blind(selected_dev.getDeviceID(), selected_dev);

        Intent intent = getIntent();
        // The launching intent must carry a Zone extra, because getZoneID below dereferences it
        // without a check.
        zone = (Zone) intent.getSerializableExtra("Zone");

        //Open database
        deviceDB.open();
        //test get zoneid
        Log.d("test",String.valueOf(zone.getZoneID()));
        //Get all devices by zone_id
        zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());
        //Close database
        deviceDB.close();


        // Value 2 sets up the cloud UI at once; value 1 marks the screen busy until a later
        // callback calls onConnected.
        if(TELE_MOD_CURNT == 2){
            cloudUIModeInit();
        }else if(TELE_MOD_CURNT == 1){
            onConnecting(pbUpButton);
        }

        videoview = (VideoView)findViewById(R.id.flameAnimation);
        //Load the flame video.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.firebug_smoke);
        videoview.setVideoURI(uri);
        roomTemperature = -404;

        batteryInfoLayout = findViewById(R.id.batteryInfoPageLayout);
        battery_image = findViewById(R.id.battery_image);
        battery_message = findViewById(R.id.batteryMessage);

        // Starts with the flame hidden; the recorded state is applied after the connection is
        // made.
        turnOffFireFlameUI();

        deviceScreenHelper = new DeviceScreenHelperFBM(this);
        deviceScreenHelper.setUpWifiFunctions();
    }


    @Override
    public void onCreateInit(){
        //Get current hub info.
        deviceDB.open();
        // The hub is read from the database on each call, for the zone stored in onCreate.
        device_hub = deviceDB.getHubByZone(zone.getZoneID());
        deviceDB.close();
        if (isOnWifiMode){

            if (device_hub != null) {
                Log.d(TAG, "WIFI onCreateInit: hub ="+device_hub.toString());

                // Takes the hub name's first five characters, adds an underscore and the rest,
                // then drops the first four: ABCDEFGH becomes ABCDE_FGH and then E_FGH. A name
                // shorter than five characters makes substring throw.
                PreferenceHelper.write("hub id alexa", (device_hub.getName().substring(0,5)+"_"+device_hub.getName().substring(5)).substring(4));
                // MQTT is initialised before connecting. Both Wi-Fi branches return without
                // super.onCreateInit, so no BLE setup runs in Wi-Fi mode.
                ioTHandler.initMQTTConnection();
                ioTHandler.connectCloud();

                return;
            }
            else {
                dialogHandler.displayAlert("WIFI Hub Required", "There is no wifi hub available in this zone. Please set up your wifi hub in the device list page and try again.", "OK", "GO BACK");
                return;
            }
        }else{
            if (device_hub != null) {
                Log.d(TAG, "BLE onCreateInit: hub ="+device_hub.toString());

                PreferenceHelper.write("hub id alexa", (device_hub.getName().substring(0,5)+"_"+device_hub.getName().substring(5)).substring(4));
            }
            else {
                Log.d(TAG, "BLE onCreateInit: No hub");
                // Without a hub, the stored id is overwritten with N/A so that no earlier hub's id
                // remains.
                PreferenceHelper.write("hub id alexa", "N/A");
            }
            // Only the BLE path goes on into the base initialisation.
            super.onCreateInit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final WifiManager wifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }
        // Each resume queues its own delayed weather refresh.
        setOutsideTemperature();

        // Resets the overlays: battery info is hidden and the waiting screen is shown until BLE
        // service discovery hides it.
        batteryInfoLayout.setVisibility(View.GONE);
        waitingscreenLayout.setVisibility(View.VISIBLE);

        // Fahrenheit is the default when the preference has never been written.
        if(PreferenceHelper.read("Is_Fahrenheit_Mode", true)){
            rdbFah.setChecked(true);
        }else{
            rdbCel.setChecked(true);
        }

        // Becomes the title of the fire-on timer notification.
        device_notification_title = zone.getName() + " Fireplace " +selected_blind.getDescription();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // Back closes one overlay at a time: the cloud page first, then battery info, then
        // settings. Only with none open does the screen close.
        if (cloudPage.getVisibility() == View.VISIBLE) {
            cloudPage.setVisibility(View.GONE);
        } else if(batteryInfoLayout.getVisibility() == View.VISIBLE){
            batteryInfoLayout.setVisibility(View.GONE);
        }
        else if(settingPage.getVisibility() == View.VISIBLE ){
            settingPage.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    /*
       to receive the user's selected thermo state button click status the popup window
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one bGeoFenceButtonOnClick uses. An unknown or missing colour
        // leaves both icons unchanged.
        if(requestCode==1 && resultCode == RESULT_OK){

            String result = data.getStringExtra("thermoStateBtnClickStatus");

            if(result != null){
                if(result.equals("blue")){
                    stopButton.setImageResource(R.drawable.blue_thermo_icon);
                    bBlindDownButton2.setImageResource(R.drawable.blue_thermo_icon);
                }
                else if(result.equals("orange")){
                    stopButton.setImageResource(R.drawable.orange_thermo_icon);
                    bBlindDownButton2.setImageResource(R.drawable.orange_thermo_icon);
                }
                else if(result.equals("green")){
                    stopButton.setImageResource(R.drawable.green_thermo_icon);
                    bBlindDownButton2.setImageResource(R.drawable.green_thermo_icon);
                }
                else if(result.equals("red")){
                    stopButton.setImageResource(R.drawable.red_thermo_icon);
                    bBlindDownButton2.setImageResource(R.drawable.red_thermo_icon);
                }
            }

        }

    }


    /*
    For Ble manager call back override
    */
    @Override
    public void onBleGattServiceDiscovered(){
        super.onBleGattServiceDiscovered();
        if (bleInstrDoer != null) {

            // Requests the inside temperature, then calls onInsideTempTaskComplete directly. Its
            // argument is ignored, but it clears the busy flag at once, so the guarded
            // checkFireState posted below is not blocked.
            connectingOperationBle("Task_InsideTempCheck");

            onInsideTempTaskComplete(85);
            waitingscreenLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            //Get Fire status:
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 0.5 s after discovery, before the battery query at 1 s, the flame UI
                    // update at 2 s and the battery UI update at 6 s.
                    checkFireState();
                }
            }, 500);

            //update UI:
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The flame UI follows the stored preference, not the reply kept by
                    // realFireState, so it shows the user's last choice.
                    if(!(PreferenceHelper.read(IS_FIRE_ON_RECORDED, false))){
                        Log.v("QQQ", "Fire state was off!");
                        turnOffFireFlameUI();
                    }else{
                        Log.v("QQQ", "Fire state was on!");
                        turnOnFireFlameUI();
                    }

                }
            }, 2000);

            //Get battery status:
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sent without onConnecting, so the busy flag is not set; onBattTaskComplete
                    // later calls onConnected.
                    connectingOperationBle("Task_BattCheck");
                    Log.v("BBB", "Battery Checking request sent.");
                }
            }, 1000);

            //update UI:
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Log.v("BBB", "The battery level is " + selected_blind.getBattery_level());
                    // Uses whatever level selected_blind holds 6 s after discovery; 59 shows the
                    // bad icon and replacement text, and 60 shows the good one.
                    if(selected_blind.getBattery_level()<60) {
                        batteryButton.setImageResource(R.drawable.rhp_battery_bad);
                        battery_image.setImageResource(R.drawable.rhp_battery_bad);
                        battery_message.setText(battery_replacement_message);
                    }else{
                        batteryButton.setImageResource(R.drawable.rhp_battery_good);
                        battery_image.setImageResource(R.drawable.rhp_battery_good);
                        battery_message.setText("Battery health is good.");
                    }

                }
            }, 6000);



            waitingscreenLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else{
            Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + selected_blind.getName());
        }
    }

    @Override
    public void onBattTaskComplete(int battery_level) {
        // Only levels 0 to 100 lead to a database write, so -1 skips it. The parameter only gates
        // the write, and the stored values are those already in selected_blind. onConnected runs
        // in both cases.
        if(battery_level>=0 && battery_level<=100) {
            deviceDB.open();
            deviceDB.updateDevice(selected_blind);
            deviceDB.close();
        }
        onConnected();
    }

    @Override
    public void onInsideTempTaskComplete(int batteryLevel) {

        // The value passed is unused; completion only clears the busy flag and queues a weather
        // refresh.
        onConnected();

    }

    @Override
    public void onActionCommandsTaskComplete(boolean result, String finishedTaskIndex) {
        // Both outcomes clear the busy flag; a failure also shows the BLE warning.
        if (result == true) {
            onConnected();
        } else {
            onConnected();
            bleFailureWarning();
        }
    }

    @Override
    public void startProcessingUI(){
        super.startProcessingUI();
    }

    @Override
    public void endProcessingUI(){
        super.endProcessingUI();
        onConnected();

    }

    @Override
    public void cloudUIModeInit(){
        // Cloud mode never waits for a BLE connection, so the busy flag is cleared immediately.
        onConnected();
        stopButton.setVisibility(View.INVISIBLE); //Hide stop button for BAT
    }


    private void onConnecting(ProgressBar attachedPB){
        // Marks a command in progress; the BLE sends in fireOnCommand, fireOffCommand and the
        // check methods are skipped while it is true.
        mIsProcessing = true;
    }

    /**
     * Every completion path ends here. Besides clearing the busy flag, it re-enables Wi-Fi and
     * queues a weather refresh 3.5 s later.
     */
    void onConnected(){

        mIsProcessing = false;

        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);

        //Refresh the outside temperature.
        setOutsideTemperature();

    }


    /*
     Opens the schedules screen.
     */
    public void bTimerButtonOnClick(View v){
        Intent intent = new Intent(this.mContext, SchedulesActivity.class);
        intent.putExtra("Zone", zone);
        // The extra carries a new Device built from selected_dev.
        intent.putExtra("Device", new Device(selected_dev));
        unRegisterService();
        mContext.startActivity(intent);
    }


    public void bGeoFenceButtonOnClick(View v) {
        final Intent intent = new Intent(BlindActivityFirebug.this.mContext, ThermoPopupActivity.class);
        // The result comes back through onActivityResult with request code 1.
        startActivityForResult(intent, 1);
    }


    public void connectingOperationInternet(final String direction){
        onConnecting(pbUpButton);

        // The form parameters are built once, before the request, and getParams returns them when
        // Volley builds the body.
        final HashMap<String, String> postParas = selected_blind.commandToPostParas(direction);
        Log.d(TAG, "getParams: " + postParas.toString());

        StringRequest task = new StringRequest(StringRequest.Method.POST,
                                    Device.getServerDBUri().toString(),
                                     new Response.Listener<String>() {
                                         @Override
                                         public void onResponse(String response){
                                             // Success and failure both clear processing; success
                                             // shows the "command sent" alert.
                                             onConnected();
                                             internetCommandAlert(direction);
                                         }
                                     },

                                     new Response.ErrorListener() {
                                         @Override
                                         public void onErrorResponse(VolleyError error) {
                                             if (error != null){
                                                 Toast.makeText(mContext, "Network Operation failed. Please check Internet connection", Toast.LENGTH_SHORT).show();
                                                 Log.e(TAG, "onErrorResponse: " + error.getMessage());
                                             }
                                             Log.e(TAG, "onErrorResponse: volley: " + error.getMessage());

                                             onConnected();
                                         }
                                     }
         )
         {

             @Override
             protected Map<String,String> getParams() throws AuthFailureError {

                 return postParas;
             }
         };

        // Added to the shared MyVolley queue. The listeners run later, so the busy flag stays set
        // until a reply or an error arrives.
        MyVolley.getInstance(this).addToRequestQueue(task);
    }

    private void internetCommandAlert(String direction) {
        // For UP the message reads "UP" command sent to remote Via Wifi., with the direction in
        // quotes.
        String string = "\"" + direction + "\"" + " command sent to remote Via Wifi.";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Wifi command sent");
        alertDialogBuilder
                .setMessage(string)
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Ok goes through onBackPressed, so it closes an open overlay first and
                        // otherwise leaves the screen.
                        onBackPressed();
                    }
                });

        // create dialog box
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
        return;
    }

    void connectingOperationBle(String task_index){
        Log.v(TESTING, "connectingOperationBle , start do work FOR "+task_index);
        // Runs the named task on selected_blind with the BLE helper and the shared completion
        // listener; the outcome arrives later through the task-complete callbacks.
        selected_blind.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, task_index);
    }

    public static void setInsideTemp(float insideTempVal){

        double degree = insideTempVal;
        // Celsius to Fahrenheit: 21.5 gives 70.7, which ceil shows as 71; in Celsius mode 21.5
        // shows as 22.
        insideSensorTemperature = degree * 1.8 + 32;
        Log.v("BLINDX", "Received temp from sensor:"+ insideSensorTemperature);

        boolean isFahrenheit = PreferenceHelper.read("Is_Fahrenheit_Mode", true);

        double val = insideSensorTemperature;
        if(!isFahrenheit){
            val = degree;
        }

        // Null once the screen is destroyed; the reading then stays only in
        // insideSensorTemperature.
        if (insideTemp != null) {
            insideTemp.setText(String.valueOf((int) Math.ceil(val)));
        }
    }

    public static void realFireState(String s){
        // Kept in a static field so a caller without the activity instance can deliver it.
        currentStateResponse = s;
        Log.v("QQQ", "RECEIVED response:"+ currentStateResponse+" vs off state= OK+Get:000");
        return;
    }

    public void toastOnScreen(String s){
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();

    }

    public void onButtonOnClick(View v){
        Log.v(TESTING, "on button click!");

        // Recorded before sending, so the next connection restores the flame as on even when the
        // BLE send is skipped.
        PreferenceHelper.write(IS_FIRE_ON_RECORDED, true);
        turnOnFireFlame();
    }

    public void offButtonOnClick(View v){
        Log.v(TESTING, "offButtonOnClick: ");

        PreferenceHelper.write(IS_FIRE_ON_RECORDED, false);
        turnOffFireFlame();
    }

    @Override
    protected void onPause() {
        // Removes any pending inside-temperature runnable posted to this handler.
        insideTemperatureHandler.removeCallbacks(runnable_insideT);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The static view is cleared only if it still belongs to this screen, so a newer screen's
        // view survives an older screen's destruction.
        if (insideTemp != null && insideTemp == findViewById(R.id.insideTemp)) {
            insideTemp = null;
        }
        super.onDestroy();
    }


    public void turnOffFireFlame(){
        // Resource 0 removes the reflection background.
        flame.setBackgroundResource(0);
        videoview.setVisibility(View.GONE);
        fireOffCommand();
    }

    /**
     * UI-only variant: hides the flame without sending any command, for restoring a recorded
     * state.
     */
    public void turnOffFireFlameUI(){
        flame.setBackgroundResource(0);
        videoview.setVisibility(View.GONE);
    }

    public void turnOnFireFlame(){
        flame.setBackgroundResource(R.drawable.flame_reflection);
        videoview.start();
        videoview.setVisibility(View.VISIBLE);
        fireOnCommand();
    }

    /**
     * UI-only variant of turnOnFireFlame; it shows the flame without sending a command.
     */
    public void turnOnFireFlameUI(){
        flame.setBackgroundResource(R.drawable.flame_reflection);
        videoview.start();
        videoview.setVisibility(View.VISIBLE);
    }


    public void fireOnCommand(){

        Log.v(TESTING, "FIRE on !");
        //start the timer notification if the alerts switch is checked.
        Switch simpleSwitch = (Switch) findViewById(R.id.onAlerts);
        // The alarm starts only when alerts are on; 60 * 60 * 2 = 7200 s, two hours.
        if(simpleSwitch.isChecked()){
            TimerNotification alarm = new TimerNotification( this,device_notification_title);
            final int seconds = 60 * 60 * 2;
            alarm.startAlarm(seconds);
        }else{
            Log.d(TAG, "fireOnCommand: SSSS NOTIFICATION OFF");
        }
        // Mode 1 sends over BLE only when connected and idle, otherwise nothing is sent or queued.
        // Other modes publish through ioTHandler only in Wi-Fi mode.
        if(TELE_MOD_CURNT == 1){
            if (getmIsConnected() == true && mIsProcessing == false) {
                onConnecting(pbUpButton);
                connectingOperationBle(UP);
            }
        }else{
            if(isOnWifiMode) {
                ioTHandler.publish(UP);
            }
        }
    }

    public void fireOffCommand(){

        Log.v(TESTING, "FIRE OFF!");

        //cancel the timer notification.
        Switch simpleSwitch = (Switch) findViewById(R.id.onAlerts);
        // Cancellation happens whether or not the switch is on now, so an alarm started earlier
        // does not stay when the switch was turned off since.
        if(simpleSwitch.isChecked()){
            TimerNotification alarm = new TimerNotification(this, device_notification_title);
            alarm.cancelAlarm();
        }else{
            Log.d(TAG, "fireOFFCommand: SSSS NOTIFICATION OFF");
            new TimerNotification(this, device_notification_title).cancelAlarm();
        }

        if(TELE_MOD_CURNT == 1) {
            // Same rule as fireOnCommand: the BLE send happens only when connected and not busy.
            if (getmIsConnected() == true && mIsProcessing == false) {
                onConnecting(pbUpButton);
                connectingOperationBle(DOWN);
            }
        }else{
            if(isOnWifiMode) {
                ioTHandler.publish(DOWN);
            }
        }
    }

    public void checkTemperature(){
        Log.v(TESTING, ": checkTemperature " + (getmIsConnected() == true && mIsProcessing == false));
        if(TELE_MOD_CURNT == 1) {
            // Skipped while another BLE command is pending; nothing is retried later.
            if (getmIsConnected() == true && mIsProcessing == false) {
                Log.v(TESTING, ": CHECKING TEMP!");
                onConnecting(pbUpButton);
                connectingOperationBle("Task_InsideTempCheck");
            }
        }else if(TELE_MOD_CURNT == 2){
            connectingOperationInternet(UP);
        }

    }

    public void checkFireState(){
        Log.v(TESTING, ": checkFireState " + (getmIsConnected() == true && mIsProcessing == false));
        if(TELE_MOD_CURNT == 1) {
            // This guard is why onBleGattServiceDiscovered clears the busy flag before posting
            // this check.
            if (getmIsConnected() == true && mIsProcessing == false) {
                Log.v(TESTING, ": CHECKING STATE!");
                onConnecting(pbUpButton);
                connectingOperationBle("STATUS");
            }
        }else if(TELE_MOD_CURNT == 2){
            connectingOperationInternet(UP);
        }

    }


    public void batteryButtonOnClick(View v) {
        // The battery overlay is not offered in Wi-Fi mode.
        if(isOnWifiMode){
            return;
        }else{
            batteryInfoLayout.setVisibility(View.VISIBLE);
        }

    }

    public void cancelInBatteryInfoButtonOnClick(View v){

        batteryInfoLayout.setVisibility(View.GONE);

    }

    /**
     *  Refreshes the outside temperature from the zone's weather device after a short delay.
     */
    public void setOutsideTemperature(){

        // Runs after 3.5 s. The update is queued, and the text is set once it finishes. With
        // several Weather devices, the last reply sets the text.
        Handler delay_handler = new Handler();
        delay_handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < zoneDevices.size(); i ++){
                    // Only entries whose type string is exactly Weather are cast and refreshed.
                    if (zoneDevices.get(i).getType().equals("Weather")) {
                        final Weather tempWeather = (Weather) zoneDevices.get(i);
                        tempWeather.updateWeather(mContext, zone, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // The reply is saved before display, so showOutsideTemp
                                        // reads the stored values; on error, the unavailable info
                                        // is saved and shown instead.
                                        tempWeather.saveWeather(mContext, response.toString());
                                        showOutsideTemp(tempWeather);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        tempWeather.saveUnavailableInfo(mContext);
                                        showOutsideTemp(tempWeather);
                                    }
                                }
                        );
                    }
                }
            }
        }, 3500);
    }

    private void showOutsideTemp(Weather tempWeather) {
        // The unit follows the same preference as the inside reading, with Fahrenheit as default.
        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            outsideTemp.setText(tempWeather.getWeatherFahrenheit());
        } else {
            outsideTemp.setText(tempWeather.getWeatherDegree());
        }
    }
}
