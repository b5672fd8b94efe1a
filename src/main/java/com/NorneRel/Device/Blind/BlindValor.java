/*
 * Drives one blind channel over BLE and builds JSON commands for it. The constructor picks one of
 * three AT command tables from the device name and model. commandToPostParas and buildCmdJson wrap
 * those codes with their expected replies, and getScheduleCommand builds schedule JSON. BLE
 * actions enter through deviceViewAsyncTask, which stores the context, instruction doer and
 * completion listener; onBleTaskStepComplete then dispatches by task name. Step 0 queues commands
 * on the doer with this object as step listener, and step 1 reports completion and stores any
 * reading in static fields of BlindActivityValor or SettingsActivity. UP and DOWN share press
 * counters, so a held button is released before the other one is pressed.
 */
package com.NorneRel.Device.Blind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CONFIG;
import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.BleAsyncInterface.BleTaskStepCompleteListener;
import com.NorneRel.Device.DataGson.BlindCmdGson;
import com.NorneRel.Device.DataGson.SchBlindGson;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.google.gson.Gson;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstrDoer;
import com.torvoto.commands.BleInstructions;

import java.util.ArrayList;
import java.util.HashMap;

public class BlindValor extends Device  implements BleTaskStepCompleteListener{
    public static String      TAG                   = "Blind";
    /**
     * Passed to the instruction doer as the step listener, so its callbacks come back to this
     * object's onBleTaskStepComplete.
     */
    private BleTaskStepCompleteListener bleTaskStepCompleteListener = this;

    /**
     * Task name that onBleTaskStepComplete routes to bleInsideTempCheckSteps.
     */
    public static final String TASK_IDX_INSIDETEMPCHECK="Task_InsideTempCheck";

    /**
     * Press counters of this blind alone. UP and DOWN alternate between press and release. The
     * first UP sends UP_BUTTON_DOWN and sets attempt_id_up to 1; the next UP sends UP_BUTTON_UP
     * and resets it to 0.
     */
    public int attempt_id=0;
    public int attempt_id_up=0;

    /**
     * Task names accepted by onBleTaskStepComplete; "OPEN" and "CLOSE" are schedule labels, which
     * getTaskIdxFromScheduleText maps to "UP" and "DOWN".
     */
    public static final String TASK_IDX_UP   = "UP";
    public static final String TASK_IDX_DOWN = "DOWN";
    public static final String TASK_IDX_STOP = "STOP";
    public static final String TASK_IDX_POWER_ON  = "ON";
    public static final String TASK_IDX_POWER_OFF = "OFF";
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_DOWN="CLOSE";
    public static final String TASK_IDX_SHOW_IN_SCHEDULE_UP="OPEN";
    public static final String TASK_IDX_FIRE_STATUS="FIRE_STATUS";
    public static final String TASK_IDX_EXTERNAL_BATTERY="External Battery";


    /**
     * Command names for buildCmdJson and the schedule JSON; "Up" and "Down" differ in case from
     * the task names "UP" and "DOWN", so a task name passed to buildCmdJson matches neither case.
     */
    public static final String UP = "Up";
    public static final String DOWN = "Down";
    public static final String STOP = "STOP";


    /**
     * AT codes filled by init_BleCommand; each button has a press code ending in _DOWN and a
     * release code ending in _UP.
     */
    public String UP_BUTTON_UP;
    public String UP_BUTTON_DOWN;
    public String STOP_BUTTON_UP;
    public String STOP_BUTTON_DOWN;
    public String DOWN_BUTTON_UP;
    public String DOWN_BUTTON_DOWN;
    public String ON_BUTTON1_DOWN;
    public String ON_BUTTON1_UP;
    public String ON_BUTTON2_DOWN;
    public String ON_BUTTON2_UP;
    public String MRT_BUTTON_51;
    public String MRT_BUTTON_50;
    public String MRT_BUTTON_A0;
    public String MRT_BUTTON_A1;
    public String MRT_BUTTON_81;
    public String MRT_BUTTON_80;
    public String MRT_BUTTON_91;
    public String MRT_BUTTON_90;
    public String THERMOCOUPLE_LEVEL_BUTTON4_UP;
    public String THERMOCOUPLE_LEVEL;
    private int                  id;
    /**
     * Set once in the constructor from the name, and selects the inverted command table.
     */
    private boolean    isInverted;


