/*
 * Drives the control screen for a blind with several remote channels. It shows up, down and stop
 * buttons, a row of up to six channel dots and the zone temperatures, and sends commands either
 * over Bluetooth Low Energy or as an HTTP POST. TELE_MOD_CURNT chooses the path: 1 routes clicks
 * through connectingOperationBle to the blind model's async task, and 2 posts them through Volley.
 * mIsProcessing is set by onConnecting and cleared by onConnected, and it keeps a second BLE
 * command from starting while one runs. After GATT services are found a battery check runs; its
 * completion can open an alert that starts channelGetter, which reads the remote's channel into
 * deviceChannel and, for an unset blind, into the database.
 */
package com.NorneRel.Device.Blind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Network.MyVolley;
import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.DeviceBaseBleActivity;
import com.NorneRel.GeoFenceActivity;
import com.NorneRel.R;
import com.NorneRel.Schedule.SchedulesActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvoto.commands.BleCommandNotLegalException;
import com.torvoto.commands.BleInstructions;
import com.torvoto.commands.NoBleResponseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
  Class Name : BlindMultiChannel Page
  Description: Blind Multichannel Page, handles up/down/stop and channel selection for a multi channel blind.
  Methods : onCreate(), bTimerButtonOnClick(),bGeoFenceButtonOnClick(), bBlindUpButtonOnClick(),
             bBlindSettingButtonOnClick(), bBlindDownButtonOnClick(), bBlindStopButtonOnClick()
*/
public class BlindMultiChannelActivity extends DeviceBaseBleActivity {
    /**
     * Set button that starts a channel read; cloudUIModeInit makes it invisible in internet mode.
     */
    Button bSetChannel;
    ImageButton upButton, stopButton, downButton;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Spinners shown over each command button while a command runs; onConnected hides all three
     * together.
     */
    ProgressBar pbUpButton, pbDownButton, pbStopButton;
    //Multichannel image button
    ImageButton imgChannelDot1, imgChannelDot2, imgChannelDot3, imgChannelDot4, imgChannelDot5, imgChannelDot6;
    /**
     * Static so the static setInsideTemp can reach insideTemp without an instance; onDestroy drops
     * that reference only when it still belongs to the activity being destroyed.
     */
    static TextView textChannel1, textChannel2, textChannel3, textChannel4,textChannel5,insideTemp;

    /**
     * The activity itself, used for intents, toasts and asset loading.
     */
    private Context mContext = this;
    /**
     * The activity itself as BLE listener; channelGetter uses it to clear the buffered BLE replies
     * after each indicator read.
     */
    private BleAsyncTaskCompleteListener bleTaskCompListener = this;

    /**
     * Task names compared in the String switch statements; String case labels must be compile-time
     * constants, so these are static final.
     */
    private static final String CHANNELBTN1 = "ChannelBtn1";
    private static final String CHANNELBTN2 = "ChannelBtn2";
    private static final String CHANNELBTN3 = "ChannelBtn3";
    private static final String CHANNELBTN4 = "ChannelBtn4";
    private static final String CHANNELBTN5 = "ChannelBtn5";
    private static final String CHANNELBTNALL = "ChannelBtnAll";
    private static final String UP = "Up";
    private static final String DOWN = "Down";
    private static final String STOP = "STOP";


    /**
     * Channel model for the open device, built in onCreate from selected_dev and read by every
     * command path that follows.
     */
    BlindMultiChannel selected_blindMC;
    static int isChannel1,isChannel2,isChannel3,isChannel4,isChannel5;


    //device Channels

    int deviceChannel;

    /**
     * Devices of the current zone, loaded once in onCreate so a Weather device can supply the
     * outside temperature.
     */
    private List<Device> zoneDevices = new ArrayList<Device>();


