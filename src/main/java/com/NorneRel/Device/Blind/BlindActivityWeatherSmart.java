/*
 * Controls a device over BLE from a screen with on, off and settings controls, and shows a flame
 * video for its power state. The on and off handlers send "UP" or "DOWN" through selected_blind's
 * async task and set mIsProcessing; completion callbacks clear it through onConnected. Incoming
 * GATT status strings set the power and light flags, which drive the flame video once enough
 * updates have arrived since the last press. onCreate loads the zone's devices, and each onResume
 * walks them to refresh any Weather device. The settings page renames the device and stores the
 * temperature unit read by the static setInsideTemp.
 */
package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.Network.MyVolley;
import com.PreferenceHelper;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.R;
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

public class BlindActivityWeatherSmart extends DeviceScreenActivity {
    private final String TAG = "SSS" + getClass().getSimpleName();
    private static final String UP = "UP";
    private static final String DOWN = "DOWN";
    private static final String STOP = "STOP";
    /**
     * Held so anonymous listeners and callbacks can reach the activity as a Context.
     */
    private Context mContext = this;

    Zone zone;
    /**
     * Filled once in onCreate from the device database and later scanned by setOutsideTemperature,
     * so it reflects the zone as it was when the screen opened.
     */
    private List<Device> zoneDevices = new ArrayList<>();
    BlindWeatherSmart selected_blind;
    protected boolean isPowerOn = false;
    private boolean isLightOn = false;
    /**
     * Counts onCreate plus each onResume: a fresh start reaches 2 on its first resume, while a
     * later return from the background reaches 3 or more.
     */
    private int progressIndex = 0;
    private RelativeLayout settingPage;
    private RelativeLayout cloudPage;
    private EditText title;
    private LinearLayout waitingscreenLayout;
    private TextView outsideTemp;
    ImageView upButton;
    ProgressBar pbUpButton;
    ProgressBar pbStopButton;
    ImageView lightButton;
    ImageView stopButton;
    ImageView downButton;
    ImageView flameIcon;
    private TextView tvTitle;
    /**
     * Static so setInsideTemp can update the label without an instance; onDestroy clears it so a
     * destroyed activity's view is not kept.
     */
    static TextView insideTemp;
    private VideoView videoview;     // for display Video
    // Ignore the power state judgment for the first 3 status updates after a button press
    int ignoreTime = 99 ;
    @Override
    protected void onCreateHelper() {
        // Inflates the screen and tints both progress spinners with the same opaque blue.
        setContentView(R.layout.activity_blind_weather_smart);

        lightButton = (ImageView)findViewById(R.id.lightButton);
        pbUpButton = (ProgressBar) findViewById(R.id.pbUpButton);
        pbStopButton =(ProgressBar) findViewById(R.id.pbStopButton);

        upButton = (ImageView)findViewById(R.id.bBlindUpButton);

        stopButton = (ImageView)findViewById(R.id.bBlindStopButton);

        downButton = (ImageView)findViewById(R.id.bBlindDownButton);

        int argb = Color.argb(255, 28, 168, 255);
        pbUpButton.getIndeterminateDrawable().setColorFilter(argb, PorterDuff.Mode.SRC_IN);
        pbStopButton.getIndeterminateDrawable().setColorFilter(argb, PorterDuff.Mode.SRC_IN);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressIndex++;

        tvTitle = (TextView) findViewById(R.id.tvBlindName);
        insideTemp = (TextView) findViewById(R.id.insideTemp);
        outsideTemp = (TextView) findViewById(R.id.outsideTempLabel);
        waitingscreenLayout = (LinearLayout) findViewById(R.id.waitingscreen);
        // selected_dev comes from the base activity and must already be set here, because its ID
        // and description seed the BlindWeatherSmart wrapper below.
        tvTitle.setText(selected_dev.getDescription());

        selected_blind = new BlindWeatherSmart(selected_dev.getDeviceID(), selected_dev);

        // The Zone is passed as a serializable extra under "Zone", and its ID selects which
        // devices are loaded.
        zone = (Zone) getIntent().getSerializableExtra("Zone");

        deviceDB.open();
        Log.d("test", String.valueOf(zone.getZoneID()));
        zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());
        deviceDB.close();