    /**
     * Maps a name regex to its inversion flag; String.matches needs the whole name to match, so
     * "BEC-T12" is inverted while "XBEC-T12" is not.
     */
    private static HashMap<String,Boolean> channelTypesInvert=new HashMap<>();
    static {
        channelTypesInvert.put("BEC-[T](.*)",true);
    }


    /**
     * Converts a schedule label back to a task name: "OPEN" gives "UP", "CLOSE" gives "DOWN", and
     * anything else is logged and returns an empty string. A null label throws
     * NullPointerException from the string switch.
     */
    public static String getTaskIdxFromScheduleText(String showInSchedule){
        switch (showInSchedule){
            case TASK_IDX_SHOW_IN_SCHEDULE_UP: return TASK_IDX_UP;
            case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN: return TASK_IDX_DOWN;
            default:
                Log.e(TAG, "getTaskIdxFromScheduleText: " +showInSchedule );
                return "";
        }
    }

    /**
     * Returns the flag of the first pattern that matches the whole name; with the single entry,
     * only names starting with "BEC-T" return true.
     */
    public static boolean decideChannelInvertedByName(String name){
        for(String type:channelTypesInvert.keySet()){
            if(name.matches(type)){
                return channelTypesInvert.get(type);
            }
        }
        return false;  //not in the list assume no invertion
    }


    /**
     * The name is read only after super(mDevice) has run, and isInverted is computed before
     * init_BleCommand uses it to pick a table.
     */
    public BlindValor(int id, Device mDevice) {
        super(mDevice);
        this.id   = id;
        isInverted = decideChannelInvertedByName(getName());
        init_BleCommand(isInverted);
    }

    @Override
    public HashMap<String, String> commandToPostParas(String command) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("n", "CMDS.JSON");
        map.put("d", getName().replaceAll("BEC-(.*)","BC1$1"));