    /*
    * Function name: onCreate() OnCreate override function.
    *
    * Description : Binds the views of the layout, sets up the channel dots and
    *             shows the outside temperature of the zone.
    *
    * @param : savedInstanceState, the previously saved state of the activity.
    *
    * @return :void
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // selected_dev, zone, deviceDB and TELE_MOD_CURNT used below are not declared here; they
        // are inherited from DeviceBaseBleActivity.
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_blind_multi_channel);
        TextView bl_mul_ch_title = (TextView)findViewById(R.id.blind_multi_channel_title);
        //multichannel title
        textChannel1 = (TextView)findViewById(R.id.textChannel1);
        textChannel2 = (TextView)findViewById(R.id.textChannel2);
        textChannel3 = (TextView)findViewById(R.id.textChannel3);
        textChannel4 = (TextView)findViewById(R.id.textChannel4);
        textChannel5 = (TextView)findViewById(R.id.textChannel5);

        //temperature
        TextView outSideTemp = (TextView)findViewById(R.id.outsideTemp);
        TextView outsideTempLabel = (TextView)findViewById(R.id.outsideTempLabel);
        insideTemp = (TextView)findViewById(R.id.insideTemp);
        //set type face
        bl_mul_ch_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf"));

        // initial the buttons views
        upButton = (ImageButton) findViewById(R.id.bBlindUpButton);
        stopButton = (ImageButton) findViewById(R.id.bBlindStopButton);
        downButton = (ImageButton) findViewById(R.id.bBlindDownButton);

        pbUpButton = (ProgressBar) findViewById(R.id.pbUpButton);
        pbDownButton = (ProgressBar) findViewById(R.id.pbDownButton);
        pbStopButton = (ProgressBar) findViewById(R.id.pbStopButton);
        // Opaque tint for the three spinners; SRC_IN keeps each spinner's shape and replaces only
        // its colour.
        int color = Color.argb(255,28,168,255);

        pbUpButton.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pbDownButton.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        pbStopButton.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        //Multichannel button event
        bSetChannel = (Button)findViewById(R.id.bSetChannel);
        imgChannelDot1 = (ImageButton)findViewById(R.id.imgChannel1);
        imgChannelDot2 = (ImageButton)findViewById(R.id.imgChannel2);
        imgChannelDot3 = (ImageButton)findViewById(R.id.imgChannel3);
        imgChannelDot4 = (ImageButton)findViewById(R.id.imgChannel4);
        imgChannelDot5 = (ImageButton)findViewById(R.id.imgChannel5);
        imgChannelDot6 = (ImageButton)findViewById(R.id.imgChannel6);
        //multichannel channel
        imgChannelDot1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An empty selection means the dots may still show an earlier tap or the
                // all-channel state, so they are cleared before the first long-press lights a dot.
                if (BlindMultiChannel.channel_arr.isEmpty()) {
                    resetDotColor();
                }
                // A long-press toggles this channel's entry in the static list
                // BlindMultiChannel.channel_arr, so several channels can be picked and the picks
                // outlive this activity instance; green marks a picked dot, silver an unpicked
                // one.
                if(!BlindMultiChannel.channel_arr.contains("CHANNELBTN1")) {
                    BlindMultiChannel.channel_arr.add("CHANNELBTN1");
                    imgChannelDot1.setBackgroundResource(R.drawable.dot_green);
                }
                else if(BlindMultiChannel.channel_arr.contains("CHANNELBTN1")){
                    BlindMultiChannel.channel_arr.remove("CHANNELBTN1");
                    imgChannelDot1.setBackgroundResource(R.drawable.dot_silver);
                }
                return true;
            }
        });
        //set channel 2
        imgChannelDot2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BlindMultiChannel.channel_arr.isEmpty()) {
                    resetDotColor();
                }
                // Same toggle as dot 1, keyed by "CHANNELBTN2".
                if(!BlindMultiChannel.channel_arr.contains("CHANNELBTN2")) {
                    BlindMultiChannel.channel_arr.add("CHANNELBTN2");
                    imgChannelDot2.setBackgroundResource(R.drawable.dot_green);
                }
                else if(BlindMultiChannel.channel_arr.contains("CHANNELBTN2")){
                    BlindMultiChannel.channel_arr.remove("CHANNELBTN2");
                    imgChannelDot2.setBackgroundResource(R.drawable.dot_silver);
                }
                return true;
            }
        });
        //set channel 3
        imgChannelDot3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BlindMultiChannel.channel_arr.isEmpty()) {
                    resetDotColor();
                }
                // Dots 3 to 5 follow the same toggle with their own keys.
                if(!BlindMultiChannel.channel_arr.contains("CHANNELBTN3")) {
                    BlindMultiChannel.channel_arr.add("CHANNELBTN3");
                    imgChannelDot3.setBackgroundResource(R.drawable.dot_green);
                }
                else if(BlindMultiChannel.channel_arr.contains("CHANNELBTN3")){
                    BlindMultiChannel.channel_arr.remove("CHANNELBTN3");
                    imgChannelDot3.setBackgroundResource(R.drawable.dot_silver);
                }
                return true;
            }
        });
        //set channel 4
        imgChannelDot4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BlindMultiChannel.channel_arr.isEmpty()) {
                    resetDotColor();
                }
                if(!BlindMultiChannel.channel_arr.contains("CHANNELBTN4")) {
                    BlindMultiChannel.channel_arr.add("CHANNELBTN4");
                    imgChannelDot4.setBackgroundResource(R.drawable.dot_green);
                }
                else if(BlindMultiChannel.channel_arr.contains("CHANNELBTN4")){
                    BlindMultiChannel.channel_arr.remove("CHANNELBTN4");
                    imgChannelDot4.setBackgroundResource(R.drawable.dot_silver);
                }
                return true;
            }
        });
        //set channel 5
        imgChannelDot5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BlindMultiChannel.channel_arr.isEmpty()) {
                    resetDotColor();
                }
                if(!BlindMultiChannel.channel_arr.contains("CHANNELBTN5")) {
                    BlindMultiChannel.channel_arr.add("CHANNELBTN5");
                    imgChannelDot5.setBackgroundResource(R.drawable.dot_green);
                }
                else if(BlindMultiChannel.channel_arr.contains("CHANNELBTN5")){
                    BlindMultiChannel.channel_arr.remove("CHANNELBTN5");
                    imgChannelDot5.setBackgroundResource(R.drawable.dot_silver);
                }
                return true;
            }
        });
        // get Multi Channels setting
        selected_blindMC = new BlindMultiChannel(selected_dev.getDeviceID(), selected_dev);
        adjustDotsNumber(selected_blindMC.getChannel_num());
        // In internet mode (value 2) the stop button and every channel dot are hidden, which
        // leaves only up and down.
        if (TELE_MOD_CURNT == 2) {
            cloudUIModeInit();
        }
        // The database is open only around the query and closed straight after, the pattern every
        // database access here follows.
        deviceDB.open();
        Log.d("test",String.valueOf(zone.getZoneID()));
        zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());
        deviceDB.close();
        // Each Weather device in the zone writes its state into the outside temperature, so with
        // several the last one in list order wins; with none the label keeps its layout text.
        for(int i = 0; i < zoneDevices.size();i++){
            if(zoneDevices.get(i).getType().equals("Weather")){
                outSideTemp.setText(zoneDevices.get(i).getState());
            }
        }
    }

    // override onBleGattServiceDiscovered()
    @Override
    public void onBleGattServiceDiscovered() {
        // Once services are found the battery check is the first BLE task, and its completion
        // handler is where the channel check begins.
        super.onBleGattServiceDiscovered();
        if (this.bleInstrDoer != null) {
            connectingOperationBle("Task_BattCheck");
        } else {
            Log.e(TAG, "onBleGattServiceDiscovered: bleInstrDoer is null");
        }
    }

    // override onBattTaskComplete(int battery_level)
    @Override
    public void onBattTaskComplete(int battery_level) {
        // The device record is written before the busy state is cleared. A blind whose state is
        // still "Off" asks for its channel to be read from the remote.
        deviceDB.open();
        // Persists the whole model, including its current state string.
        deviceDB.updateDevice(selected_blindMC);
        deviceDB.close();
        onConnected();
        if (!isAlreadySet()) {
            // Only the alert's OK button starts channelGetter, whose result is stored only while
            // the state is still "Off".
            settingChannelAlert();
            Log.e(TAG, "onBattTaskComplete: Called the setting channel Alert");
        }
    }

    /**
     * Only clears the busy state and hides the spinners.
     */
    @Override
    public void onInsideTempTaskComplete(int battery_level) {
        onConnected();
    }

