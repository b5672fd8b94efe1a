/*
 * Drives the control screen for one thermostat. It loads the thermostat's saved option from the
 * local database and picks a display unit and temperature range. It then draws the setpoint and
 * current temperature on a seek arc and a three-series DecoView, and tints the mode, fan,
 * favourite and schedule buttons from that option. Each user change is written to the shared
 * option, saved, redrawn and sent over the link TELE_MOD_CURNT selects: BLE commands in mode 1, a
 * Volley state read in mode 2, or queued NetMessenger tasks in mode 4. Replies from any link
 * update the option and call updateView again. In mode 4 a Handler repeats a full read every 30
 * seconds, and a custom-mode change is sent as two queued writes chained through
 * current_complex_task.
 */
package com.NorneRel.Device.Thermostat;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.Network.MyVolley;
import com.NorneRel.Device.DeviceBaseBleActivity;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.Device.Thermostat.ThermostatModel.ThermostatModel;
import com.NorneRel.DeviceMessenger.DeviceMessageListener;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.NorneRel.DeviceMessenger.httpmessenger.NetMessenger;
import com.NorneRel.R;
import com.NorneRel.Schedule.ScheduleUnit;
import com.NorneRel.Schedule.ScheduleUnitMinutes;
import com.NorneRel.Schedule.SchedulesActivity;
import com.NorneRel.Zone;
import com.ServerURLs;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.torvoto.GeoHelper.ReverseGeo;
import com.torvoto.ViewHelper.SeekArc;
import com.torvoto.db.ScheduleDB;
import com.torvoto.db.ThermostatOptionDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Implements the favourite-dialog and setting-dialog callbacks and the messenger listener; each of
 * them ends by changing the selected_tst option and, in most cases, redrawing through updateView.
 */