        map.put("c", buildCmdJson(command));
        return map;
    }


    @Override
    public String getScheduleDeviceName(){
        return getName().replaceAll("BEC-(.*)","BC1$1");
    }

    @Override
    public String getScheduleCommand(String task_index){
        String cmdStr="";
        switch(task_index){
            case TASK_IDX_UP:    cmdStr=TASK_IDX_UP;   break;
            case TASK_IDX_DOWN:  cmdStr=TASK_IDX_DOWN; break;
            case TASK_IDX_SHOW_IN_SCHEDULE_UP:
                cmdStr=UP;
                break;
            case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN:
                cmdStr=DOWN;
                break;
            default: Log.e(TAG, "getScheduleCommand: wrong task index please check code" ); cmdStr="unrecognized command";
        }
        SchBlindGson gsonObj=new SchBlindGson(
                decideJsonTypeByName(getName()),
                getChannel(),
                cmdStr);
        Gson gson = new Gson();
         return gson.toJson(gsonObj);
    }

    /**
     * Only "Up" and "Down" add a command; any other value, STOP included, serializes the base
     * object with only the phone UUID, name, type, fixed string and 1.
     */
    public String buildCmdJson(String command) {
        Log.e(TAG, "buildCmdJson: check CONFIG UUID: " + CONFIG.MOBILE_INFO.UUID);
        BlindCmdGson gsonObject  = new BlindCmdGson(
                CONFIG.MOBILE_INFO.UUID,
                getName(),
                decideJsonTypeByName(getName()),
                "Becker",
                1
        );

        switch (command) {
            case UP:
                // Appends the press code at 0.0 and the release code at 0.5, each paired with its
                // expected reply; in the default table UP_BUTTON_DOWN "AT+PIO20" pairs with
                // "OK+PIO2:0".
                BlindCmdGson tempObj_Up = gsonObject.setCommand(1, UP, 2);
                tempObj_Up.appendCmdList(0.0, UP_BUTTON_DOWN, produceRplBasedCmd(UP_BUTTON_DOWN));
                tempObj_Up.appendCmdList(0.5, UP_BUTTON_UP, produceRplBasedCmd(UP_BUTTON_UP));
                break;
            case DOWN:
                BlindCmdGson tempObj_Down = gsonObject.setCommand(1, DOWN, 2);
                tempObj_Down.appendCmdList(0.0, DOWN_BUTTON_DOWN, produceRplBasedCmd(DOWN_BUTTON_DOWN));
                tempObj_Down.appendCmdList(0.5, DOWN_BUTTON_UP, produceRplBasedCmd(DOWN_BUTTON_UP));
                break;
        }
        Gson gson = new Gson();
        Log.d(TAG, "buildCmdJson : " + gson.toJson(gsonObject));

        return gson.toJson(gsonObject);
    }

    /**
     * Turns "AT+PIOB1" into "OK+PIOB:1". Pins 0-9, A and B with level 0 or 1 match; other
     * codes return "regex error".
     */
    private String produceRplBasedCmd(final String Cmd){
        //if match simple style
        if (Cmd.matches("AT\\+PIO([0-9AB])([01])")){
            //turn the AT command into its expected "OK+PIO" reply
            String Post_Rpl_command = Cmd.replaceAll("AT\\+PIO([0-9AB])([01])", "OK+PIO$1:$2");
            Log.d(TAG, "produceRplBasedCmd :" + "Regex :" + Cmd);

            return Post_Rpl_command;
        }

        return "regex error";
    }

    @Override
    public void showInAdapter(Context mContext, View convertView) {
        super.showInAdapter(mContext,convertView);

        LinearLayout templateView=(LinearLayout)convertView.findViewById(R.id.template);
        TextView degree=(TextView)convertView.findViewById(R.id.degree);
        TextView value=(TextView)convertView.findViewById(R.id.value);
        TextView type=(TextView)convertView.findViewById(R.id.type);
        TextView description=(TextView)convertView.findViewById(R.id.description);
        ImageView infoList=(ImageView)convertView.findViewById(R.id.info_list);
        ImageView deviceType=convertView.findViewById(R.id.deviceType);
        ImageView indicator=(ImageView)convertView.findViewById(R.id.indicator);
        ImageView batteryLevel=(ImageView)convertView.findViewById(R.id.img_battery_level);

        deviceType.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.INVISIBLE);
        batteryLevel.setVisibility(View.INVISIBLE);
        infoList.setVisibility(View.INVISIBLE);
        degree.setVisibility(View.INVISIBLE);
        value.setVisibility(View.INVISIBLE);

        //set the font for all the views
        Typeface tf= Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Regular.ttf");
        type.setTypeface(tf);
        description.setTypeface(tf);
        //set the Rectangle
        GradientDrawable myGrad=new GradientDrawable();
        // Gives the template row a black background with corner radius 12.
        myGrad.setCornerRadius(12);
        myGrad.setColor(mContext.getResources().getColor(R.color.Black));
        LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.template);
        layout.setBackground(myGrad);
    }




    @Override
    public void toDeviceActivity(Context mContext,ZoneContentsActivity mActivity, Zone zone) {
        Intent intent = new Intent(mContext, BlindActivityValor.class);
        intent.putExtra("Device", new Device(this));
        intent.putExtra("Zone", zone);
        mActivity.startActivity(intent);
    }

    @Override
    public ArrayList<String> getAvailScheduleOptions(){
        ArrayList<String> options=new ArrayList<>();
        options.add(TASK_IDX_SHOW_IN_SCHEDULE_UP);
         options.add(TASK_IDX_SHOWN_IN_SCHEDULE_DOWN);
        return options;
    }


    public int getId() {
        return id;
    }

    public void setId(int controllerId) {
        this.id = controllerId;
    }


    /**
     * Picks one of three tables. In the default table a press writes level 0 and a release level
     * 1, with up on pin 2 and down on pin 4. In the model-specific table and the inverted table,
     * up and down presses write level 1 and releases level 0.
     */
    public void init_BleCommand(Boolean isInverted){
        if(!isInverted){
            Log.d("test",getName().split("-")[0]);
            // Only this branch sets the ON_, MRT_ and THERMOCOUPLE_ codes; for other models and
            // for inverted channels they stay null, and the ON, OFF and fire-status tasks read
            // them. Here UP and DOWN reuse the pin-8 and pin-A codes of the ON task.
            if(getModel().equals("Firetik Series")){
                ON_BUTTON1_DOWN="AT+PIO81";
                ON_BUTTON2_DOWN="AT+PIOA1";
                ON_BUTTON1_UP="AT+PIO80";
                ON_BUTTON2_UP="AT+PIOA0";
                MRT_BUTTON_80="AT+PIO80";
                MRT_BUTTON_81="AT+PIO81";
                MRT_BUTTON_A0="AT+PIOA0";
                MRT_BUTTON_A1="AT+PIOA1";
                MRT_BUTTON_90="AT+PIO90";
                MRT_BUTTON_91="AT+PIO91";
                MRT_BUTTON_51="AT+PIO51";
                MRT_BUTTON_50="AT+PIO50";
                THERMOCOUPLE_LEVEL_BUTTON4_UP="AT+PIO50";
                THERMOCOUPLE_LEVEL="AT+ADC7?";
                UP_BUTTON_UP="AT+PIO80";
                UP_BUTTON_DOWN="AT+PIO81";
                STOP_BUTTON_UP="AT+PIO31";
                STOP_BUTTON_DOWN="AT+PIO30";
                DOWN_BUTTON_UP="AT+PIOA0";
                DOWN_BUTTON_DOWN="AT+PIOA1";

            }
            else {
                UP_BUTTON_UP="AT+PIO21";
                UP_BUTTON_DOWN="AT+PIO20";
                STOP_BUTTON_UP="AT+PIO31";
                STOP_BUTTON_DOWN="AT+PIO30";
                DOWN_BUTTON_UP="AT+PIO41";
                DOWN_BUTTON_DOWN="AT+PIO40";
            }
        }
        else{
            // Inverted channels move up to pin B, stop to pin A and down to pin 9.
            UP_BUTTON_UP="AT+PIOB0";
            UP_BUTTON_DOWN="AT+PIOB1";
            STOP_BUTTON_UP="AT+PIOA0";
            STOP_BUTTON_DOWN="AT+PIOA1";
            DOWN_BUTTON_UP="AT+PIO90";
            DOWN_BUTTON_DOWN="AT+PIO91";
        }

    }

    @Override
    public void deviceViewAsyncTask(Context mContext, BleInstrDoer bleInstrDoer, BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener, String task_index){
        this.mContext = mContext;
        this.bleInstrDoer = bleInstrDoer;
        this.bleAsyncTaskCompleteListener = bleAsyncTaskCompleteListener;
        onBleTaskStepComplete(task_index,0,null);
    }


    @Override
    public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result){
        super.onBleTaskStepComplete(task_index,step,previous_result);
        Log.d(TAG, "onBleTaskStepComplete : " + task_index + ";" + step + " ;");
        switch(task_index){
            case TASK_IDX_POWER_ON:
                BleONTaskSteps(step,previous_result);
                break;
            case TASK_IDX_UP:
                BleUPTaskSteps(step,previous_result);
                break;
            case TASK_IDX_POWER_OFF:
                BleOFFTaskSteps(step,previous_result);
                break;
            case TASK_IDX_DOWN:
                BleDOWNTaskSteps(step,previous_result);
                break;
            case TASK_IDX_STOP:
                BleSTOPTaskSteps(step,previous_result);
                break;
            case TASK_IDX_FIRE_STATUS:
                BleCheckFireStatusTaskSteps(step,previous_result);
                break;
            case TASK_IDX_INSIDETEMPCHECK:
                bleInsideTempCheckSteps(step,previous_result);
                break;
            // A battery check under this literal name is handled by the superclass;
            // TASK_IDX_EXTERNAL_BATTERY is handled here.
            case "Task_BattCheck":
                super.bleBattCheckSteps(step,previous_result);
                break;
            case TASK_IDX_EXTERNAL_BATTERY:
                BleBatteryTaskSteps(step,previous_result);
                break;
            default:
                Log.e(TAG, "onBleTaskStepComplete: illegal task index: " + task_index );
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false,task_index);
        }
    }

    /**
     * Step 0 sends the temperature query alone, so its reply is at index 0.
     */
    public void bleInsideTempCheckSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand> commandList = new ArrayList<>();
        switch (step){
            case 0:
                commandList.add(new BleCommand("AT+TEMP?", 100L));
                bleInstrDoer.bleCommandListApplyStep(commandList, bleTaskStepCompleteListener, TASK_IDX_INSIDETEMPCHECK,0);
                break;
            case 1:
                // Success is reported before the reply is checked, so a missing result still
                // counts as done and only the toast shows the failure.
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_INSIDETEMPCHECK);

                if(previous_result==null){
                    Toast.makeText(mContext,"Failed to read Blind  remote Inside Temperature values."  , Toast.LENGTH_SHORT).show();
                    Log.v("VVV","INSIDE TEMP: no result");
                }
                else{
                    BlindActivityValor.setInsideTemp(BleInstructions.extractInsideTempValue(previous_result.get(0)));
                }
                break;
            default:
                Log.e(TAG, "bleBattCheckSteps illegal step:" + step);
        }
    }

    /**
     * Sends MRT_BUTTON_51 and then the ADC7 read, so the reading is at reply index 1 and index 0
     * is ignored.
     */
    public void BleCheckFireStatusTaskSteps(int step, ArrayList<String> previous_result) {
        ArrayList<BleCommand> commandList = new ArrayList<>();
        switch (step) {
            case 0:
                commandList.add(new BleCommand(MRT_BUTTON_51, 400L));
                commandList.add(new BleCommand(THERMOCOUPLE_LEVEL, 500L));
                bleInstrDoer.bleCommandListApplyStep(commandList, bleTaskStepCompleteListener, TASK_IDX_FIRE_STATUS, 0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_FIRE_STATUS);

                // With no reply, both static fire values get 987.6F instead of a reading; as in
                // the temperature task, success was already reported.
                if (previous_result == null) {
                    Toast.makeText(mContext, "Failed to read Blind  remote FIRE STATUS values.", Toast.LENGTH_SHORT).show();
                    Log.v("VVV", "fire state: no result");
                    BlindActivityValor.firevalue = 987.6F;
                    SettingsActivity.fireValue = 987.6F;
                } else {
                    Log.v("VVV", "fire state: " + BleInstructions.extractInsideTempValue(previous_result.get(1)));
                    BlindActivityValor.firevalue = BleInstructions.extractInsideTempValue(previous_result.get(1));
                    SettingsActivity.fireValue = BleInstructions.extractInsideTempValue(previous_result.get(1));
                    System.out.println("fire value from controller" + BleInstructions.extractInsideTempValue(previous_result.get(1)));
                }
                break;
            default:
                Log.e(TAG, "BleONTaskSteps: illegal step: " + step);
        }
    }


    /**
     * Sets the pin-8 and pin-A codes, then clears them in the same order, each with 100L.
     */
    public void BleONTaskSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand>commandList=new ArrayList<>();
        switch (step){
            case 0:
                commandList.add(new BleCommand(MRT_BUTTON_81,100L));
                commandList.add(new BleCommand(MRT_BUTTON_A1,100L));
                commandList.add(new BleCommand(MRT_BUTTON_80,100L));
                commandList.add(new BleCommand(MRT_BUTTON_A0,100L));
                bleInstrDoer.bleCommandListApplyStep(commandList,bleTaskStepCompleteListener,TASK_IDX_POWER_ON,0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_POWER_ON);
                break;
            default:
                Log.e(TAG, "BleONTaskSteps: illegal step: " + step );
        }

    }
    /**
     * Clears pins 8, 9 and A, pulses pin 9 with the longer 1000L values, then sends MRT_BUTTON_51.
     */
    public void BleOFFTaskSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand>commandList=new ArrayList<>();
        switch (step){
            case 0:
                commandList.add(new BleCommand(MRT_BUTTON_80,400L));
                commandList.add(new BleCommand(MRT_BUTTON_90,400L));
                commandList.add(new BleCommand(MRT_BUTTON_A0,400L));
                commandList.add(new BleCommand(MRT_BUTTON_91,1000L));
                commandList.add(new BleCommand(MRT_BUTTON_90,1000L));
                commandList.add(new BleCommand(MRT_BUTTON_51,400L));
                bleInstrDoer.bleCommandListApplyStep(commandList,bleTaskStepCompleteListener,TASK_IDX_POWER_OFF,0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_POWER_OFF);
                break;
            default:
                Log.e(TAG, "BleOFFTaskSteps: illegal step: " + step );
        }

    }
    /**
     * The counters belong to this instance and stay 0 or 1 between calls. For example, after one
     * DOWN (attempt_id 1), an UP sends [DOWN_BUTTON_UP, UP_BUTTON_DOWN] and leaves attempt_id at 0
     * and attempt_id_up at 1. A second UP then sends only UP_BUTTON_UP.
     */
    public void BleUPTaskSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand>commandList=new ArrayList<>();
        switch (step) {
            case 0:
                attempt_id_up=attempt_id_up+1;
                // A held DOWN is released before UP is pressed.
                if(attempt_id==1){
                    commandList.add(new BleCommand(DOWN_BUTTON_UP, 500L));
                    attempt_id=0;
                }

                if(attempt_id_up==1){
                    commandList.add(new BleCommand(UP_BUTTON_DOWN,500L));
                }
                else if(attempt_id_up==2){
                    commandList.add(new BleCommand(UP_BUTTON_UP,20L));
                    attempt_id_up=0;
                }

                bleInstrDoer.bleCommandListApplyStep(commandList,bleTaskStepCompleteListener,TASK_IDX_UP,0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_UP);
                break;
            default:
                Log.e(TAG, "BleUPTaskSteps: illegal step: " + step );
        }

    }

    /**
     * Press and release go out in one step and the counters are left alone, so an UP held before
     * STOP still counts as held and the next UP sends its release.
     */
    public void BleSTOPTaskSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand>commandList=new ArrayList<>();
        switch (step) {
            case 0:
                commandList.add(new BleCommand(STOP_BUTTON_DOWN,500L));
                commandList.add(new BleCommand(STOP_BUTTON_UP,20L));
                bleInstrDoer.bleCommandListApplyStep(commandList,bleTaskStepCompleteListener,TASK_IDX_STOP,0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_STOP);
                break;
            default:
                Log.e(TAG, "BleSTOPTaskSteps: illegal step: " + step );
        }

    }
    /**
     * Mirror of BleUPTaskSteps: a held UP is released first with 20L, then presses alternate
     * between DOWN_BUTTON_DOWN and DOWN_BUTTON_UP. For example, after one UP, a DOWN sends
     * [UP_BUTTON_UP, DOWN_BUTTON_DOWN] and leaves attempt_id_up at 0 and attempt_id at 1.
     */
    public void BleDOWNTaskSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand>commandList=new ArrayList<>();
        switch (step) {
            case 0:
                attempt_id=attempt_id+1;
                if(attempt_id_up==1) {
                    commandList.add(new BleCommand(UP_BUTTON_UP, 20L));
                    attempt_id_up=0;
                }

                if(attempt_id==1){
                    commandList.add(new BleCommand(DOWN_BUTTON_DOWN,500L));
                }
                else if(attempt_id==2){
                    commandList.add(new BleCommand(DOWN_BUTTON_UP,500L));
                    attempt_id=0;
                }

                bleInstrDoer.bleCommandListApplyStep(commandList,bleTaskStepCompleteListener,TASK_IDX_DOWN,0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_DOWN);
                break;
            default:
                Log.e(TAG, "BleDOWNTaskSteps: illegal step: " + step );
        }

    }

    /**
     * Wraps the ADC4 read between AT+PIO31 and AT+PIO30, so the voltage reply is at index 1.
     */
    public void BleBatteryTaskSteps(int step, ArrayList<String> previous_result){

        ArrayList<BleCommand>commandList=new ArrayList<>();
        switch(step){
            case 0:
                commandList.add(new BleCommand("AT+PIO31",250L));
                commandList.add(new BleCommand("AT+ADC4?",250L));
                commandList.add(new BleCommand("AT+PIO30",250L));
                bleInstrDoer.bleCommandListApplyStep(commandList,bleTaskStepCompleteListener,TASK_IDX_EXTERNAL_BATTERY,0);
                break;
            case 1:
                // No result stores 0. Otherwise the text between the first and second colon is
                // parsed, so "x:12.4" gives 12.4; a reply with no colon, or with a non-number
                // there, throws instead. Unlike the other read tasks, success is reported only
                // after the value is stored.
                if(previous_result==null || previous_result.get(1)==null){
                    Log.e("SSS", "battery: no result");
                    BlindActivityValor.external_battery_voltage = 0;
                }
                else {
                    System.out.println("SSS BlindValor external battery voltage = " + Float.parseFloat(previous_result.get(1).split(":")[1]));
                    BlindActivityValor.external_battery_voltage = Float.parseFloat(previous_result.get(1).split(":")[1]);
                }
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_EXTERNAL_BATTERY);
                break;
            default:
                Log.e(TAG, "bleBattCheckSteps illegal step:" + step);
        }
    }
}