    // override onActionCommandsTaskComplete.
    @Override
    public void onActionCommandsTaskComplete(boolean result, String task_name) {
        // Success and failure both clear the busy state so the buttons accept input again; only a
        // failure warns the user.
        if (result) {
            onConnected();
        } else {
            onConnected();
            bleFailureWarning();
        }
    }

    /**
     * A state of exactly "Off" means no channel has been stored yet; any other state string counts
     * as set. getDeviceChannel forces "Off" so that the next read overwrites the stored channel.
     */
    public boolean isAlreadySet() {
        if(selected_blindMC.getState().equals("Off")){
            return false;
        }else{
            return true;
        }
    }

    /*
    * Function name: bTimerButtonOnClick() On Click trigger the event.
    * Description : Changed the user interface to schedule page.
    *
    * @param : View, allow the view to control the change for next page with bundament allow passing data
    *         into next page.
    *
    * @return :void
    * */
    public void bTimerButtonOnClick(View view){
        // The schedule page receives the zone and a copy of the device, and the BLE service is
        // unregistered before the page starts.
        Intent intent = new Intent(mContext, SchedulesActivity.class);
        intent.putExtra("Zone", zone);
        intent.putExtra("Device",new Device(selected_dev));
        unRegisterService();
        mContext.startActivity(intent);
    }
    /*
* Function name: bGeoFenceButtonOnClick() On Click trigger the event.
* Description : Changed the user interface to GeoFence page.
*
* @param : View, allow the view to control the change for next page with bundament allow passing data
*         into next page.   *
* @return :void
* */
    public void bGeoFenceButtonOnClick(View view){
        // Passes selected_dev itself under the key "selected_dev" and leaves the BLE service
        // registered.
        Intent intent = new Intent(mContext, GeoFenceActivity.class);
        intent.putExtra("selected_dev", selected_dev);
        startActivity(intent);
    }

    /*
    * Function name: bBlindSettingButtonOnClick() On Click trigger the event.
    *
    * Description: Opens the blind settings page with the current channel settings.
    *
    * @param: View
    *
    * @return: void
    * */
    public void bBlindSettingButtonOnClick(View view){
        //User Interface Changed
        Intent intent = new Intent(mContext, BlindSettingsActivity.class);
        Log.d("test",String.valueOf(selected_blindMC.getChannel2_name()));
        //hardcode for channel 1,2,3,4,5 for this choice.
        intent.putExtra("isChannel1",selected_blindMC.getIsChannel1());
        intent.putExtra("Zone",zone);
        Device blind = new Device(selected_dev);
        intent.putExtra("Device",blind);
        // The settings page gets a new model built from the stored id and the device copy, not
        // selected_blindMC itself.
        BlindMultiChannel blindMultiChannel = new BlindMultiChannel(selected_blindMC.getId(),blind);
        intent.putExtra("selected_blindMC",blindMultiChannel);

        // Unregistered before the settings page starts, as in bTimerButtonOnClick.
        unRegisterService();
        // A null name falls back to "Channel 1"; the same rule applies to channels 2 to 5 with
        // their own numbers.
        if(selected_blindMC.getChannel1_name()!= null){
            intent.putExtra("extrainputchannel1", selected_blindMC.getChannel1_name());
        }else{
            intent.putExtra("extrainputchannel1", "Channel 1");
        }
        intent.putExtra("isChannel2",selected_blindMC.getIsChannel2());
        if(selected_blindMC.getChannel2_name() != null){
            intent.putExtra("extrainputchannel2", selected_blindMC.getChannel2_name());
        }else{
            intent.putExtra("extrainputchannel2", "Channel 2");
        }
        intent.putExtra("isChannel3",selected_blindMC.getIsChannel3());
        if(selected_blindMC.getChannel3_name() != null){
            intent.putExtra("extrainputchannel3", selected_blindMC.getChannel3_name());
        }else{
            intent.putExtra("extrainputchannel3", "Channel 3");
        }
        intent.putExtra("isChannel4",selected_blindMC.getIsChannel4());
        if(selected_blindMC.getChannel4_name() != null){
            intent.putExtra("extrainputchannel4", selected_blindMC.getChannel4_name());
        }else{
            intent.putExtra("extrainputchannel4", "Channel 4");
        }
        intent.putExtra("isChannel5",selected_blindMC.getIsChannel5());
        if(selected_blindMC.getChannel5_name() != null){
            intent.putExtra("extrainputchannel5", selected_blindMC.getChannel5_name());
        }else{
            intent.putExtra("extrainputchannel5", "Channel 5");
        }

        mContext.startActivity(intent);
    }