        settingPage = (RelativeLayout) findViewById(R.id.settingsPage);
        cloudPage = (RelativeLayout) findViewById(R.id.cloudPage);

        rdbFah = (RadioButton) findViewById(R.id.rdb_fahrenheit);
        rdbCel = (RadioButton) findViewById(R.id.rdb_celsius);

        title = (EditText) findViewById(R.id.edt_title);
        String description = selected_dev.getDescription();
        title.setHint(description);

        videoview  = (VideoView) findViewById(R.id.video_fire);
        // get video file from raw resources
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.flame_24fps);
        videoview.setVideoURI(uri);

        flameIcon = (ImageView) findViewById(R.id.flameIcon);
    }

    @Override
    protected void onResume() {
        progressIndex++;
        Log.e(TAG, "The progress index = "+progressIndex+" 1: Resume only from background. 2: Via onCreate then resume");

        // On a fresh start the counter is 2 here; coming back from the background makes it 3, so
        // the screen calls onBackPressed, which closes it unless the settings page is open.
        if (progressIndex != 2) {
            onBackPressed();
        }
        final WifiManager wifiManager =
                (WifiManager) mContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null)
            wifiManager.setWifiEnabled(true);
        // Schedules the weather refresh, which runs two seconds later.
        setOutsideTemperature();

        // The waiting screen stays up until GATT service discovery hides it.
        waitingscreenLayout.setVisibility(View.VISIBLE);

        // The unit defaults to Fahrenheit when no preference has been written.
        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true)) {
            rdbFah.setChecked(true);
        } else {
            rdbCel.setChecked(true);
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (settingPage.getVisibility() == View.VISIBLE) {
            settingPage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public void onButtonOnClick(View view) {

        Log.d (TAG, "bBlindUpButtonOnClick : start fading effect");

        // Commands go out only when TELE_MOD_CURNT is 1, the link is connected and no earlier
        // command is still busy, so repeated taps are dropped rather than queued.
        if (TELE_MOD_CURNT == 1) {
            Log.d (TAG, "bBlindUpButtonOnClick : mIsConnected: " + getmIsConnected()+ "; mIsProcessing: " + mIsProcessing );
            if (getmIsConnected() && !mIsProcessing) {
                onConnecting(pbUpButton);
                connectingOperationBle("UP");
                // The flame is shown at once, and ignoreTime is reset so the next three status
                // reports cannot switch it back before the device has acted.
                isTurningOnFire(true);
                ignoreTime = 0;
            }
        }


    }

    /**
     * Starting the video before making it visible begins playback from wherever it stopped; hiding
     * it does not stop playback.
     */
    public void isTurningOnFire(boolean isTurningOn) {
        if (isTurningOn) {
            videoview.start();
            videoview.setVisibility(VideoView.VISIBLE);
            flameIcon.setVisibility(View.VISIBLE);
        } else {
            videoview.setVisibility(VideoView.GONE);
            flameIcon.setVisibility(View.GONE);
        }

    }

    public void offButtonOnClick(View view) {

        Log.d (TAG, "off button  : start fading effect");

        if (TELE_MOD_CURNT == 1) {
            Log.d (TAG, "bBlindUpButtonOnClick : mIsConnected: " + getmIsConnected()+ "; mIsProcessing: " + mIsProcessing );
            if (getmIsConnected() && !mIsProcessing) {
                onConnecting(pbUpButton);
                connectingOperationBle("DOWN");
                isTurningOnFire(false);
                ignoreTime = 0;
            }
        }


    }

    public void onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered();

        // Once services are found, a STOP command is sent and the waiting screen is removed; with
        // no instruction handler the screen stays covered.
        if (bleInstrDoer != null) {
            connectingOperationBle(STOP);
            waitingscreenLayout.setVisibility(View.GONE);
        }
        else Log.e(TAG, "onBleGattServiceDiscovered : bleInstrDoer is null in activity of" + selected_blind.getName());
    }
    public void onBattTaskComplete(int parseInt) {
        // The device is saved only for a battery level from 0 to 100, but the busy flag is cleared
        // in every case.
        if (parseInt >= 0 && parseInt <= 100) {
            deviceDB.open();
            deviceDB.updateDevice(selected_blind);
            deviceDB.close();
        }
        onConnected();
    }

    @Override
    public void onInsideTempTaskComplete(int inside_temp) {
        onConnected();
    }

    @Override
    public void onActionCommandsTaskComplete(boolean result, String task_index) {
        System.out.println("SSS Task =" + task_index + " result = " + result);
        // Both outcomes only clear the busy flag, so a failed command leaves the buttons usable
        // again with no message.
        if (result)
            onConnected();
        else
            onConnected();
    }

    public void connectingOperationInternet(final String direction) {
        onConnecting(pbUpButton);

        // The POST body comes from the blind's command mapping and is returned by getParams when
        // Volley encodes the request.
        final HashMap postParas = selected_blind.commandToPostParas(direction);
        Log.d(TAG, "getParams: " + postParas.toString());

        StringRequest myStringRequest = new StringRequest(Request.Method.POST, Device.getServerDBUri().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On success the busy flag is cleared and a dialog is shown whose Ok
                        // button leaves the screen through onBackPressed.
                        onConnected();
                        internetCommandAlert(direction);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Toast.makeText(mContext, "Network Operation failed. Please check Internet connection",
                            Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onErrorResponse: " + error.getMessage());
                }
                Log.e(TAG, "onErrorResponse: volley: " + error.getMessage());
                // The busy flag is cleared on failure too, so the buttons are never left locked
                // after a network error.
                onConnected();
            }
        })

        {
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParas;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(myStringRequest);
    }

    private void internetCommandAlert(String direction) {
        String message = "\"" +direction+ "\" command sent to remote Via Wifi.";

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Wifi command sent");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onBackPressed();
            }
        });
        builder.show();
    }

    protected void connectingOperationBle(String task_index) {

        Log.d(TAG, "connectingOperationBle , start do work");

        // The task result arrives later through bleAsyncTaskCompleteListener, which ends in one of
        // the task-complete callbacks above.
        selected_blind.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, task_index);
    }


    @Override
    public void startProcessingUI() {
        super.startProcessingUI();
        onConnecting(pbStopButton);
    }

    @Override
    public void endProcessingUI() {
        super.endProcessingUI();
        onConnected();
    }

    @Override
    public void cloudUIModeInit() {
        onConnected();
        stopButton.setVisibility(View.INVISIBLE);
    }

    protected void onConnecting(ProgressBar attachedPB){
        // Sets the busy flag that both button handlers check; onConnected clears it.
        mIsProcessing = true;
    }

    private void onConnected() {


        mIsProcessing = false;

        System.out.println("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        System.out.println("testingcom.example.bluetooth.le.EXTRA_DATA");
    }

    @Override
    public void onBleGattDataReceived(String string_extra_data) {
        super.onBleGattDataReceived(string_extra_data);

        // Status strings pair slot 1 with power and slot 2 with light, Y meaning on. Any other
        // string returns early, so neither the counter nor CHECK_Power_BTN_STATUS changes.
        switch (string_extra_data) {
            case "1N:2N":
                isPowerOn = false;
                isLightOn = false;
                break;

            case "1Y:2N":
                isPowerOn = true;
                isLightOn = false;
                break;

            case "1N:2Y":
                isPowerOn = false;
                isLightOn = true;
                break;
            case "1Y:2Y":
                isPowerOn = true;
                isLightOn = true;
                break;
            default:
                return;
        }


        // ignoreTime starts at 99, so reports before any press update the flame at once. After a
        // press it is 0, so reports seen at 0, 1 and 2 are skipped and the fourth report (value 3)
        // applies the device's real state.
        if (ignoreTime >= 3) {
            isTurningOnFire(isPowerOn);
        }
        ignoreTime++;

        selected_blind.CHECK_Power_BTN_STATUS = string_extra_data;
    }


    public static void setInsideTemp(float inside_temp) {
        double temp = inside_temp;
        // Converts Celsius to Fahrenheit when that mode is on, then rounds up: 21.3 °C gives
        // 70.34, shown as 71, while in Celsius mode it shows 22.
        if (PreferenceHelper.read("Is_Fahrenheit_Mode", true))
            temp = temp * 1.8 + 32;
        if (insideTemp != null)
            insideTemp.setText(String.valueOf((int) Math.ceil(temp)));
    }

    public void setOutsideTemperature() {

        // The Handler is bound to the calling thread's looper, which is the UI thread when called
        // from onResume, so the loop runs on the UI thread after a 2000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < zoneDevices.size(); i++){
                    // Devices whose type is "Weather" are cast to Weather; a successful reply is
                    // saved as JSON text, and a failure is recorded as unavailable.
                    if(zoneDevices.get(i).getType().equals("Weather")){
                        final Weather tempWeather = (Weather) zoneDevices.get(i);
                        tempWeather.updateWeather(BlindActivityWeatherSmart.this.mContext, zone, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                tempWeather.saveWeather(BlindActivityWeatherSmart.this.mContext, response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                tempWeather.saveUnavailableInfo(BlindActivityWeatherSmart.this.mContext);
                            }
                        });
                    }
                }
            }
        }, 2000L);

    }

    @Override
    protected void onDestroy() {
        // The label is cleared only if it belongs to this activity, so a newer instance's label is
        // left in place.
        if (insideTemp != null && insideTemp.getContext() == this) insideTemp = null;
        super.onDestroy();
    }

    public void settingButtonOnClick(View view) {
        settingPage.setVisibility(View.VISIBLE);
    }

    public void settingPageOkOnClick(View view) {
        String new_title = title.getText().toString();
        String deviceID = Integer.toString(selected_blind.getDeviceID());

        deviceDB.open();
        Log.v("SSS", " b4 The new title is "+new_title+" with device_hub id =" + deviceID);
        // A rename happens only when the text differs from the current description and is
        // non-empty; the title, the wrapper and selected_dev are updated only after the database
        // reports a changed row.
        if (deviceID != null && !new_title.equals(selected_dev.getDescription())) {
            int band_len = new_title.length();
            if (band_len >0) {
                Log.v("SSS", " The new title is "+new_title+" with device_hub id =" + deviceID+"len ="+band_len);
                int this_device_ID = Integer.parseInt(deviceID);
                if (deviceDB.updateDeviceName(this_device_ID, new_title) > 0) {
                    Log.d(TAG,"settingPageOkOnClick: Change name successful!");
                    tvTitle.setText(new_title);
                    selected_blind.setDescription(new_title);
                    selected_dev.setDescription(new_title);
                }
            } else Log.v("SSS", "nothing entered to rename device_hub.");

        }
        deviceDB.close();

        // The unit choice is saved whether or not a rename happened, so the next setInsideTemp
        // call uses it.
        PreferenceHelper.write("Is_Fahrenheit_Mode", rdbFah.isChecked());
        settingPage.setVisibility(View.GONE);
        waitingscreenLayout.setVisibility(View.VISIBLE);
        // The waiting screen is shown for three seconds after saving, then hidden whatever the
        // device state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                waitingscreenLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

}