public class ThermostatActivity extends DeviceBaseBleActivity
                    implements ThermostatFavFragment.ThermoFavDialogListener,
        ThermostatSettingFragment.ThermoSetDialogListener, DeviceMessageListener{

    private final String TAG = "ThermostatActivity";
    /**
     * Wraps selected_dev from the base class; its ThermostatOption is the single state object that
     * every handler reads, saves and redraws from.
     */
    private Thermostat selected_tst;
    /**
     * Read from the launching Intent; initWeatherViews dereferences it, so the Intent must carry a
     * Weather extra.
     */
    private Weather zoneWeather;

    private final String FAN_MODE_ON = "Fan\nOn";
    private final String FAN_MODE_AUTO = "Fan\nAuto";
    private final String FAN_MODE_OFF = "Fan\nOff";
    private final String MODE_OFF = "Off";
    /**
     * Bounds of the temperature scale in the display unit; these defaults hold until
     * setTempRangeData replaces them from the model, and both progress conversions depend on them.
     */
    private int minTemp = 6;
    private int maxTemp = 35;


    /**
     * Created in initView; updateView calls into it, so updateView must not run before initView.
     */
    DecoViewTwoSeriesAnimaManager temperatureAnimationManager;


    TextView tvTemp_value_symbol;
    TextView tvTempCVDesp;
    TextView tvTempValueFraction;
    TextView tvTempValue;
    TextView tvTempCurntValue;
    SeekArc saTemp;
    ImageButton ibOff;
    ImageButton ibSetting;
    ImageButton ibCool;
    ImageButton ibHeat;
    ImageButton ibHeatCool;
    ImageButton ibFan;
    ImageButton ibFavourite;
    ImageButton ibSchedule;
    ImageButton ibGeoFence;
    TextView tvOff;
    TextView tvCool;
    TextView tvHeat;
    TextView tvHeatCool;
    TextView tvFan;
    TextView tvFavourite;
    TextView tvSchedule;
    TextView tvGeoFence;
    ProgressBar pbProcessing;
    ImageView ivWeather;
    TextView tvWeatherDegree;

    /**
     * Schedules of this device and channel, reloaded by loadSchedules on create and on resume;
     * updateScheduleColor finds the chosen entry's unit here by schedule id.
     */
    ArrayList<ScheduleUnit> relatedScheduleList;

    /**
     * Shared by saveThermostatOption, which opens and closes it around each update.
     */
    ThermostatOptionDB tstOptionDB = new ThermostatOptionDB(this);

    /**
     * Names the multi-step NetMessenger sequence in flight, with COMPLEX_TASK_EMPTY meaning none;
     * setToCustomMode sets it and onNsdServiceTaskCompleted advances and clears it.
     */
    private String current_complex_task = "";
    private final String COMPLEX_TASK_EMPTY = "";
    private final String COMPLEX_TASK_temp_mode = "Change Thermostat Mode";
    private final String COMPLEX_TASK_fav_mode = "Changing configuration mode/fav";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermostat);
        // selected_dev is filled by the base class's onCreate, so super.onCreate must run before
        // this line.
        selected_tst = new Thermostat(selected_dev);
        Log.d(TAG, "onCreate: class: " + selected_dev.getClass().toString());

        // get the weather from the zone which the device locates
        zone = (Zone) getIntent().getSerializableExtra("Zone");
        zoneWeather = (Weather) getIntent().getSerializableExtra("Weather");


        // Order matters: initDevice loads the option and settles its unit, setTempRangeData then
        // picks the bounds for that unit, and only after that can temperatures be turned into
        // progress values.
        initDevice();
        setTempRangeData();
        loadSchedules();
        // schedules must be loaded before the views are updated
        initView();
        // Draws every widget from the stored option once, before any link has answered.
        updateView(selected_tst.getOption());

        // The zone's scan marks a thermostat it did not see as reached through the cloud. Set here,
        // not in the base: there the blinds keep mode 0 for their hub (isOnWifiMode).
        if(TELE_MOD_CURNT == 0 && selected_dev.isCloudInternetConnected() == 1){
            TELE_MOD_CURNT = TELE_MOD_WIFI;
        }
        // Mode 3 sends nothing: the spinner is hidden and the locally stored option is saved as it
        // is.
        if(TELE_MOD_CURNT == 3){
            endProcessingUI();
            saveThermostatOption();
        }else if(TELE_MOD_CURNT == 4){
            // Mode 4 starts service discovery by the thermostat's name; onNsdServiceResolved later
            // records the host and sends the first read through the messenger created here.
            NsdInit(selected_tst.getName());
            messenger = new NetMessenger(selected_tst.getName(), this);
            messenger.onCreate(this);
            messenger.setConnection_timeout(7000);
        }else if(TELE_MOD_CURNT == 2){
            // Names containing "Demo" read the state stored under the fixed name IGTST instead of
            // their own.
            if(selected_tst.getName().contains("Demo")){
                cloudReadState("IGTST");
            }else{
                cloudReadState(selected_tst.getName());
            }
        }

    }

    /**
     * Looks the option up by device name; when no row exists, a fresh ThermostatOption is built
     * and inserted so later updateThermostatOption calls have a row to change. A local database
     * object is used here, not the field.
     */
    private void initDevice(){
        // 1. read or create the option
        // 2. read or set-up temperature display unit
        ThermostatOptionDB tstOptionDB = new ThermostatOptionDB(this);
        tstOptionDB.open();
        ThermostatOption thermostatOption = tstOptionDB.getThermostatOptionBasedOnName(selected_dev.getName());
        if(thermostatOption == null) {
            Log.e(TAG, "initDevice: thermostatOption is null, creating it");
            thermostatOption = new ThermostatOption(selected_dev.getName());
            tstOptionDB.insertThermostatOption(this, thermostatOption);
        }
        tstOptionDB.close();
        selected_tst.setOption(thermostatOption);

        // Must follow setOption, because it reads the option's unit and may overwrite it.
        decideThermostatDegreeUnit();
    }


    /**
     * choose the degree unit from the zone's location when it is still undecided
     */
    private void decideThermostatDegreeUnit(){
        // check if thermostat's unit is undecided
        if(selected_tst.getOption().getUnit() == ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_UNDEFINE){
            // Needs the zone from the Intent, whose coordinates decide Fahrenheit or Celsius. Each
            // branch also sets a default setpoint and last temperature in that unit (75 and 70, or
            // 24 and 21) and rescales the stored custom modes to it.
            ReverseGeo geo = new ReverseGeo(this);
            if(geo.isLocationUseFah(zone.getLatitude(), zone.getLongitude())){
                Log.e(TAG, "decideThermostatDegreeUnit: decide to use Fah");
                selected_tst.getOption().setUnit(ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_F);
                selected_tst.getOption().setSet_temp_manual(75f);
                selected_tst.getOption().setLast_temp(70f);
                selected_tst.getOption().getCustom_modes_set().updateCustomConfigBasedOnDegree(selected_tst.getThermostaModel(), ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_F);
            }else{
                Log.e(TAG, "decideThermostatDegreeUnit: decide to use cel");
                selected_tst.getOption().setUnit(ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_C);
                selected_tst.getOption().setSet_temp_manual(24f);
                selected_tst.getOption().setLast_temp(21f);
                selected_tst.getOption().getCustom_modes_set().updateCustomConfigBasedOnDegree(selected_tst.getThermostaModel(), ThermostatOption.UNIT.THERMO_DISPLAY_UNIT_C);
            }
            // Saved at once, so the unit is decided only on the first launch; later launches read
            // a defined unit and skip this block.
            saveThermostatOption();
        }

    }

    /**
     * Copies the model's bounds for the current unit. If the unit is neither Celsius nor
     * Fahrenheit, the previous bounds stay, which on first use are the defaults 6 and 35.
     */
    private void setTempRangeData(){
        if(selected_tst.getOption().isUnitCelsius()){
            minTemp = selected_tst.getThermostaModel().getCel_min();
            maxTemp = selected_tst.getThermostaModel().getCel_max();
        }else if(selected_tst.getOption().isUnitFahrenheit()){
            minTemp = selected_tst.getThermostaModel().getFah_min();
            maxTemp = selected_tst.getThermostaModel().getFah_max();
        }
    }


    private void settingTemperature(){
        // update selected_tst.option when user set temperature value
        selected_tst.getOption().setSet_temp(convertProgressToTemp(saTemp.getProgress()));
        // The option is saved before anything is sent, so the local copy changes even when no link
        // sends; modes 2 and 3 only save.
        saveThermostatOption();
        if(TELE_MOD_CURNT == 1){
            bleSettingTemperature(selected_tst.getOption());
        }else if(TELE_MOD_CURNT == 4){
            NsdSetSettingTemperature(selected_tst.getOption().getSettingTemp());
        }
    }

    private void settingFanMode(){
        saveThermostatOption();
        // Only mode 4 sends a fan change; every other mode keeps it locally.
        if(TELE_MOD_CURNT == 4){
            NsdSettingFanMode(selected_tst.getOption().getFan_mode());

        }
    }

    /**
     * Mode 1 sends a BLE command and mode 4 queues a mode write; any other mode only saves.
     */
    private void settingTempMode(){
        saveThermostatOption();
        if(TELE_MOD_CURNT == 1){
            bleSettingTemperatureMode(selected_tst.getOption());
        }else if(TELE_MOD_CURNT == 4){
            NsdSettingTemperatureMode(selected_tst.getOption().getTemp_mode());
        }
    }

    private void setToCustomMode(){
        saveThermostatOption();
        // Only the mode is queued here. onNsdServiceTaskCompleted queues the temperature once the
        // "setting thermostat mode" task finishes, so the two writes never overlap. Outside mode 4
        // nothing is sent and current_complex_task stays empty.
        if(TELE_MOD_CURNT == 4){
            NsdSettingTemperatureMode(selected_tst.getOption().getTemp_mode());
            // the temperature is set after the mode reply arrives
            current_complex_task = COMPLEX_TASK_fav_mode;

        }
    }

    @Override
    public void onActionCommandsTaskComplete(boolean isCompleted, String commandType) {
        // Hides the spinner whether or not the command completed.
        endProcessingUI();
    }

    @Override
    public void onBleGattServiceDiscovered() {
        super.onBleGattServiceDiscovered();
        // The spinner is cleared only when a BLE instruction object exists.
        if(bleInstrDoer != null)
            endProcessingUI();
    }


    private void bleSettingTemperature(ThermostatOption option){
        // Returns silently when not connected or while a command is in progress. A drag made
        // during a pending command is therefore not sent, although settingTemperature has already
        // saved its value.
        if(!getmIsConnected() || mIsProcessing) return;
        startProcessingUI();
        // Only two fixed setpoints exist as BLE commands, and any other value goes to the nearer
        // one with ties going to 30. For example, 18 has distances 8 and 12 and sends ThermoSet10,
        // while 20 is 10 away from both and sends ThermoSet30.
        if(option.getSettingTemp() == 10.0f || option.getSettingTemp() == 30.0f){
            Log.d(TAG, "bleSettingTemperature: start actually doing the work");
            if(option.getSettingTemp() == 10.0f){
                connectingOperationBle("ThermoSet10");
            }else if(option.getSettingTemp() == 30.0f){
                connectingOperationBle("ThermoSet30");
            }else{
                Log.e(TAG, "bleSettingTemperature: not support that temperature : " + option.getSettingTemp());
            }
        }else{
            Log.d(TAG, "bleSettingTemperature: modify the thermostat temperature");
            float lowDistance = Math.abs(option.getSettingTemp() - 10.0f);
            float highDistance = Math.abs(option.getSettingTemp() - 30.0f);
            if(lowDistance < highDistance){
                connectingOperationBle("ThermoSet10");
            }else{
                connectingOperationBle("ThermoSet30");
            }
        }
    }

    private void bleSettingTemperatureMode(ThermostatOption op){
        if(!getmIsConnected() || mIsProcessing) return;
        startProcessingUI();
        // Only mode 0 and mode 2 have BLE commands; any other mode ends the spinner without
        // sending.
        switch (op.getTemp_mode()){
            case 0:
                connectingOperationBle("Thermo_OFF");
                break;
            case 2:
                connectingOperationBle("ThermoHeating");
                break;
            default:
                endProcessingUI();
                break;
        }
    }


    private void connectingOperationBle(String task_index){
        Log.d(TAG, "connectingOperationBle , start do work");
        // Runs the named BLE task through the thermostat, using the base class's instruction
        // object and completion listener.
        selected_tst.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, task_index);
    }

    @Override
    public void onNsdServiceResolved(){
        endProcessingUI();
        // The resolved host address is kept for every later message, and discovery stops once one
        // service has been chosen.
        nsdServiceHostAddress = mNsdHelper.getChosenServiceInfo().getHost().getHostAddress();
        mNsdHelper.stopDiscovery();
        // Starts the 30-second refresh cycle; the first full read is sent right away on the next
        // line.
        repeat_update_handler.postDelayed(repeat_update_runnable, repeat_update_interval);
        // First full read; its reply is merged into the option through updateVal in
        // onNsdServiceTaskCompleted.
        connectingOperationNsd("read all register values", new String[]{"read heating state"});
    }

    @Override
    public void onNsdServiceTaskCompleted(String task_index, String[] response_msgs, int operation_code) {
        endProcessingUI();

        // A failed task returns before the custom-mode step below, leaving current_complex_task
        // unchanged.
        if(operation_code != 0){
            Log.e(TAG, "onNsdServiceTaskCompleted: something wrong happend: " + operation_code);
            return;
        }

        switch (task_index){
            case "read all register values":
                selected_tst.getOption().updateVal(task_index, response_msgs);
                saveThermostatOption();
                updateView(selected_tst.getOption());
                break;
        }

        // Advances a custom-mode change: after the mode write the temperature write is queued, and
        // after the temperature write the sequence ends and the option is saved. Any other task
        // index leaves the sequence where it is.
        switch (current_complex_task){
            case COMPLEX_TASK_fav_mode:
                if(task_index.equals("setting thermostat mode")){
                    NsdSetSettingTemperature(selected_tst.getOption().getSettingTemp());
                    Log.e(TAG, "onNsdServiceTaskCompleted: do things one by one: start setting temperature");
                }else if(task_index.equals("setting temperature")){
                    current_complex_task = COMPLEX_TASK_EMPTY;
                    saveThermostatOption();
                    Log.e(TAG, "onNsdServiceTaskCompleted: do things one by one and finished favourite configuration");
                }
                break;
        }

    }

    private void connectingOperationNsd(String task_index, String[] task_parameters){
        if(TELE_MOD_CURNT == 4){
            // Mode 4 addresses the discovered host, mode 2 passes a fixed string as the address
            // argument, and any other mode sends nothing.
            selected_tst.deviceViewAsyncTask(mContext, nsdServiceHostAddress, this, task_index, task_parameters);
        }else if(TELE_MOD_CURNT == 2){
            selected_tst.deviceViewAsyncTask(mContext, "Use the predefined cloud address", this, task_index, task_parameters);
        }
    }

    private void NsdSetSettingTemperature(float temp_value){
        ThermostatModel model = selected_tst.getThermostaModel();
        // The model turns the display value into its raw register value using the option's unit;
        // any unit other than Fahrenheit uses the Celsius conversion.
        int raw = selected_tst.getOption().isUnitFahrenheit() ? model.trans_temp_fah_to_raw(temp_value) : model.trans_temp_cel_to_raw(temp_value);
        MessageTask messageTask = selected_tst.getMessageTaskSetTemperature(nsdServiceHostAddress, raw);
        // Each sender adds its task and then starts the queue; the messenger was created in
        // onCreate only for mode 4.
        messenger.addMessageTask(messageTask);
        messenger.startMessageQueue();
    }

    private void NsdSettingTemperatureMode(int temp_mode){
        MessageTask temperatureMode = selected_tst.getMessageTaskSetMode(nsdServiceHostAddress, temp_mode);
        messenger.addMessageTask(temperatureMode);
        messenger.startMessageQueue();
    }

    private void NsdSettingFanMode(int fan_mode){
        MessageTask fanModeMessageTask = selected_tst.getMessageTaskSetFanMode(nsdServiceHostAddress, fan_mode);
        messenger.addMessageTask(fanModeMessageTask);
        messenger.startMessageQueue();
    }


    /**
     * Hides the spinner and merges the reply into the option only for a full read. It then saves
     * and redraws whatever the result.
     */
    private void onCloudTaskCompleted(String task_index, String response_msg){
        endProcessingUI();
        switch (task_index){
            case "read all register values":
                selected_tst.getOption().updateValCloud(task_index, response_msg);
                break;
        }
        saveThermostatOption();
        updateView(selected_tst.getOption());
    }

    private void cloudReadState(String name){
        startProcessingUI();
        // The state URL is built from the device name by ServerURLs.
        String remote_url = ServerURLs.DeviceState.getDeviceStateURL(name);
        // method 0 is GET
        StringRequest stringRequest = new StringRequest(0,
                remote_url,
                createMyReqSrListener("read all register values"),
                createMyReqErrorListener("read all register values"));
        Log.e(TAG, "cloudReadState: start " );
        // The shared Volley queue runs the GET off the UI thread and delivers either listener on
        // the main thread.
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Captures the task index so the reply is routed through onCloudTaskCompleted.
     */
    private Response.Listener<String> createMyReqSrListener(final String task_idx) {

        return new Response.Listener<String>() {

            @Override
            public void onResponse(String msg) {
                onCloudTaskCompleted(task_idx, msg);
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final String task_idx) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request still goes through onCloudTaskCompleted with this text, so the
                // spinner hides and the option is saved and redrawn.
                String msg = "cloud error";
                onCloudTaskCompleted(task_idx, msg);


            }
        };
    }


    @Override
    public void startProcessingUI(){
        super.startProcessingUI();
        pbProcessing.setVisibility(View.VISIBLE);
    }

    @Override
    public void endProcessingUI(){
        super.endProcessingUI();
        // Hiding is posted to the UI thread, so BLE, network and other callbacks running on
        // background threads can call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbProcessing.setVisibility(View.INVISIBLE);

            }
        });
    }


    /**
     * Binds the widgets and seeds their texts from the option; the temperature bounds must already
     * be set, since this converts temperatures to progress.
     */
    private void initView(){
        TextView title = (TextView)findViewById(R.id.thermostat_title);
        tvTempCurntValue = (TextView)findViewById(R.id.thermostat_tv_tempCV);
        tvTempCurntValue.setText(selected_tst.getOption().getLastTempStr());

        tvTempValue = (TextView)findViewById(R.id.thermostat_tv_tempV);
        tvTempValue.setText(selected_tst.getOption().getSettingTempStr());
        tvTempValueFraction = (TextView)findViewById(R.id.thermostat_tv_tempV_fraction);
        tvTempValueFraction.setText(selected_tst.getOption().getSettingTempFractionStr());
        tvTemp_value_symbol = (TextView)findViewById(R.id.thermostat_tv_tempV_symbol);
        tvTempCVDesp = (TextView)findViewById(R.id.thermostat_tv_desp_tempCV);

        //setup the animation
        DecoView dynamicArc = (DecoView) findViewById(R.id.thermostat_dynamicArc);
        temperatureAnimationManager = new DecoViewTwoSeriesAnimaManager(dynamicArc);
        // Seeds the animation with the mode, the last measured temperature and the manual
        // setpoint, each given as progress on the 0–100 scale.
        temperatureAnimationManager.initDecoView(selected_tst.getOption().getTemp_mode(), convertTempToProgress(selected_tst.getOption().getLast_temp()), convertTempToProgress(selected_tst.getOption().getSet_temp_manual()));

        saTemp = (SeekArc)findViewById(R.id.thermostat_sa_temp);



        // With both arc colors transparent, the seek arc contributes only its thumb, while the
        // DecoView arcs show the values.
        saTemp.setArcColor(ContextCompat.getColor(this, R.color.Transparent));
        saTemp.setProgressColor(ContextCompat.getColor(this, R.color.Transparent));

        saTemp.setProgress(convertTempToProgress(selected_tst.getOption().getSettingTemp()));
        saTemp.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekBar, int progress, boolean fromUser) {
                // Splits the float text on the dot: 20.5 gives "20" and ".5°", while 21.0 gives
                // "21" and "°". Nothing is saved or sent until the touch ends.
                String[] strs = (convertProgressToTemp(progress)+"").split("\\.");
                tvTempValue.setText(strs[0]);
                if(strs.length > 1){
                    if(strs[1].equals("0")){
                        tvTempValueFraction.setText("°");
                    }else
                        tvTempValueFraction.setText("."+strs[1]+"°");
                }
                else
                    tvTempValueFraction.setText("°");

                // Moves the setting arc along while the user drags.
                temperatureAnimationManager.settingTempSeriesMove(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekArc seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekBar) {
                Log.d(TAG, "onStopTrackingTouch: prepare to update temp value to thermostat...");
                // use last progress to set the temperature
                settingTemperature();

                // The new setpoint may no longer match the chosen custom mode or the active
                // schedule, so both icons are recomputed.
                updateCustomModeIcon(selected_tst.getOption());
                updateScheduleColor();

                // Restarts the current-temperature pulse, which runs only when the new setpoint
                // calls for heating or cooling.
                temperatureAnimationManager.startCurntSeriesMoveAnimation();


            }
        });

        ibOff = (ImageButton)findViewById(R.id.thermostat_ib_off);
        ibCool = (ImageButton)findViewById(R.id.thermostat_ib_cool);
        ibHeat = (ImageButton)findViewById(R.id.thermostat_ib_heat);
        ibHeatCool = (ImageButton)findViewById(R.id.thermostat_ib_heatcool);
        ibFan = (ImageButton)findViewById(R.id.thermostat_ib_fan);
        ibFavourite = (ImageButton)findViewById(R.id.thermostat_ib_faviourite);
        ibSchedule = (ImageButton)findViewById(R.id.thermostat_ib_timer);
        // Opens the schedule list for this device; onResume reloads schedules when the user comes
        // back.
        ibSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toScheduleActivity();
            }
        });
        ibSetting = (ImageButton)findViewById(R.id.thermostat_ib_setting);

        tvOff = (TextView)findViewById(R.id.thermostat_tv_desp_Off);
        tvCool = (TextView)findViewById(R.id.thermostat_tv_desp_cool);
        tvHeat = (TextView)findViewById(R.id.thermostat_tv_desp_heat);
        tvHeatCool = (TextView)findViewById(R.id.thermostat_tv_desp_heatcool);
        tvFan = (TextView)findViewById(R.id.thermostat_tv_desp_fan);
        tvFavourite = (TextView)findViewById(R.id.thermostat_tv_desp_fav);
        tvSchedule = (TextView)findViewById(R.id.thermostat_tv_desp_timer);
        tvGeoFence = (TextView)findViewById(R.id.thermostat_tv_desp_geofence);
        pbProcessing = (ProgressBar) findViewById(R.id.thermostat_pb_processing);

        //init the weather views
        initWeatherViews();
    }

    private void initWeatherViews(){
        ivWeather = (ImageView) findViewById(R.id.thermostat_iv_weather);
        // Starts with the blue weather icon and cool text color; updateWeatherViews can retint
        // them per mode.
        ivWeather.setImageResource(zoneWeather.getWeatherImageId("blue"));
        tvWeatherDegree = (TextView) findViewById(R.id.thermostat_tv_weather_temp);
        tvWeatherDegree.setText(zoneWeather.getWeatherDegree());
        tvWeatherDegree.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
    }

    /**
     * Modes 0 and 4 use the white icon with the off color, 2 uses red with the heat color, and 3
     * uses blue with the cool color; any other value only logs.
     */
    private void updateWeatherViews(ThermostatOption op){
        switch (op.getTemp_mode()){
            case 0:
                ivWeather.setImageResource(zoneWeather.getWeatherImageId("white"));
                tvWeatherDegree.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
                break;
            case 2:
                ivWeather.setImageResource(zoneWeather.getWeatherImageId("red"));
                tvWeatherDegree.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
                break;
            case 3:
                ivWeather.setImageResource(zoneWeather.getWeatherImageId("blue"));
                tvWeatherDegree.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
                break;
            case 4:
                ivWeather.setImageResource(zoneWeather.getWeatherImageId("white"));
                tvWeatherDegree.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
                break;
            default:
                Log.e(TAG, "updateWeatherViews: unexpected thermo mode and icon color: " + op.getTemp_mode());
        }

    }



    /**
     * Redraws everything from one option: the arc moves first, then colors, texts, animation,
     * buttons and icons follow. updateScheduleColor needs the schedule lists to be loaded already.
     */
    public void updateView(ThermostatOption option){
        saTemp.setProgress(convertTempToProgress(option.getSettingTemp()));
        updateTempProgressColor(option);
        updateProgressText(option);
        temperatureAnimationManager.update(option);
        updateTempButtonsColor(option);
        updateibFanColor(option.getFan_mode());
        updateCustomModeIcon(option);
        updateScheduleColor();
    }

    /**
     * Fills the readouts and the weather text with fixed text, overwriting what updateView wrote.
     */
    private void brochureDemo(){
        tvTempCurntValue.setText("96°");
        tvTempValue.setText("70");
        tvTempValueFraction.setText("°");

        tvWeatherDegree.setText("100°");
    }

    /**
     * Maps 0–100 progress to half-degree steps, using integer division before the final halving.
     * With bounds 6 and 35, progress 50 gives 50*2*29/100 = 29, plus 12 is 41, halved is 20.5;
     * progress 0 gives 6.0 and 100 gives 35.0.
     */
    private float convertProgressToTemp(int progress){
        return (progress*2*(maxTemp-minTemp)/100+minTemp*2)/2.0f;
    }
    /**
     * Inverse mapping, truncated to an int: with bounds 6 and 35, 20.5 gives (41-12)*100/58 = 50.
     * Equal bounds would divide by zero.
     */
    private int convertTempToProgress(float temp){
        return (int)((temp*2-minTemp*2)*100) / (2*(maxTemp-minTemp));
    }

    /**
     * All four mode buttons are recolored from the same mode value.
     */
    private void updateTempButtonsColor(ThermostatOption op){
        int temp_mode = op.getTemp_mode();
        updateibOffColor(temp_mode);
        updateibCoolColor(temp_mode);
        updateibHeatColor(temp_mode);
        updateibHeatCoolColor(temp_mode);
    }
    private void updateibOffColor(int temp_mode){

        // The off button takes the color of the active mode: grey for 0 and 4, blue for 3 and red
        // for 2; any other value leaves it as it was.
        switch (temp_mode){
            case 4:
                Log.e(TAG, "ibOffColor: the color of ibOff for [Head and cool ] are not implemented yet!");
                ibOff.setImageResource(R.drawable.thermo_shutdown_100_grey);
                tvOff.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
                break;
            case 3:
                ibOff.setImageResource(R.drawable.thermo_shutdown_100_blue);
                tvOff.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
                break;
            case 2:
                ibOff.setImageResource(R.drawable.thermo_shutdown_100_red);
                tvOff.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
                break;
            case 0:
                ibOff.setImageResource(R.drawable.thermo_shutdown_100_grey);
                tvOff.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
                break;
        }

    }

    private void updateibCoolColor(int temp_mode){

        // Blue only in mode 3, grey otherwise.
        if(temp_mode == 3){
            ibCool.setImageResource(R.drawable.thermo_cooling_100_blue);
            tvCool.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
        }else{
            ibCool.setImageResource(R.drawable.thermo_cooling_100_grey);
            tvCool.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
        }

    }

    private void updateibHeatColor(int temp_mode){

        // Red only in mode 2, grey otherwise.
        if(temp_mode == 2){
            ibHeat.setImageResource(R.drawable.thermo_heating_100_red);
            tvHeat.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
        }else{
            ibHeat.setImageResource(R.drawable.thermo_heating_100_grey);
            tvHeat.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
        }

    }

    /**
     * updating the color of ibHeatCool, and update its text color.
     * @param temp_mode the temp mode of thermostat
     */
    private void updateibHeatCoolColor(int temp_mode){

        // The color icon appears only in mode 4; the label keeps the off color either way.
        if(temp_mode == 4){
            ibHeatCool.setImageResource(R.drawable.thermo_heatcool_color);
            tvHeatCool.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
        }else{
            ibHeatCool.setImageResource(R.drawable.thermo_heatcool_grey);
            tvHeatCool.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
        }

    }

    private void updateibFanColor(int fan_mode){

        // Fan mode 0 shows grey, and any other value shows blue.
        if(fan_mode == 0){
            ibFan.setImageResource(R.drawable.thermo_fan_100_grey);
            tvFan.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
        }else{
            ibFan.setImageResource(R.drawable.thermo_fan_100_blue);
            tvFan.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
        }


    }

    private void updateProgressText(ThermostatOption op){
        // In any mode but OFF, the setpoint, its fraction, the symbol and the current temperature
        // are shown. The description takes the heat or cool color, and heat-and-cool uses the off
        // color.
        if(op.getTemp_mode() != ThermostatOption.TEMP_MODE.OFF) {
            tvTempValue.setText(op.getSettingTempStr());
            tvTempValueFraction.setVisibility(View.VISIBLE);
            tvTemp_value_symbol.setVisibility(View.VISIBLE);
            tvTempValueFraction.setText(op.getSettingTempFractionStr());
            tvTempCVDesp.setVisibility(View.VISIBLE);
            if(op.getTemp_mode() == ThermostatOption.TEMP_MODE.HEAT){
                tvTempCVDesp.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
            }else if(op.getTemp_mode() == ThermostatOption.TEMP_MODE.COOL){
                tvTempCVDesp.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
            }else if(op.getTemp_mode() == ThermostatOption.TEMP_MODE.HEAT_AND_COOL){
                tvTempCVDesp.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
            }
            tvTempCurntValue.setVisibility(View.VISIBLE);
            tvTempCurntValue.setText(op.getLastTempStr());
        }
        else{
            // When OFF, the temperature parts are hidden, and the large value shows MODE_OFF with
            // an auto fan or FAN_MODE_ON otherwise.
            tvTempCurntValue.setVisibility(View.GONE);
            tvTempValueFraction.setVisibility(View.GONE);
            tvTemp_value_symbol.setVisibility(View.GONE);
            tvTempCVDesp.setVisibility(View.GONE);
            if(op.isFanModeAuto())
                tvTempValue.setText(MODE_OFF);
            else
                tvTempValue.setText(FAN_MODE_ON);
        }

    }

    /**
     * based on the thermostat's option, update the color of the progress's text and arc.
     * @param option
     */
    private void updateTempProgressColor(ThermostatOption option){
        // Heat and cool enable the arc and tint the texts and thumb, while OFF disables the arc.
        // Heat-and-cool matches no branch, so the arc keeps whatever state and colors the previous
        // call left.
        if(option.getTemp_mode() == ThermostatOption.TEMP_MODE.HEAT){
            saTemp.setEnabled(true);
            tvTempValue.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
            tvTempValueFraction.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
            tvTemp_value_symbol.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));
            tvTempCurntValue.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeHeat));

            // set the color of the progress arc
            saTemp.setmThumb(ContextCompat.getDrawable(this, R.drawable.seek_arc_control_selector_red));
        } else if(option.getTemp_mode() == ThermostatOption.TEMP_MODE.COOL){
            saTemp.setEnabled(true);
            tvTempValue.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
            tvTempValueFraction.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
            tvTemp_value_symbol.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
            tvTempCurntValue.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeCool));
            saTemp.setmThumb(ContextCompat.getDrawable(this, R.drawable.seek_arc_control_selector_blue));
        } else if(option.getTemp_mode() == ThermostatOption.TEMP_MODE.OFF){
            saTemp.setEnabled(false);
            tvTempValue.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
            tvTempValueFraction.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
            tvTemp_value_symbol.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
            tvTempCurntValue.setTextColor(ContextCompat.getColor(this, R.color.thermostatModeOff));
        }
    }


    private void updateCustomModeIcon(ThermostatOption op){
        // if current state match some custom mode, set the custom mode icon color to match the state
        // if current state is not match any custom mode, set the custom mode icon color to grey.

        boolean stateMatch = selected_tst.getOption().getCustom_modes_set().checkIfStateMatch(op);
        switch (op.getCustom_mode()){
            case "":
                ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_favourite_100_grey));
                break;
            case "thermo_icecream":
                if(stateMatch){
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_icecream_100_blue));
                }else{
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_icecream_100_grey));
                }
                break;
            case "thermo_nfc":
                if(stateMatch){
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nfc_checkpoint_100_blue));
                }else{
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nfc_checkpoint_100_blue));
                }
                break;
            case "thermo_favourite":
                if(stateMatch){
                    switch (op.getTemp_mode()){
                        case 4:
                            ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_favourite_100_white));
                            break;
                        case 3:
                            ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_favourite_100_blue));
                            break;
                        case 2:
                            ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_favourite_100_red));
                            break;
                        case 0:
                            break;
                    }
                }else{
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_favourite_100_grey));
                }
                break;
            case "thermo_eco":
                if(stateMatch){
                    switch (op.getTemp_mode()){
                        case 4:
                            ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_eco_100_white));
                            break;
                        case 2:
                            ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_eco_100_red));
                            break;
                        case 3:
                            ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_eco_100_blue));
                            break;
                        case 0:
                            break;
                    }

                }else{
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_eco_100_grey));
                }
                break;
            case "thermo_hotdog":
                if(stateMatch){
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_hotdog_100_red));
                }else{
                    ibFavourite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_hotdog_100_grey));
                }
                break;
        }

    }

    private void updateScheduleColor(){
        // based on current time, get the last schedule, compare it to the setting
        // 1. if the last schedule is OFF, set it to grey
        // 2. if schedule is same as setting, set it to blue
        // 3. others set it to grey

        if(relatedSchedulMinutesList.size() == 0){
            ibSchedule.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_timer_100_grey));
            return;
        }
        ScheduleUnitMinutes lastSchedule = findLastSchedule();
        ScheduleUnit lastScheduleUnit = null;
        // Finds the ScheduleUnit that owns the chosen minute entry by matching schedule ids.
        for(ScheduleUnit scu : relatedScheduleList){
            if(scu.getSchedule_id() == lastSchedule.getSchedule_id()){
                lastScheduleUnit = scu;
                break;
            }
        }
        if(lastScheduleUnit.getOperation().equals("OFF")){
            ibSchedule.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_timer_100_grey));
        } else if(isSameWithSchedule(lastScheduleUnit)){
            Log.e(TAG, "updateScheduleColor: in schedule . color blue");
            ibSchedule.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_timer_100_blue));
        } else{
            ibSchedule.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.thermo_timer_100_grey));
        }

    }

    public void thermoibOffOnClick(View view){
        // 1. update UI
        // 2. set thermostat
        selected_tst.getOption().setTemp_mode(ThermostatOption.TEMP_MODE.OFF);
        // Each mode button resets the fan to auto, redraws, and then saves and sends; the screen
        // changes even when no link sends.
        selected_tst.getOption().setFan_mode(ThermostatOption.FAN_MODE.AUTO);
        updateView(selected_tst.getOption());
        settingTempMode();
    }
    public void thermoibCoolOnClick(View view){
        // 1. update UI
        // 2. set thermostat
        selected_tst.getOption().setTemp_mode(ThermostatOption.TEMP_MODE.COOL);
        selected_tst.getOption().setFan_mode(ThermostatOption.FAN_MODE.AUTO);
        updateView(selected_tst.getOption());
        settingTempMode();
    }
    public void thermoibHeatOnClick(View view){
        // 1. update UI
        // 2. set thermostat
        selected_tst.getOption().setTemp_mode(ThermostatOption.TEMP_MODE.HEAT);
        selected_tst.getOption().setFan_mode(ThermostatOption.FAN_MODE.AUTO);
        updateView(selected_tst.getOption());
        settingTempMode();
    }
    public void thermoibHeatCoolOnClick(View view){
        // 1. update UI
        // 2. set thermostat
        selected_tst.getOption().setTemp_mode(ThermostatOption.TEMP_MODE.HEAT_AND_COOL);
        selected_tst.getOption().setFan_mode(ThermostatOption.FAN_MODE.AUTO);
        updateView(selected_tst.getOption());
        settingTempMode();
    }
    public void thermoibFanOnClick(View view){
        // 1. update UI
        // 2. set thermostat
        if(selected_tst.getOption().isFanModeAuto()){
            // if it is auto, set to on
            selected_tst.getOption().setFan_mode(ThermostatOption.FAN_MODE.ON);
        }else{
            selected_tst.getOption().setFan_mode(ThermostatOption.FAN_MODE.AUTO);
        }
        // The toast is skipped in OFF mode, where the large value text already shows the fan
        // state.
        if(!selected_tst.getOption().isTempModeOff())
            Toast.makeText(this, "The fan is "+(selected_tst.getOption().isFanModeAuto()?"AUTO":"ON") +".", Toast.LENGTH_SHORT).show();
        updateView(selected_tst.getOption());
        // Only mode 4 sends the fan change.
        settingFanMode();
    }

    public void thermoibSettingOnClick(View view){
        // show temperature dialog
        FragmentManager fm = getFragmentManager();
        // Hands the dialog the custom modes as JSON, plus the unit and the model, so it can show
        // values in the right scale; its results return through onSettingDialogUpdate and
        // onDegreeUnitUpdate.
        ThermostatSettingFragment thermostatSettingFragment = ThermostatSettingFragment.newInstance("Some Title",
                selected_tst.getOption().getCustom_modes_set_json(),
                selected_tst.getOption().getUnit(),
                selected_tst.getThermostaModel());
        thermostatSettingFragment.setStyle(0, R.style.ThermoDialogTheme);
        thermostatSettingFragment.show(fm, "test");


    }

    @Override
    public void onSettingDialogUpdate(String result) {
        // Replaces the custom mode set from the dialog's JSON text and saves it; nothing is sent
        // to the thermostat.
        selected_tst.getOption().updateCustom_modes_set(result);
        saveThermostatOption();
    }

    @Override
    public void onDegreeUnitUpdate(int result) {
        // After a unit change, the bounds are recomputed before redrawing, because every progress
        // conversion uses them. A result of 0 also shows a warning toast.
        selected_tst.getOption().setUnit(result);
        saveThermostatOption();
        setTempRangeData();
        updateView(selected_tst.getOption());
        if(result == 0)
            Toast.makeText(this, "Fahrenheit degree format no completed yet.\n Please use it carefully",Toast.LENGTH_SHORT).show();
    }

    public void thermoibFavOnClick(View view){
        FragmentManager fm = getFragmentManager();
        // The chosen symbol comes back through onFinishFavDialog.
        ThermostatFavFragment thermostatFavFragment = ThermostatFavFragment.newInstance("Some Title");
        thermostatFavFragment.setStyle(0, R.style.ThermoDialogTheme);
        thermostatFavFragment.show(fm, "fragment_edit_name");
    }

    @Override
    public void onFinishFavDialog(String selected_mode_symb) {
        boolean success = true;
        // Checks the choice against the current mode: favourite needs heat, cool or heat-and-cool,
        // eco needs heat or cool, and ice cream and hot dog are always accepted. Any other symbol,
        // thermo_nfc included, is rejected.
        switch (selected_mode_symb){

            case "thermo_icecream":
                break;
            case "thermo_favourite":
                if(selected_tst.getOption().getTemp_mode() != ThermostatOption.TEMP_MODE.HEAT &&
                        selected_tst.getOption().getTemp_mode() != ThermostatOption.TEMP_MODE.COOL &&
                        selected_tst.getOption().getTemp_mode() != ThermostatOption.TEMP_MODE.HEAT_AND_COOL){
                    success = false;
                }
                break;
            case "thermo_eco":
                if(selected_tst.getOption().getTemp_mode() != ThermostatOption.TEMP_MODE.HEAT &&
                        selected_tst.getOption().getTemp_mode() != ThermostatOption.TEMP_MODE.COOL){
                    success = false;
                }
                break;
            case "thermo_hotdog":
                break;
            default:
                Log.e(TAG, "onFinishFavDialog: unexpected input mode : " + selected_mode_symb);
                success = false;
        }


        // A rejected choice changes nothing.
        if(!success)    return;

        // 1. update custom mode and custom mode set
        selected_tst.getOption().setCustom_mode(selected_mode_symb);
        // The set records the symbol against the current temperature mode. Then, when a current
        // custom mode exists, its stored mode, setpoint and fan are copied back onto the option.
        selected_tst.getOption().getCustom_modes_set()
                .setCustom_modes(selected_mode_symb, selected_tst.getOption().getTemp_mode());

        // 2. update the thermostat mode to the custom mode
        ThermoConfigurationGson.CustomMode updatedMode = selected_tst.getOption().getCustom_modes_set().getCurrentCustomMode();
        if(updatedMode != null){
            selected_tst.getOption().setTemp_mode(updatedMode.getTemp_mode());
            selected_tst.getOption().setSet_temp_manual(updatedMode.getSetting_temp());
            selected_tst.getOption().setFan_mode(updatedMode.getFan_mode());
        }

        // 3. update UI
        updateView(selected_tst.getOption());

        // 4. set  the new custom mode to thermostat
        setToCustomMode();
    }



    /**
     * Opens, writes and closes on each call, so every save reaches the database on the calling
     * thread.
     */
    private void saveThermostatOption(){
        tstOptionDB.open();
        tstOptionDB.updateThermostatOption(selected_tst.getOption());
        tstOptionDB.close();
    }

    @Override
    public void onMessageTaskFinishHTTP(int finish_code, MessageTask msgTsk){
        // Routed by task index: a full read is merged into the option, saved and redrawn, while a
        // display-unit check only reads the list size. finish_code is not examined, so every other
        // task is passed on with code 0.
        switch (msgTsk.getTask_index()){
            case "read all register values":
                selected_tst.processUpdateMessageTask(msgTsk);
                saveThermostatOption();
                updateView(selected_tst.getOption());
                break;
            case "check thermostat display unit":
                msgTsk.getDeviceMessgeList().size();
                break;
            default:
                // the mode and temperature writes move a custom mode's two steps on
                onNsdServiceTaskCompleted(msgTsk.getTask_index(), null, 0);
                break;
        }
    }

    /**
     * Shows a short toast asking the user to keep the device nearby.
     */
    private void warningConnectionFailure(){
        // warning the user about the connection failing
        Toast.makeText(this, "Could not connect to device. Please be sure the device is nearby.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageTaskFinishBLE(int finish_code, MessageTask msgTsk){

    }

    @Override
    public void onEstablishFinish(int event_code) {

    }



    /**
     * 0: system off
     * 2: heat
     * 3: cool
     * 4: auto
     */
    class DecoViewTwoSeriesAnimaManager{

        /**
         * Filled only by getInstance, which returns this nested manager and not the object it is
         * called on.
         */
        private DecoViewTwoSeriesAnimaManager decoViewTwoSeriesAnimaManager;
        DecoView decoView;

        /**
         * Series handles and the indexes DecoView assigned to them; each event targets a series by
         * its index.
         */
        SeriesItem series_curnt, series_setting;
        int index_series_curnt, index_series_setting;
        /**
         * Smallest progress change, on the 0–100 scale, that queues an arc move; at 1, any change
         * moves the arc.
         */
        int threshold_setting_series_move = 1;
        /**
         * Progress each arc was last sent to; update compares against these values to skip
         * unchanged ones.
         */
        int last_curnt_progress, last_setting_progress;

        int color_cool_curntSeries = ContextCompat.getColor(mContext, R.color.thermostatModeCool);

        int color_heat_curntSeries = ContextCompat.getColor(mContext, R.color.thermostatModeHeat);

        int color_off_curntSeries = ContextCompat.getColor(mContext, R.color.thermostatModeOff);

        int color_backgroundSereis = ContextCompat.getColor(mContext, R.color.thermostatModeOff);

        int color_settingSeries = ContextCompat.getColor(mContext, R.color.Blind_Orange);

        int color_iconGrey = ContextCompat.getColor(mContext, R.color.thermostatIconGrey);

        int decoBackIndex;

        int color_curntSeries;
        /**
         * Mode the current arc is colored for; update recolors only when the option's mode differs
         * from it.
         */
        int current_mode;

        /**
         * True while the pulse loop runs; during that time updateCurntProg only records new
         * values.
         */
        private boolean isCurntMoving = false;

        public DecoViewTwoSeriesAnimaManager(DecoView decoView){
            this.decoView = decoView;
        }

        /**
         * Heat-and-cool logs and keeps the previous current-arc color.
         */
        public void setMode(int mode){
            current_mode = mode;
            switch (mode){
                case ThermostatOption.TEMP_MODE.OFF:
                    color_curntSeries = color_off_curntSeries;
                    break;
                case ThermostatOption.TEMP_MODE.HEAT:
                    color_curntSeries = color_heat_curntSeries;
                    break;
                case ThermostatOption.TEMP_MODE.COOL:
                    color_curntSeries = color_cool_curntSeries;
                    break;
                case ThermostatOption.TEMP_MODE.HEAT_AND_COOL:
                    Log.e(TAG, "setMode: Not prepare color for auto yet");
                    break;
            }

        }
        /**
         * Stores the mode and queues the recolor; update calls it when the mode changes.
         */
        public void setModeNColor(int mode){
            setMode(mode);
            changeCurntColor();
        }

        private void changeCurntColor(){

            // A 10 ms color-change event on the current arc applies the color setMode picked.
            decoView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_COLOR_CHANGE, color_curntSeries)
                    .setIndex(index_series_curnt)
                    .setDuration(10)
                    .build());

        }

        /**
         * Creates the nested manager on the first call and returns it; later calls log and return
         * the same object, ignoring their arguments.
         */
        public DecoViewTwoSeriesAnimaManager getInstance(DecoView myDecoView, int last_curnt_progress, int last_setting_progress){
            if(decoViewTwoSeriesAnimaManager == null){
                decoViewTwoSeriesAnimaManager = new DecoViewTwoSeriesAnimaManager(myDecoView);
            }else{
                Log.e(TAG, "getInstance: Warning, Every activity may only have one decoviewtwoSeries manager. you are trying to create a second one.");
            }
            return decoViewTwoSeriesAnimaManager;
        }

        /**
         * set up the arcs: a grey background arc, an arc showing the setting temperature
         * and an arc showing the current temperature
         * @param init_mode the thermostat mode deciding the color of the current arc
         * @param init_curnt_progress progress of the current temperature
         * @param init_setting_progress progress of the setting temperature
         */
        public void initDecoView(int init_mode, int init_curnt_progress, int init_setting_progress){

            setMode(init_mode);
            this.last_curnt_progress = init_curnt_progress;
            this.last_setting_progress = init_setting_progress;

            // The arc sweeps 300 degrees.
            decoView.configureAngles(300,0);

            // A grey background series filled to 100 at once draws the full track.
            SeriesItem series = new SeriesItem.Builder(color_iconGrey)
                    .setRange(0, 100, 0)
                    .setLineWidth(15)
                    .build();
            int backIndex = decoView.addSeries(series);
            decoView.addEvent(new DecoEvent.Builder(100f).setIndex(backIndex).build());


            // The setting arc, also grey, animates after 100 ms; the current arc, colored by mode,
            // follows after 120 ms.
            series_setting = new SeriesItem.Builder(color_iconGrey)
                    .setRange(0, 100, 0)
                    .setLineWidth(15)
                    .build();
            index_series_setting = decoView.addSeries(series_setting);

            Log.d(TAG, "initDecoView: last_setting_progresss" + last_setting_progress);
            decoView.addEvent(new DecoEvent.Builder(last_setting_progress)
                    .setIndex(index_series_setting)
                    .setDelay(100)
                    .build());

            series_curnt = new SeriesItem.Builder(color_curntSeries)
                    .setRange(0, 100, 0)
                    .setLineWidth(15)
                    .build();
            index_series_curnt = decoView.addSeries(series_curnt);

            Log.d(TAG, "initDecoView: last_curnt_progress: " + last_curnt_progress);
            decoView.addEvent(new DecoEvent.Builder(last_curnt_progress)
                    .setIndex(index_series_curnt)
                    .setDelay(120)
                    .build());

        }

        public void update(ThermostatOption op){


            // Each part changes only if it differs. The setting arc jumps with a 1 ms duration,
            // and the current value goes through updateCurntProg so that a running pulse is not
            // cut off.
            if(last_setting_progress != convertTempToProgress(op.getSet_temp_manual())){
                DecoEvent seekarc_moveto = seriesMoveToEvent(convertTempToProgress(op.getSet_temp_manual()), index_series_setting, 1);
                decoView.addEvent(seekarc_moveto);
            }

            if(last_curnt_progress != convertTempToProgress(op.getLast_temp())){
                updateCurntProg(convertTempToProgress(op.getLast_temp()));
            }

            if(current_mode != op.getTemp_mode()){
                setModeNColor(op.getTemp_mode());
            }

            // The pulse runs while the option reports active heating or cooling and stops
            // otherwise; stopping only clears the flag, so the loop ends at its next turn.
            if(op.getIsCooling() || op.getIsHeating()){
                startCurntSeriesMoveAnimation();
            }else{
                endCurntSeriesMoveAnimation();
            }

        }

        /**
         * move the setting arc to the new progress
         * @param new_progress
         */
        public void settingTempSeriesMove(int new_progress){

            // Only changes of at least the threshold are queued, each with a 1 ms duration so the
            // arc follows the finger.
            if(seriesNeedMove(new_progress, last_setting_progress, threshold_setting_series_move)){

                DecoEvent seekarc_moveto = seriesMoveToEvent(new_progress, index_series_setting, 1);
                decoView.addEvent(seekarc_moveto);

            }

        }

        /**
         * Moves the current arc with the library's default duration and records the new value.
         */
        public void curntTempSeriesMove(int new_progress){
            if(seriesNeedMove(new_progress, last_curnt_progress, threshold_setting_series_move)){
                DecoEvent seekarc_moveto = seriesMoveToEvent(new_progress, index_series_curnt, -1);
                decoView.addEvent(seekarc_moveto);
            }

        }

        private DecoEvent seriesMoveToEvent(int new_progress, int index_series, int duration){
            // Records new_progress as the last progress of the series whose index is passed.
            if(index_series == index_series_curnt){
                last_curnt_progress = new_progress;
            }else{
                last_setting_progress = new_progress;
            }
            // A duration of -1 builds the event without a duration; any other value is used as the
            // duration.
            if(duration == -1){
                return new DecoEvent.Builder(new_progress)
                        .setIndex(index_series)
                        .setDelay(1)
                        .build();
            }else{
                return new DecoEvent.Builder(new_progress)
                        .setIndex(index_series)
                        .setDuration(duration)
                        .setDelay(1)
                        .build();
            }
        }



        private boolean seriesNeedMove(int new_progress, int last_progress, int threshold){
            // For example, a new value of 52 against a last value of 50 with threshold 1 gives 2 ≥
            // 1, so the arc moves.
            if(Math.abs(new_progress - last_progress) >= threshold)
                return true;
            else
                return false;

        }

        public void updateCurntProg(int new_progress){
            // While the pulse loop runs, only the value is stored, and the loop's return leg picks
            // it up.
            if(!isCurntMoving){
                curntTempSeriesMove(new_progress);
            }
            // Also stored when the move happened, which seriesMoveToEvent has already recorded.
            last_curnt_progress = new_progress;
        }

        public void startCurntSeriesMoveAnimation(){
            // Recomputes whether to pulse: in heat when the setpoint is above the current value,
            // in cool when below, in heat-and-cool when the two differ, and never when off. For
            // example, heat with current 40 and setting 60 pulses, while setting 30 does not.
            boolean tempCurntMoving = isCurntMoving;
            isCurntMoving = false;
            switch (current_mode){
                case ThermostatOption.TEMP_MODE.OFF:
                    isCurntMoving = false;
                    break;
                case ThermostatOption.TEMP_MODE.HEAT_AND_COOL:
                    if(last_curnt_progress != last_setting_progress)
                        isCurntMoving = true;
                    break;
                case ThermostatOption.TEMP_MODE.COOL:
                    if(last_setting_progress < last_curnt_progress)
                        isCurntMoving = true;
                    break;
                case ThermostatOption.TEMP_MODE.HEAT:
                    if(last_setting_progress > last_curnt_progress)
                        isCurntMoving = true;
                    break;

            }
            // The loop starts only when the state changes from not pulsing to pulsing, so repeated
            // calls never start a second loop.
            if(isCurntMoving && !tempCurntMoving) curntSeriesMoveToSettingProg();
        }

        public void endCurntSeriesMoveAnimation(){
            // Only clears the flag; a leg already queued finishes, and then the loop stops.
            isCurntMoving = false;
        }

        private void curntSeriesMoveToSettingProg(){
            // First leg: after 500 ms the current arc sweeps to the setpoint, and the end of that
            // leg starts the return leg.
            decoView.addEvent(new DecoEvent.Builder(last_setting_progress)
                    .setIndex(index_series_curnt)
                    .setDelay(500)
                    .setListener(new DecoEvent.ExecuteEventListener() {
                        @Override
                        public void onEventStart(DecoEvent decoEvent) {

                        }

                        @Override
                        public void onEventEnd(DecoEvent decoEvent) {
                            curntSeriesMoveFromSettingProg();
                        }
                    })
                    .build());
        }

        private void curntSeriesMoveFromSettingProg(){

            // Captured so the end of this leg can tell whether a new current value arrived in the
            // meantime.
            final int endProgValue_at_start = last_curnt_progress;

            decoView.addEvent(new DecoEvent.Builder(last_curnt_progress)
                    .setIndex(index_series_curnt)
                    .setDelay(1)
                    .setListener(new DecoEvent.ExecuteEventListener() {
                        @Override
                        public void onEventStart(DecoEvent decoEvent) {

                        }

                        @Override
                        public void onEventEnd(DecoEvent decoEvent) {
                            // Loops back to the setpoint while still pulsing; otherwise, if the
                            // current value changed during the leg, one more move brings the arc
                            // to it.
                            if(isCurntMoving) curntSeriesMoveToSettingProg();
                            else {
                                // update progress
                                if(endProgValue_at_start != getLast_curnt_progress())
                                    decoView.addEvent(seriesMoveToEvent(getLast_curnt_progress(), index_series_curnt, 1));

                            }
                        }
                    })
                    .build());
        }

        /**
         * remove all event and reset a object to prepare a new assemble of events.
         */
        public void cleanAllevent(){
            // Clears the DecoView; the stored series indexes then refer to nothing until
            // initDecoView runs again.
            if(decoView != null) decoView.deleteAll();
        }

        /**
         * Read by the return leg's listener to get the newest current value.
         */
        public int getLast_curnt_progress(){return last_curnt_progress;}
    }


    /**
     * minutes of the schedules of this device, used to find the last schedule to compare with the state of the thermostat
     */
    ArrayList<ScheduleUnitMinutes> relatedSchedulMinutesList = new ArrayList<>();


    private void toScheduleActivity(){
        Intent intent = new Intent(mContext, SchedulesActivity.class);
        // Passes the device and zone so the schedule screen works on this device's schedules.
        intent.putExtra("Device",selected_dev);
        intent.putExtra("Zone", zone);
        startActivity(intent);
    }

    private void loadSchedules(){
        // open DB - init relatedScheduleList - close DB
        ScheduleDB scheduleDB = new ScheduleDB(this);
        scheduleDB.open();
        // Schedules are keyed by device name and channel.
        relatedScheduleList = scheduleDB.getAllSchedulesByDevice(selected_tst.getName(), selected_tst.getChannel());
        scheduleDB.close();

        // Flattened right away, so both lists describe the same schedules.
        loadScheduleMinutes(relatedScheduleList);


    }

    private void loadScheduleMinutes(ArrayList<ScheduleUnit> relatedScheduleUnit){
        // update the relatedSchedulMinutesList based on scheduleunits
        relatedSchedulMinutesList.clear();
        for(ScheduleUnit dus : relatedScheduleUnit){
            ArrayList<ScheduleUnitMinutes> units = dus.getScheduleUnitMinuteList();
            relatedSchedulMinutesList.addAll(units);
        }
    }

    private ScheduleUnitMinutes findLastSchedule(){
        // deside the most late/last schedule according to current time
        // if current time eariler than the earlist schedule, then the last schedule is the latest schedule
        // else find the closest schedule that earlier than current time
        Calendar calendar = Calendar.getInstance();
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The current moment as a ScheduleUnitMinutes with id -1, so it can be compared with the
        // entries.
        ScheduleUnitMinutes currentTime = new ScheduleUnitMinutes(-1L,day_of_week, hour, minute);
        // Sorts the shared list in place, in compareTo order; the caller makes sure the list is
        // not empty.
        Collections.sort(relatedSchedulMinutesList);

        // The schedule in force wraps around. With a sorted list A, B, C: now before A gives C,
        // now between B and C gives B, and now at or after C runs past the loop and also gives C.
        if(currentTime.compareTo(relatedSchedulMinutesList.get(0)) < 0){
            return relatedSchedulMinutesList.get(relatedSchedulMinutesList.size()-1);
        }

        for(int i = 0; i<relatedSchedulMinutesList.size()-1;i++){
            if( (currentTime.compareTo(relatedSchedulMinutesList.get(i)) >= 0)
                    && (currentTime.compareTo(relatedSchedulMinutesList.get(i+1)) < 0)){
                return relatedSchedulMinutesList.get(i);
            }
        }
        return relatedSchedulMinutesList.get(relatedSchedulMinutesList.size()-1);
    }


    private boolean isSameWithSchedule(ScheduleUnit scu){
        int last_schedule_opeartion;
        // Maps the operation text to temperature mode numbers: AUTO 4, HEAT 2, COOL 3, OFF 0;
        // unknown text logs and counts as 0.
        switch (scu.getOperation()){
            case "AUTO":
                last_schedule_opeartion = 4;
                break;
            case "HEAT":
                last_schedule_opeartion = 2;
                break;
            case "COOL":
                last_schedule_opeartion = 3;
                break;
            case "OFF":
                last_schedule_opeartion = 0;
                Log.e(TAG, "isSameWithSchedule: last schedule mode should not be off. in comparison");
                break;

            default:
                Log.e(TAG, "isSameWithSchedule: unexpected schedule operation in comparision: " + scu.getOperation());
                last_schedule_opeartion = 0;
        }
        // operation2 must be an integer with an optional degree sign, such as "22°"; any other
        // text makes parseInt throw.
        int last_schedule_temp = Integer.parseInt(scu.getOperation2().replace("°", ""));

        // convert float to int for comparison
        int setting_temp = (int) selected_tst.getOption().getSet_temp_manual();

        // The manual setpoint was truncated, so 22.5 matches a schedule of 22; both mode and
        // temperature must match.
        if(last_schedule_opeartion != selected_tst.getOption().getTemp_mode()) return false;
        if(last_schedule_temp != setting_temp) return false;

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made in the schedule screen recolor the icon when
        // the user returns.
        loadSchedules();
        updateScheduleColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of these exits removes the pending refresh posts, which stops the 30-second cycle.
        clearHandler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearHandler();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts the refresh at once; it only sends and reposts itself in mode 4.
        restartHandler();
    }


    /**
     * Created in onCreate only for mode 4; every Nsd* sender and the refresh use it.
     */
    NetMessenger messenger;
    private Handler repeat_update_handler = new Handler();
    /**
     * Milliseconds between full reads.
     */
    private long repeat_update_interval = 30000;
    private Runnable repeat_update_runnable = new Runnable() {
        @Override
        public void run() {
            // Queues a full read and reposts itself only in mode 4; in any other mode the cycle
            // stops after one run.
            if(TELE_MOD_CURNT == 4){
                MessageTask updateAllTask = selected_tst.getMessageTaskUpdateAll(nsdServiceHostAddress);
                messenger.addMessageTask(updateAllTask);
                messenger.startMessageQueue();
                repeat_update_handler.postDelayed(this, repeat_update_interval);
            }
        }
    };

    private void clearHandler(){
        // A null token removes every pending callback and message on this handler.
        repeat_update_handler.removeCallbacksAndMessages(null);
    }
    private void restartHandler(){
        repeat_update_handler.post(repeat_update_runnable);
    }


}