    /*
    * Function name: settingChannelAlert()
    * Description: User interface of system alert.
    * Parmas: none.
    * Return Type: void.
    */
    public void settingChannelAlert()
    {
        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setTitle("Multi Channels Detected");
        builder.setMessage("Please make sure your remote is on the correct channel.");
        // Only the positive button starts a channel read; the dialog has no negative button, and
        // AlertDialog is cancelable by default, so dismissing it with back skips the read.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                getChannelFromDevice();
            }
        });
        builder.show();
    }

    /**
     * Writes state and channel as two separate updates; channelGetter calls this after it has set
     * the state to "On" and the channel to the value it read.
     */
    private void savingStateChannel(){
        deviceDB.open();
        deviceDB.updateDeviceState(selected_blindMC.getDeviceID(),selected_blindMC.getState());
        deviceDB.updateDeviceChannel(selected_blindMC.getDeviceID(),selected_blindMC.getChannel());
        Log.d(TAG,"savingStateChannel : " + selected_blindMC.getChannel());
        deviceDB.close();
    }



    // button on click functions
    public void bBlindUpButtonOnClick(View view) {
        Log.d(TAG, "bBlindUpButtonOnClick : start fading effect");
        // In BLE mode a click is dropped silently unless the device is connected and idle, so
        // quick repeated taps send one command; TELE_MOD_CURNT values other than 1 and 2 do
        // nothing.
        if(TELE_MOD_CURNT == 1) {
            Log.d(TAG, "bBlindUpButtonOnClick : mIsConnected: " + this.getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (this.getmIsConnected() && !mIsProcessing) {
                onConnecting(pbUpButton);
                connectingOperationBle("UP");
            }
        }else if(TELE_MOD_CURNT == 2 ){
            // Internet mode has no busy check, so each tap sends another POST.
            connectingOperationInternet("Up");
        }

    }

    /**
     * Mirrors the up handler with the down spinner and the "DOWN" and "Down" commands.
     */
    public void bBlindDownButtonOnClick(View view) {
        Log.d(TAG, "bBlindUpButtonOnClick : start fading effect");
        if(TELE_MOD_CURNT == 1) {
            Log.d(TAG, "bBlindUpButtonOnClick : mIsConnected: " + this.getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (this.getmIsConnected() && !mIsProcessing) {
                onConnecting(pbDownButton);
                connectingOperationBle("DOWN");
            }
        }else if(TELE_MOD_CURNT == 2 ){
            connectingOperationInternet("Down");
        }
    }

    public void bBlindStopButtonOnClick(View view) {
        // Same pattern for stop; the internet path sends the "STOP" string.
        if(TELE_MOD_CURNT == 1) {
            Log.d(TAG, "bBlindUpButtonOnClick : mIsConnected: " + this.getmIsConnected() + "; mIsProcessing: " + mIsProcessing);
            if (this.getmIsConnected() && !mIsProcessing) {
                onConnecting(pbStopButton);
                connectingOperationBle("STOP");
            }
        }else if(TELE_MOD_CURNT == 2 ){
            connectingOperationInternet("STOP");
        }
    }


    public void bBlindChannelBtnOnClick(View view) {
        // Every tap first clears the long-press selection and all dots, so a tap leaves one dot
        // green, all six for dot 6, or none outside BLE mode.
        resetDotColor();
        BlindMultiChannel.channel_arr.clear();

        switch (view.getId()) {
            case R.id.imgChannel1:
                // Outside BLE mode the case ends here, leaving the dots cleared and nothing sent.
                if (TELE_MOD_CURNT != 1) {
                    break;
                }
                connectingOperationBle("CHANNELBTN1");
                imgChannelDot1.setBackgroundResource(R.drawable.dot_green);
                break;
            case R.id.imgChannel2:
                if (TELE_MOD_CURNT != 1) {
                    break;
                }
                connectingOperationBle("CHANNELBTN2");
                imgChannelDot2.setBackgroundResource(R.drawable.dot_green);
                break;
            case R.id.imgChannel3:
                if (TELE_MOD_CURNT != 1) {
                    break;
                }
                connectingOperationBle("CHANNELBTN3");
                imgChannelDot3.setBackgroundResource(R.drawable.dot_green);
                break;
            case R.id.imgChannel4:
                if (TELE_MOD_CURNT != 1) {
                    break;
                }
                connectingOperationBle("CHANNELBTN4");
                imgChannelDot4.setBackgroundResource(R.drawable.dot_green);
                break;
            case R.id.imgChannel5:
                if (TELE_MOD_CURNT != 1) {
                    break;
                }
                connectingOperationBle("CHANNELBTN5");
                imgChannelDot5.setBackgroundResource(R.drawable.dot_green);
                break;
            case R.id.imgChannel6:
                if (TELE_MOD_CURNT != 1) {
                    break;
                }
                // Dot 6 stands for all channels, so every dot is lit after the command is handed
                // over.
                connectingOperationBle("CHANNELBTNALL");
                imgChannelDot6.setBackgroundResource(R.drawable.dot_green);
                imgChannelDot5.setBackgroundResource(R.drawable.dot_green);
                imgChannelDot4.setBackgroundResource(R.drawable.dot_green);
                imgChannelDot3.setBackgroundResource(R.drawable.dot_green);
                imgChannelDot2.setBackgroundResource(R.drawable.dot_green);
                imgChannelDot1.setBackgroundResource(R.drawable.dot_green);
                break;
            default:
                break;
        }
    }

    // this is the master function of connecting operation
    private void connectingOperationBle(String task_name) {
        Log.d(TAG, "connectingOperationBle , start do work");
        switch (task_name) {
            case CHANNELBTN1:
                break;
            case CHANNELBTN2:
                break;
            case CHANNELBTN3:
                break;
            case CHANNELBTN4:
                break;
            case CHANNELBTN5:
                break;
            case CHANNELBTNALL:
                break;
            case UP:
                break;
            case DOWN:
                break;
            case STOP:
                break;
        }

        // Before every BLE command the channel name labels are refreshed: a label shows only when
        // its flag is exactly 1, and otherwise it is removed from the layout.
        if(selected_blindMC.getIsChannel1() == 1){
            textChannel1.setText(selected_blindMC.getChannel1_name());
            textChannel1.setVisibility(View.VISIBLE);
        }else{
            textChannel1.setVisibility(View.GONE);
        }
        if(selected_blindMC.getIsChannel2() == 1){
            textChannel2.setText(selected_blindMC.getChannel2_name());
            textChannel2.setVisibility(View.VISIBLE);
        }else{
            textChannel2.setVisibility(View.GONE);
        }
        if(selected_blindMC.getIsChannel3() == 1){
            textChannel3.setText(selected_blindMC.getChannel3_name());
            textChannel3.setVisibility(View.VISIBLE);
        }else{

            textChannel3.setVisibility(View.GONE);
        }
        if(selected_blindMC.getIsChannel4() == 1){
            textChannel4.setText(selected_blindMC.getChannel4_name());
            textChannel4.setVisibility(View.VISIBLE);
        }else{
            textChannel4.setVisibility(View.GONE);
        }
        if(selected_blindMC.getIsChannel5() == 1){
            textChannel5.setText(selected_blindMC.getChannel5_name());
            textChannel5.setVisibility(View.VISIBLE);
        }else{
            textChannel5.setVisibility(View.GONE);
        }
        // The blind model carries out the command; results come back through the callbacks of the
        // listener passed here.
        selected_blindMC.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, task_name);
    }


    public void connectingOperationInternet(final String direction) {
        // This function is only for up, down and stop button to use.
        onConnecting(pbUpButton);

        // Whatever the direction, the up spinner was shown above, and onConnected hides it on
        // reply or error. The direction ("Up", "Down" or "STOP" from the button handlers) becomes
        // form fields through the model, and getParams hands this same map to Volley.
        HashMap<String,String> postParas = selected_blindMC.commandToPostParas(direction);

        Log.d(TAG, "connectingOperationInternet: postParas: " + postParas.toString());

        // POST to Device's server URI; Volley form-encodes the map returned by getParams as the
        // request body.
        StringRequest postConnectingRequest = new StringRequest(Request.Method.POST, Device.getServerDBUri().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "onResponse: " + response);
                        // Any reply counts as success; the body is only logged.
                        onConnected();
                        internetCommandAlert(direction);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown only for a non-null error, but the busy state is cleared in
                // every case.
                if (error != null) {
                    Toast.makeText(mContext, "Network Operation failed. Please check Internet connection", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onErrorResponse: " + error.getMessage());
                }
                onConnected();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParas;
            }
        };

        // Queued on the shared Volley queue; Volley runs the listeners later on the main thread,
        // where the views can be touched.
        MyVolley.getInstance(this).addToRequestQueue(postConnectingRequest);
    }

    private void internetCommandAlert(String direction)
    {
        // For "Up" the message reads: "Up" command sent to remote Via Wifi.
        String alert_msg = "\"" + direction + "\" command sent to remote Via Wifi.";
        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setTitle("Wifi command sent");
        builder.setMessage(alert_msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Confirming leaves this screen through the normal back navigation.
                BlindMultiChannelActivity.this.onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Clears the busy flag that the BLE click handlers test and hides all three spinners.
     */
    public void onConnected() {
        mIsProcessing = false;
        pbDownButton.setVisibility(View.INVISIBLE);
        pbUpButton.setVisibility(View.INVISIBLE);
        pbStopButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startProcessingUI() {
        // Overrides the base hooks: start marks the screen busy and shows all three spinners, end
        // clears the busy state.
        super.startProcessingUI();
        onConnecting(pbDownButton);
        onConnecting(pbStopButton);
        onConnecting(pbUpButton);
    }

    @Override
    public void endProcessingUI() {
        super.endProcessingUI();
        onConnected();
    }

    public void onConnecting(ProgressBar attachedPB) {
        // Busy is set first, so any click handled after this sees mIsProcessing true; every button
        // icon then switches to its blue drawable.
        mIsProcessing = true;
        attachedPB.setVisibility(View.VISIBLE);
        upButton.setImageResource(R.drawable.ic_blind_up_blue);
        stopButton.setImageResource(R.drawable.ic_blind_stop_blue);
        downButton.setImageResource(R.drawable.ic_blind_down_blue);
    }


    public static void setInsideTemp(float inside_temp){
        // Applies the Celsius-to-Fahrenheit formula and rounds up: 21.3 gives 70.34 and shows 71.
        int insideTemp_lcs = (int) Math.ceil(inside_temp*1.8+32);
        // Null before onCreate binds it or after onDestroy clears it, and the reading is then
        // dropped.
        if (insideTemp != null) insideTemp.setText(String.valueOf(insideTemp_lcs));
    }

    @Override
    protected void onDestroy() {
        // The view is cleared only if it belongs to this instance, so a newer instance that has
        // already set insideTemp keeps its label.
        if (insideTemp != null && insideTemp.getContext() == this) insideTemp = null;
        super.onDestroy();
    }

    //multichannel change the number system
    private void adjustDotsNumber(int dotsNumber) {
        // A count of 5 hides dot 6, 4 hides dots 5 and 6, and any other count leaves all six
        // visible.
        switch (dotsNumber) {
            case 5:
                imgChannelDot6.setVisibility(View.GONE);
                break;
            case 4:
                imgChannelDot5.setVisibility(View.GONE);
                imgChannelDot6.setVisibility(View.GONE);
                break;
        }
    }

    private void adjustDotsColor(int channel) {
        // Channels 1 to channel_num light one dot after a reset; 0 passes the check and only
        // clears; channel_num+1 lights all six without a reset; any other value is only logged.
        // With 5 channels, 3 lights dot 3, 6 lights all, and 7 is logged.
        if ((channel <= selected_blindMC.getChannel_num()) && (channel >= 0)) {
            resetDotColor();
            switch (channel) {
                case 1:
                    imgChannelDot1.setBackgroundResource(R.drawable.dot_green);
                    break;
                case 2:
                    imgChannelDot2.setBackgroundResource(R.drawable.dot_green);
                    break;
                case 3:
                    imgChannelDot3.setBackgroundResource(R.drawable.dot_green);
                    break;
                case 4:
                    imgChannelDot4.setBackgroundResource(R.drawable.dot_green);
                    break;
                case 5:
                    imgChannelDot5.setBackgroundResource(R.drawable.dot_green);
                    break;
                case 6:
                    imgChannelDot6.setBackgroundResource(R.drawable.dot_green);
                    break;
            }
        }else if (channel == (selected_blindMC.getChannel_num()+1)) {
            // one past the last channel means "all channels"
            imgChannelDot1.setBackgroundResource(R.drawable.dot_green);
            imgChannelDot2.setBackgroundResource(R.drawable.dot_green);
            imgChannelDot3.setBackgroundResource(R.drawable.dot_green);
            imgChannelDot4.setBackgroundResource(R.drawable.dot_green);
            imgChannelDot5.setBackgroundResource(R.drawable.dot_green);
            imgChannelDot6.setBackgroundResource(R.drawable.dot_green);
        } else {
            Log.d(TAG, "adjustDotsColor: channel/channelNumb:"+channel+"/"+selected_blindMC.getChannel_num());
        }
    }

    /**
     * Returns all six dots to silver, hidden ones included.
     */
    private void resetDotColor() {
        imgChannelDot1.setBackgroundResource(R.drawable.dot_silver);
        imgChannelDot2.setBackgroundResource(R.drawable.dot_silver);
        imgChannelDot3.setBackgroundResource(R.drawable.dot_silver);
        imgChannelDot4.setBackgroundResource(R.drawable.dot_silver);
        imgChannelDot5.setBackgroundResource(R.drawable.dot_silver);
        imgChannelDot6.setBackgroundResource(R.drawable.dot_silver);
    }

    @Override
    public void cloudUIModeInit() {
        // The up and down spinners keep their layout space (INVISIBLE), while the stop controls
        // and the dots are removed from the layout (GONE); the set button keeps its space.
        pbUpButton.setVisibility(View.INVISIBLE);
        pbDownButton.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.GONE);
        pbStopButton.setVisibility(View.GONE);

        // Multi Channel Visibility changed
        imgChannelDot1.setVisibility(View.GONE);
        imgChannelDot2.setVisibility(View.GONE);
        imgChannelDot3.setVisibility(View.GONE);
        imgChannelDot4.setVisibility(View.GONE);
        imgChannelDot5.setVisibility(View.GONE);
        imgChannelDot6.setVisibility(View.GONE);
        bSetChannel.setVisibility(View.INVISIBLE);
    }

    private void setChanneltoDeviceNOperation(String direction){
        Log.d("asd", String.valueOf(selected_blindMC.getChannel()));
        // Logs an error only when the remembered deviceChannel differs from the stored channel and
        // no instruction doer exists.
        if (deviceChannel != selected_blindMC.getChannel() && bleInstrDoer == null) {
            Log.e(TAG, "setChanneltoDeviceNOperation: bleInstrDoer is null ");
        }
    }


    /*
    * Function name: setButtonOnClick(View)
    * Parmas: View, current page
    * Return Type: void
    */
    public void setButtonOnClick(View view){
        getDeviceChannel();
    }

    private void getDeviceChannel() {
        // Ignored unless the device is connected and idle; with no doer it logs and returns before
        // the screen is marked busy.
        if (this.getmIsConnected() && !mIsProcessing) {
            if (this.bleInstrDoer == null) {
                Log.e(TAG, "getVersion : no instrDoer available.");
                return;
            }

            onConnecting(pbStopButton);
            // Forcing "Off" makes channelGetter's onPostExecute store the channel it reads, even
            // for a blind that was already set.
            selected_blindMC.setState("Off");
            settingflag = true;
            getChannelFromDevice();
        }
    }

    private boolean settingflag = false;

    private void getChannelFromDevice(){
        // channelGetter runs off the main thread and sends its instructions through bleInstrDoer;
        // with no doer only an error is logged.
        if (this.bleInstrDoer == null) {
            Log.e(TAG, "getChannelFromDevice: bleInstrDoer is null");
        }else
            (new channelGetter()).execute();
    }


    /**
     * Steps the remote from deviceChannel to the stored channel by pressing its channel button,
     * then runs the queued command. execute must get one argument, and a follow-up runs only if
     * that argument equals one of the task-name constants.
     */
    private class channelSetter extends AsyncTask<String, Void, Integer> {
        String nextOpDirection = STOP;
        @Override
        protected Integer doInBackground(String ... strings) {
            nextOpDirection = strings[0];
            int btn_times_needed = pressButtonTimes(deviceChannel,selected_blindMC.getChannel(),selected_blindMC.getChannel_num());
            try {
                // Each press is a button-down then a button-up instruction, each waiting for its
                // matching reply, with 100 ms after each.
                for (int cnt = 0; cnt < btn_times_needed; cnt++) {
                    bleInstrDoer.instructionSendWaitCheck(selected_blindMC.CHANNEL_BUTTON_DOWN,
                            BleInstructions.getReplPatrnFromCommd(selected_blindMC.CHANNEL_BUTTON_DOWN));
                    Thread.sleep(100);
                    bleInstrDoer.instructionSendWaitCheck(selected_blindMC.CHANNEL_BUTTON_UP,
                            BleInstructions.getReplPatrnFromCommd(selected_blindMC.CHANNEL_BUTTON_UP));
                    Thread.sleep(100);
                }
                Log.d(TAG, "doInBackground :start safe time sleep");
                // This wait holds the background thread, so onPostExecute and the queued command
                // start only after it ends.
                Thread.sleep(3500);
                Log.d(TAG, "doInBackground : end safe time sleep");
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (NoBleResponseException e) {
                e.printStackTrace();
            } catch (BleCommandNotLegalException e) {
                e.printStackTrace();
            }
            return selected_blindMC.getChannel();
        }

        @Override
        protected void onPostExecute(Integer gotChannel) {
            // deviceChannel now holds the target, so another pressButtonTimes call from this state
            // returns 0 presses.
            deviceChannel = gotChannel;
            onConnected();
            // Matches against the constants, e.g. "Up" for UP; a string that matches none leaves
            // no follow-up command.
            switch (nextOpDirection) {
                case UP: connectingOperationBle("UP");
                    break;
                case DOWN: connectingOperationBle("DOWN");
                    break;
                case STOP: connectingOperationBle("STOP");
                    break;
                case CHANNELBTN1: connectingOperationBle("CHANNELBTN1");
                    break;
                case CHANNELBTN2: connectingOperationBle("CHANNELBTN2");
                    break;
                case CHANNELBTN3: connectingOperationBle("CHANNELBTN3");
                    break;
                case CHANNELBTN4: connectingOperationBle("CHANNELBTN4");
                    break;
                case CHANNELBTN5: connectingOperationBle("CHANNELBTN5");
                    break;
                case CHANNELBTNALL: connectingOperationBle("CHANNELBTNALL");
                    break;
            }
        }

        private int pressButtonTimes(int currentChannel, int targetChannel, int totalChannel) {
            // Moving up costs one press more than the gap: current 2 and target 4 give 3. Moving
            // down with total 5, current 4 and target 2 gives (5+1-2)+1 = 5. Equal channels give
            // 0.
            int temp_target_channel = targetChannel - currentChannel;
            if (temp_target_channel > 0) {
                return (temp_target_channel+1);
            } else if (temp_target_channel < 0) {
                // target is below the current channel: wrap around through the "all" position
                return ((totalChannel + 1 - (currentChannel - targetChannel)) + 1);
            } else {
                Log.d(TAG, "pressButtonTimes : false alert, already in target channel");
                return 0;
            }
        }
    }

    /**
     * Reads which channel the remote shows: it presses the channel button once, queries one
     * indicator per channel, and onPostExecute stores the result.
     */
    private class channelGetter extends AsyncTask<Void, Void, Integer> {
        // get current channel.
        String response_reg = "";
        @Override
        protected Integer doInBackground(Void ... voids) {
            // lastTrueChannel keeps the highest 1-based index read as on; all_on stays true only
            // while every channel read so far is on.
            int lastTrueChannel = 0;
            boolean all_on = true;
            Log.d(TAG, "doInBackground : Channel Getter start working.");

            Log.d(TAG, "doInBackground : getter press channel down: ");
            Log.d(TAG, "doInBackground :start safe time sleep");
            try {
                // The 3500 ms wait comes before anything is sent; an interrupt here is logged and
                // the read still goes on.
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "doInBackground : end safe time sleep");

            // press the channel button down
            try {
                // A failure of this button-down press is logged and the scan continues.
                bleInstrDoer.instructionSendWaitCheck(selected_blindMC.CHANNEL_BUTTON_DOWN,
                        BleInstructions.getReplPatrnFromCommd(selected_blindMC.CHANNEL_BUTTON_DOWN));
            } catch (NoBleResponseException e) {
                e.printStackTrace();
            } catch (BleCommandNotLegalException e) {
                e.printStackTrace();
            }

            // check if in all channel mode (all channels are on)
            String commd = "";
            try {
                Thread.sleep(100);
                bleInstrDoer.instructionSendWaitCheck(selected_blindMC.CHANNEL_BUTTON_UP,
                        BleInstructions.getReplPatrnFromCommd(selected_blindMC.CHANNEL_BUTTON_UP));
                Thread.sleep(20);
                // Reads channel_num-1 indicators: cNumb 0 sends "AT+ADC4?", cNumb 1 sends
                // "AT+ADC5?", and so on, each reply matched against "OK+ADC" and the same number.
                // With channel_num 1 no indicator is read, all_on stays true and the result is 2.
                for (int cNumb = 0; cNumb < (selected_blindMC.getChannel_num()-1); cNumb++) {
                    int channel_id_ntd = cNumb + 4;
                    commd = "AT+ADC"+Integer.toString(channel_id_ntd)+"?";
                    boolean channel_now_on = false;
                    // The eight samples are ORed, so a single on reading marks the channel on.
                    if (selected_blindMC.getIsSignalFlashing()) {
                        // a flashing signal has to be sampled several times
                        for (int i = 0; i < 8; i++) {
                            response_reg = "OK\\+ADC"+Integer.toString(channel_id_ntd)+"(.*)";
                            // Failures of a single read are caught here, so one missing reply
                            // leaves that sample as off and the scan goes on with the next
                            // channel. The outer catch below is different: it ends the scan early,
                            // and no channel is returned.
                            try {
                                bleInstrDoer.instructionSendWaitCheck(commd, response_reg);
                            } catch (NoBleResponseException e) {
                                e.printStackTrace();
                            } catch (BleCommandNotLegalException e) {
                                e.printStackTrace();
                            }
                            // The match is taken from the listener's buffered replies; the buffer
                            // is then cleared so the next sample sees only its own reply.
                            channel_now_on = channel_now_on || selected_blindMC.isChannelOn(bleInstrDoer.findAMatchInList(bleAsyncTaskCompleteListener.getBleResponse(), response_reg));
                            bleTaskCompListener.resetBleResponse();
                        }
                    } else {
                        response_reg = "OK\\+ADC"+Integer.toString(channel_id_ntd)+"(.*)";
                        try {
                            bleInstrDoer.instructionSendWaitCheck(commd, response_reg);
                        } catch (NoBleResponseException e) {
                            e.printStackTrace();
                        } catch (BleCommandNotLegalException e) {
                            e.printStackTrace();
                        }
                        channel_now_on = channel_now_on ||
                                selected_blindMC.isChannelOn(bleInstrDoer.findAMatchInList(bleAsyncTaskCompleteListener.getBleResponse(),response_reg));
                        bleTaskCompListener.resetBleResponse();
                    }
                    // An on channel moves lastTrueChannel to cNumb+1 and skips the all_on reset; a
                    // single off channel clears all_on.
                    if (channel_now_on) {
                        lastTrueChannel = cNumb + 1;
                        continue;
                    }
                    all_on = false;
                }

                Log.d(TAG, "doInBackground :start safe time sleep");
                Thread.sleep(3500);
                Log.d(TAG, "doInBackground : end safe time sleep");
            } catch (InterruptedException e) {
                // Only the sleeps and the button-up send can land in these catches, since each
                // indicator read handles its own errors.
                e.printStackTrace();
                return null;
            } catch (NoBleResponseException e) {
                e.printStackTrace();
                return null;
            } catch (BleCommandNotLegalException e) {
                e.printStackTrace();
                return null;
            }

            // With 5 channels: all four reads on gives 6, meaning all; none on gives 5; on only
            // for cNumb 0 and 2 gives 3.
            if (all_on) {
                return selected_blindMC.getChannel_num()+1;
            }
            else if (lastTrueChannel == 0) {
                return selected_blindMC.getChannel_num();
            } else {
                return lastTrueChannel;
            }
        }

        @Override
        protected void onPostExecute(Integer gotChannel) {
            // Null means the scan failed: the busy state is cleared and nothing is stored.
            if (gotChannel == null) {
                onConnected();
                return;
            }
            deviceChannel = gotChannel;
            Log.d(TAG, "onPostExecute : update device channel: " + deviceChannel);
            // deviceChannel is updated after every successful read, but the model and database
            // change only while the state is "Off". The state then becomes "On", so later reads
            // only update deviceChannel.
            if (!isAlreadySet()) {
                Log.d(TAG, "onPostExecute : try to saving");
                selected_blindMC.setChannel(gotChannel);
                selected_blindMC.setState("On");
                savingStateChannel();
            }
            onConnected();
        }
    }

}
