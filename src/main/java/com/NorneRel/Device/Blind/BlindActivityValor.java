/*
 * Screen for one fireplace/blind device. In mode 1 it sends BLE commands through
 * connectingOperationBle; in mode 2 it sends form POSTs through Volley. onCreate binds the views,
 * wraps selected_dev in a BlindValor and loads the zone's devices. The mIsProcessing flag gates
 * the BLE buttons: onConnecting sets it, and onConnected clears it from every completion callback,
 * re-enables Wi-Fi and refreshes the zone's weather. checkingStatus first asks for FIRE_STATUS.
 * Two seconds later it syncs isFireOn and the video to the static firevalue, then asks for the
 * external battery. onActionCommandsTaskComplete turns that battery voltage into an icon and a
 * message.
 */
package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BlindActivityValor extends DeviceScreenActivity {

    /**
     * The "SSS " prefix matches the System.out messages below, so both kinds of output can be
     * filtered together.
     */
    public final String TAG = "SSS " + this.getClass().getSimpleName();
    private VideoView videoview;
    private Context mContext = this;
    LinearLayout waitingscreenLayout;
    TextView waitingscreenTextView;
    /**
     * Built in onCreate from selected_dev. Its attempt_id and attempt_id_up flags decide whether
     * DOWN or UP is repeated after a click.
     */
    BlindValor selected_blind;
    /**
     * Filled once in onCreate. After each completion, onConnected scans it for devices of type
     * "Weather".
     */
    private List<Device> zoneDevices = new ArrayList<>();
    Zone zone;
    /**
     * The same strings serve as the BLE task index and as the direction passed to
     * commandToPostParas.
     */
    private static final String UP = "UP";
    private static final String STOP = "STOP";
    private static final String DOWN = "DOWN";
    ImageButton batteryButton, upButton, stopButton, downButton, onButton, offButton,btnSetting;
    RelativeLayout settingPage;
    LinearLayout loadingScreenLayout;
    /**
     * Static so values can be stored without an activity instance. The battery branch reads it
     * against 1.15, 1.0 and exactly 0.0.
     */
    public static float external_battery_voltage;
    /**
     * Read by checkingStatus two seconds after FIRE_STATUS is queued: 2.0 or more means lit, 1.5
     * or less means out.
     */
    public static float firevalue;
    /**
     * Static so the static setInsideTemp can reach it; onDestroy clears it only when it belongs to
     * the destroyed instance.
     */
    static TextView insideTemp;
    TextView tvTitle;
    TextView outsideTemp;
    /**
     * Shared by the up and down repeats. removeCallbacksAndMessages(null) on it drops every
     * pending repeat at once.
     */
    Handler handler = new Handler();
    Handler handlerOnOff = new Handler();


    ImageView screenLogoId;
    ProgressBar pbStopButton, pbOnButton, pbOffButton;
    EditText title;
    private static final String OFF = "OFF";
    private static final String ON = "ON";
    /**
     * Guards the power buttons against repeat clicks. The clicks change it, and so does
     * checkingStatus when the fire value is decisive.
     */
    private boolean isFireOn = false;

    LinearLayout batteryInfoLayout;
    ImageButton okBtnSetting;
    TextView battery_message;
    ImageView battery_image;

    TextView thermoCouple;

    @Override
    protected void onCreateHelper() {
        // onCreate looks up every view right after super.onCreate, so each ID it uses must exist
        // in this layout.
        setContentView(R.layout.activity_blind_valor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wi-Fi is switched off when the screen opens and again in onResume. onConnected switches
        // it back on after each completed operation.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);

        ImageView screenLogo = findViewById(R.id.screenLogoId);
        tvTitle = findViewById(R.id.device_title);
        waitingscreenTextView = findViewById(R.id.waitingscreenTextView);
        waitingscreenLayout = findViewById(R.id.waitingscreenLayout);
        outsideTemp = findViewById(R.id.outsideTemp);

        TextView outsideTempLabel = findViewById(R.id.outsideTempLabel);
        TextView timerLabel = findViewById(R.id.timerLabel);
        TextView geofenceLabel = findViewById(R.id.geofenceLabel);

        insideTemp = findViewById(R.id.insideTemp);

        // The int overload takes 0 to 255, so 100 gives the logo about 39 percent opacity.
        screenLogo.setAlpha(100);

        Typeface robotoRegularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        tvTitle.setTypeface(robotoRegularFont);
        timerLabel.setTypeface(robotoRegularFont);
        geofenceLabel.setTypeface(robotoRegularFont);
        outsideTemp.setTypeface(robotoRegularFont);
        outsideTempLabel.setTypeface(robotoRegularFont);

        settingPage = findViewById(R.id.settingPage);

        // selected_dev must already be set by the base class when this runs; the title and
        // selected_blind both depend on it.
        tvTitle.setText(selected_dev.getDescription());

        batteryButton = findViewById(R.id.batteryButton);

        upButton = findViewById(R.id.bBlindUpButton);
        stopButton = findViewById(R.id.bBlindStopButton);
        downButton = findViewById(R.id.bBlindDownButton);
        onButton = findViewById(R.id.bPowerButtonOn);
        offButton = findViewById(R.id.bPowerButtonOff);
        btnSetting = findViewById(R.id.bBlindDownButton3);

        pbStopButton = findViewById(R.id.pbStopButton);
        pbOnButton = findViewById(R.id.pbPowerButtonOn);
        pbOffButton = findViewById(R.id.pbPowerButtonOff);

        // An opaque blue. SRC_IN keeps each spinner's shape and replaces only its color.
        int progressColor = (Color.argb(255, 28, 168, 255));
        pbStopButton.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        pbOnButton.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        pbOffButton.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);

        selected_blind = new BlindValor(selected_dev.getDeviceID(), selected_dev);

        // The caller must pass a "Zone" extra; getZoneID is called on it right away.
        zone = (Zone) getIntent().getSerializableExtra("Zone");

        // The database is opened only around the query and closed before any UI work continues.
        deviceDB.open();
        Log.d("test", String.valueOf(zone.getZoneID()));
        zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());
        deviceDB.close();

        // Cloud mode is ready at once, through cloudUIModeInit and then onConnected. BLE mode
        // stays busy until the GATT services are discovered.
        if (TELE_MOD_CURNT == 2)
            cloudUIModeInit();
        else if (TELE_MOD_CURNT == 1)
            onConnecting();

        loadingScreenLayout = findViewById(R.id.loadingScreenLayout);
        videoview = findViewById(R.id.videoView);
        // The fire clip is loaded now but only played once the fire is known or commanded to be
        // on.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                + R.raw.fire);

        videoview.setVideoURI(uri);

        // The helper receives the activity in its constructor, and no reference to it is kept
        // here.
        new DeviceScreenHelperMRT(this);

        thermoCouple = findViewById(R.id.thermoCoupleTextView);

        Switch showThermoCoupleSwitch = findViewById(R.id.switch_thermocouple);
        showThermoCoupleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Shows the value firevalue held at the moment of toggling; the text is not
                // refreshed when firevalue changes later.
                if (b == true) {
                    // show thermocouple
                    thermoCouple.setText(firevalue+"");
                }else
                {
                    thermoCouple.setText("Show Thermocouple");

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay, settings before battery info, and leaves the screen
        // only when neither is showing.
        if (settingPage.getVisibility() == View.VISIBLE) {
            settingPage.setVisibility(View.GONE);
        } else if (batteryInfoLayout.getVisibility() == View.VISIBLE) {
            batteryInfoLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered();
        // Work is queued only when the base class has a BLE instruction object.
        if (bleInstrDoer != null) {
            Log.v("BBB", "BLE DISCOVERED IN valor");
            // Queued in this order: inside-temperature task, then the fire-status check and its
            // battery follow-up.
            connectingOperationBle("Task_InsideTempCheck");
            checkingStatus();

            // The argument is ignored. The call just runs onConnected, so the buttons unlock right
            // after the tasks are queued.
            onInsideTempTaskComplete(85);
        } else {
            Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + selected_blind.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bPowerButtonOnClick(View view) {
        // The fire is already on, so the click is ignored.
        if(isFireOn)
        {
            System.out.println("SSS Fire is already on. Ignore the click");
            return;
        }

        Log.d(TAG, "bPowerButtonOnClick : start fading effect");
        if (TELE_MOD_CURNT == 1) {
            Log.d(TAG, "bPowerButtonOnClick : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            // A command goes out only with a live connection and no other operation running.
            // Otherwise the click does nothing.
            if (getmIsConnected() && !mIsProcessing) {
                System.out.println("fire value2="+firevalue);
                stopButton.setVisibility(View.VISIBLE);
                videoview.start();
                videoview.setVisibility(View.VISIBLE);
                isFireOn = true;
                // Marks the screen busy before ON is queued, so the other BLE buttons are ignored
                // until a completion callback arrives.
                onConnecting();
                connectingOperationBle(ON);
                // A fresh local Handler, so removeCallbacksAndMessages on the field handler does
                // not drop this 30-second status check.
                Handler handler = new Handler();
                handler.postDelayed(() -> checkingStatus(), 30000);
                // Locks touch for 40 seconds with a countdown. Ticks use whole seconds, so 39500
                // ms remaining shows "39 seconds".
                new CountDownTimer(40000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) { // 1000 == 1sec
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // make the screen untouchable during countdown
                        waitingscreenLayout.setVisibility(View.VISIBLE);
                        waitingscreenTextView.setText("Ignition sequence enabled.. please wait " + (millisUntilFinished / 1000) + " seconds");
                    }

                    @Override
                    public void onFinish() {
                        waitingscreenLayout.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // make the screen touchable again after countdown finished
                    }
                }.start();
            }
        } else if (TELE_MOD_CURNT == 2) {
            // Cloud mode sends the command without touching isFireOn, the video or the countdown.
            connectingOperationInternet(ON);
        }
    }


    public void bPowerButtonOffClick(View view) {

        if(!isFireOn)
        {
            // The fire is already off, so the click is ignored.
            System.out.println("SSS Fire is already off. Ignore the click");
            return;

        }

        Log.d(TAG, "bPowerButtonOffClick : start fading effect");
        if (TELE_MOD_CURNT == 1) {
            Log.d(TAG, "bPowerButtonOffClick : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (getmIsConnected() && !mIsProcessing) {

                onConnecting();

                // cancel a pending repeated blind command before turning off
                if (selected_blind.attempt_id == 1) {
                    // Drops the pending 10-second repeat, then sends the repeated command once
                    // more right away before OFF is queued.
                    handler.removeCallbacksAndMessages(null);
                    connectingOperationBle(DOWN);

                } else if (selected_blind.attempt_id_up == 1) {
                    handler.removeCallbacksAndMessages(null);
                    connectingOperationBle(UP);

                }
                // The UI is switched off at once; the status check 30 seconds later corrects it if
                // the device reports otherwise.
                stopButton.setVisibility(View.GONE);
                videoview.setVisibility(View.GONE);
                isFireOn = false;
                connectingOperationBle(OFF);

                Handler handler = new Handler();
                handler.postDelayed(() -> checkingStatus(), 30000);

                // The shutdown lock lasts 60 seconds, longer than the 40 of ignition, while its
                // status check still runs at 30.
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) { // 1000 == 1sec
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // make the screen untouchable during countdown
                        waitingscreenLayout.setVisibility(View.VISIBLE);
                        waitingscreenTextView.setText("Fireplace is shutting down...please wait " + (millisUntilFinished / 1000) + " seconds");
                    }

                    @Override
                    public void onFinish() {
                        waitingscreenLayout.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // make the screen touchable again after countdown finished
                    }
                }.start();
            }
        } else if (TELE_MOD_CURNT == 2) {
            connectingOperationInternet(OFF);
        }
    }

    /**
     * Sends UP at once. If attempt_id_up reads 1 just after, it schedules exactly one more UP 10
     * seconds later; if it reads 0, any pending repeat is dropped.
     */
    public void bBlindUpButtonOnClick(View view) {
        Log.d(TAG, "bBlindUpButtonOnClick : start fading effect");
        if (TELE_MOD_CURNT == 1) {
            Log.d(TAG, "bBlindUpButtonOnClick : mIsConnected: " + getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (getmIsConnected() && !mIsProcessing) {
                connectingOperationBle(UP);
                if (selected_blind.attempt_id_up == 1) {

                    // The runnable does not reschedule itself, so each click adds at most one
                    // repeat.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectingOperationBle(UP);

                        }
                    }, 10000);

                } else if (selected_blind.attempt_id_up == 0) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        } else if (TELE_MOD_CURNT == 2) {
            connectingOperationInternet(UP);
        }
    }

    /**
     * Mirrors the up handler, using attempt_id and DOWN.
     */
    public void bBlindDownButtonOnClick(View view) {
        if (TELE_MOD_CURNT == 1) {
            if (getmIsConnected() && !mIsProcessing) {
                connectingOperationBle(DOWN);

                if (selected_blind.attempt_id == 1) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectingOperationBle(DOWN);

                        }
                    }, 10000);

                } else if (selected_blind.attempt_id == 0) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        } else if (TELE_MOD_CURNT == 2) {
            connectingOperationInternet(DOWN);
        }
    }

    /**
     * Only BLE mode has a stop action. In cloud mode the click does nothing.
     */
    public void bBlindStopButtonOnClick(View view) {
        if (TELE_MOD_CURNT == 1) {
            if (getmIsConnected() && !mIsProcessing) {
                onConnecting();
                connectingOperationBle(STOP);
            }
        }
    }

    @Override
    public void onBattTaskComplete(int battery_level) {
        // The device record is saved only for a level from 0 to 100, but the screen is unlocked
        // either way.
        if (battery_level >= 0 && battery_level <= 100) {

            deviceDB.open();
            deviceDB.updateDevice(selected_blind);
            deviceDB.close();
        }
        onConnected();
    }

    @Override
    public void onInsideTempTaskComplete(int battery_level) {

        onConnected();
    }

    @Override
    public void onActionCommandsTaskComplete(boolean result, String task_index) {
        // Both outcomes unlock the screen; a failure also shows the BLE warning.
        if (result){
            onConnected();
        }
        else{
            onConnected();
            bleFailureWarning();
        }
        Log.d(TAG, "onActionCommandsTaskComplete: task:" + task_index + ", result = " + result);
        // The battery result also ends the loading screen that onResume shows in BLE mode.
        if (task_index.equals("External Battery")) {
            loadingScreenLayout.setVisibility(View.GONE);
            Log.d(TAG, "onActionCommandsTaskComplete: battery voltage > " + external_battery_voltage);
            // Example: 1.2 gives good, 1.1 gives low, exactly 0.0 hides the button, and 1.0, 0.5
            // or a negative value gives critical.
            if (external_battery_voltage > 1.15) {
                System.out.println("SSS Battery health is good.");
                batteryButton.setVisibility(View.VISIBLE);
                batteryButton.setImageResource(R.drawable.rhp_battery_good);
                battery_image.setImageResource(R.drawable.rhp_battery_good);
                battery_message.setText("Battery health is good.");
            } else if (external_battery_voltage > 1.0){
                System.out.println("SSS battery is low");
                batteryButton.setVisibility(View.VISIBLE);
                batteryButton.setImageResource(R.drawable.rhp_battery_low);
                battery_image.setImageResource(R.drawable.rhp_battery_low);
                battery_message.setText("Battery is low.");
            }else if (external_battery_voltage  == 0.0)
            {
                System.out.println("SSS no battery detected");
                batteryButton.setVisibility(View.INVISIBLE);

            }
            else {
                batteryButton.setVisibility(View.VISIBLE);
                batteryButton.setImageResource(R.drawable.rhp_battery_bad);
                battery_image.setImageResource(R.drawable.rhp_battery_bad);
                battery_message.setText("Battery health is critical.\n 4 x AAAA batteries are required.");
                System.out.println("SSS Needs to replace battery.");
            }
        }
    }

    /**
     * Unregisters the service before opening schedules; the settings button leaves it registered.
     */
    public void bTimerButtonOnClick(View view) {
        Intent intent = new Intent(mContext, SchedulesActivity.class);
        intent.putExtra("Zone", zone);
        intent.putExtra("Device", new Device(selected_dev));
        unRegisterService();
        mContext.startActivity(intent);
    }

    public void bBlindSettingButtonOnClick(View view) {
        Log.v("VVV","in the setting button on click");
        Intent intent = new Intent(mContext, BlindSettingsActivity.class);
        intent.putExtra("Zone", zone);
        intent.putExtra("Device", new Device(selected_dev));
        mContext.startActivity(intent);
    }

    public void connectingOperationInternet(final String direction) {
        // The POST body is the map built by commandToPostParas, returned from getParams below.
        final HashMap getPostParas = selected_blind.commandToPostParas(direction);
        Log.d(TAG, "getParams: " + getPostParas.toString());
        StringRequest myReq = new StringRequest(Request.Method.POST,
                Device.getServerDBUri().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success and error both clear the processing state; success ends with the
                        // "command sent" dialog.
                        onConnected();
                        internetCommandAlert(direction);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError err) {
                        // Shows a toast and re-enables the buttons, but no dialog is shown on
                        // failure.
                        if (err != null) {
                            Toast.makeText(mContext, "Network Operation failed. Please check Internet connection", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "onErrorResponse: " + err.getMessage());
                        }
                        Log.e(TAG, "onErrorResponse: volley: " + err.getMessage());
                        onConnected();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getPostParas;
            }
        };
        // Sent through the app's shared request queue.
        MyVolley.getInstance(this).addToRequestQueue(myReq);
    }

    private void internetCommandAlert(String direction) {
        // Example: direction "ON" produces the message "ON" command sent to remote Via Wifi, with
        // ON in quotes.
        String message = "\"" + direction + "\" command sent to remote Via Wifi.";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Wifi command sent");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK runs the back logic, so it closes an open overlay first and otherwise leaves
                // the screen.
                onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Every BLE command goes through here. It passes the base class's completion listener so the
     * result comes back through that listener.
     */
    public void connectingOperationBle(final String task_index) {
        Log.d(TAG, "connectingOperationBle , start do work");
        // Runs on selected_blind with the shared instruction object, identified by task_index,
        // such as UP, OFF, FIRE_STATUS or External Battery.
        selected_blind.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, task_index);
    }

    @Override
    public void startProcessingUI() {
        super.startProcessingUI();
        onConnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns Wi-Fi off again on each return to the screen, undoing what onConnected enabled.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        // In BLE mode the loading screen stays up until the "External Battery" result hides it.
        if (TELE_MOD_CURNT != 2)
            loadingScreenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static view only if it belongs to this instance. A newer instance's view is
        // left alone, and the static field no longer holds this destroyed activity's view.
        if (insideTemp != null && insideTemp.getContext() == this) {
            insideTemp = null;
        }
    }

    @Override
    public void endProcessingUI() {
        super.endProcessingUI();
        onConnected();
    }

    @Override
    public void cloudUIModeInit() {
        // Cloud mode has no connection to wait for, so the screen is marked idle at once.
        onConnected();
    }

    private void onConnecting() {
        mIsProcessing = true;
    }

    private void onConnected() {
        // Clearing the flag re-enables every BLE button handler gated on !mIsProcessing.
        mIsProcessing = false;
        pbStopButton.setVisibility(View.INVISIBLE);
        pbOnButton.setVisibility(View.INVISIBLE);
        pbOffButton.setVisibility(View.INVISIBLE);

        // Wi-Fi is switched on after each completed operation, so the Volley weather requests
        // below can go out.
        WifiManager wifiManager1 = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
        wifiManager1.setWifiEnabled(true);

        // The weather refresh runs 3.5 seconds after each completion, and a new Handler is used
        // each time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < zoneDevices.size(); i++) {
                    // The cast assumes any device typed "Weather" is a Weather instance.
                    if (zoneDevices.get(i).getType().equals("Weather")) {
                        final Weather tempWeather = (Weather) zoneDevices.get(i);
                        // The response is saved as a JSON string; on error the device is marked
                        // unavailable.
                        tempWeather.updateWeather(mContext, zone, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                tempWeather.saveWeather(mContext, response.toString());

                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                tempWeather.saveUnavailableInfo(mContext);
                            }
                        });
                        // The label is filled just after the request is issued, not inside
                        // onResponse. Fahrenheit is used unless the preference is false.
                        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true))
                            outsideTemp.setText(tempWeather.getWeatherFahrenheit());
                        else
                            outsideTemp.setText(tempWeather.getWeatherDegree());
                    }
                }
            }
        }, 3500);
    }

    /**
     * Converts Celsius to Fahrenheit when the preference allows, then rounds up. Example: 20.3
     * becomes 68.54 and shows 69, or shows 21 in Celsius mode.
     */
    public static void setInsideTemp(float inside_temp) {
        double finalTemp = inside_temp;

        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            finalTemp = finalTemp * 1.8 + 32;
        }
        // Nothing is shown if no instance has a live temperature view.
        if (insideTemp != null)
            insideTemp.setText(String.valueOf((int) Math.ceil(finalTemp)));
    }

    public void settingButtonOnClick(View view) {
        settingPage.setVisibility(View.VISIBLE);
    }

    public void cancelInBatteryInfoButtonOnClick(View view) {
        batteryInfoLayout.setVisibility(View.GONE);
    }

    public void batteryButtonOnClick(View view)
    {
        batteryInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes FIRE_STATUS updates firevalue within 2 seconds. A value between 1.5 and 2.0, such as
     * 1.8, leaves the current state unchanged.
     */
    public void checkingStatus() {
        connectingOperationBle("FIRE_STATUS");
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            System.out.println("SSS fire value2="+firevalue);
            if (firevalue >= 2.0) {

                stopButton.setVisibility(View.VISIBLE);
                videoview.start();
                videoview.setVisibility(View.VISIBLE);
                isFireOn = true;

            }else if (firevalue <= 1.5) {
                isFireOn = false;
                stopButton.setVisibility(View.GONE);
                videoview.setVisibility(View.GONE);
            }
            // The battery check is queued whatever the fire value turned out to be.
            connectingOperationBle("External Battery");

        }, 2000);
    }


}
