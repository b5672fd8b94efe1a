/*
 * Models one blind channel: it builds JSON payloads for posting commands and schedules, and it
 * runs BLE command sequences as numbered steps. For posted commands, commandToPostParas calls
 * buildCmdJson, which pairs each button string with the reply that produceRplBasedCmd predicts for
 * it. For BLE, deviceViewAsyncTask stores the context, the BleInstrDoer and the completion
 * listener, then enters onBleTaskStepComplete at step 0. That method sends each task index to its
 * step handler. At step 0 a handler queues commands and passes this object as the step listener.
 * Step 1 reports the result to the completion listener. The constructor picks the button strings
 * once, from the device name, and later task replies update CHECK_Power_BTN_STATUS.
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
import java.util.Iterator;

/**
 * Also acts as its own BLE step listener, so every queued command list calls back into
 * onBleTaskStepComplete on this instance.
 */
public class BlindWeatherSmart extends Device
        implements
        BleTaskStepCompleteListener
        {

            public static final String TAG = "BlindWeatherSmart";


            /**
             * Set from the constructor argument; in this class it is only read and written through
             * getId and setId.
             */
            private int id ;



            /**
             * Decided once at construction from the name and passed to init_BleCommand, which
             * selects the button command set.
             */
            private boolean isInverted;

            /**
             * true by forced if pattern matched else by default (false).
             */

            private static HashMap<String,Boolean> channelTypesInvert = new HashMap<>();
            static {
                // String.matches needs the whole name to match, so the name must start with
                // "BEC-T": "BEC-T5" maps to inverted, while "BEC-5" matches no key and falls back
                // to false.
                channelTypesInvert.put("BEC-[T](.*)", true);
            }

            /**
             * super(device) runs first because getName, used for the inversion check and the BND
             * prefix test, reads state the base class sets up. Without init_BleCommand the button
             * strings stay null.
             */
            public BlindWeatherSmart(int id, Device device) {
                super(device);

                this.id = id ;
                isInverted = decideChannelInvertedByName(this.getName());
                init_BleCommand(isInverted);

            }



            /**
             * Stays null until an inside-temperature or STOP task receives replies; it then holds
             * the second reply string of that task.
             */
            public String CHECK_Power_BTN_STATUS = null;
            /**
             * Filled only by init_BleCommand. buildCmdJson uses the UP and DOWN pairs; the STOP
             * pair is set but not read in this class.
             */
            public String UP_BUTTON_UP;
            public String UP_BUTTON_DOWN;
            public String STOP_BUTTON_UP;
            public String STOP_BUTTON_DOWN;
            public String DOWN_BUTTON_UP;
            public String DOWN_BUTTON_DOWN;

            /**
             * The UP, DOWN and STOP values are the task indexes that onBleTaskStepComplete
             * dispatches on. OPEN and CLOSE are the labels offered to the schedule list.
             */
            public static final String TASK_IDX_UP = "UP";
            public static final String TASK_IDX_DOWN = "DOWN";
            public static final String TASK_IDX_STOP = "STOP";
            public static final String TASK_IDX_SHOW_IN_SCHEDULE_UP = "OPEN";
            public static final String TASK_IDX_SHOWN_IN_SCHEDULE_DOWN = "CLOSE";

            public static   final String TASK_LIGHT = "LIGHT";
            public static final String TASK_LOW = "LOW";
            public static final String TASK_HIGH = "HIGH";


            public static final String TASK_IDX_INSIDETEMPCHECK = "Task_InsideTempCheck";
            /**
             * Command words matched by buildCmdJson. They differ in case from TASK_IDX_UP and
             * TASK_IDX_DOWN, so "UP" matches neither case there.
             */
            public static final String UP = "Up";
            public static final String DOWN = "Down";
            public static final String STOP = "STOP";

            /**
             * Handed to bleInstrDoer with each command list so that the queued step reports back
             * into this object.
             */
            BleTaskStepCompleteListener bleTaskStepCompleteListener = this;


            @Override
            public HashMap<String, String> commandToPostParas(String command) {
                HashMap<String,String> postParas = new HashMap<>();
                postParas.put("n", "CMDS.JSON");      //JSON file name
                // The device name is rewritten by regex: "BEC-T5" becomes "BC1T5", and a name
                // without "BEC-" is sent unchanged.
                postParas.put("d",
                        this.getName().replaceAll("BEC-(.*)", "BC1$1"));     //device name
                postParas.put("c", buildCmdJson(command));  //command
                return postParas;
            }

            @Override
            public String getScheduleDeviceName() {
                // Uses the same rewrite as the "d" post parameter, so scheduled and direct
                // commands address the device by the same name.
                return this.getName().replaceAll("BEC-(.*)", "BC1$1");
            }

            @Override
            public String getScheduleCommand(String task_index) {
                // UP and DOWN pass through unchanged, while the labels OPEN and CLOSE become "Up"
                // and "Down". An unknown index is logged and still serialized, with "unrecognized
                // command" as its command.
                String cmd ;
                switch(task_index){
                    case TASK_IDX_UP: cmd = TASK_IDX_UP;
                        break;
                    case TASK_IDX_DOWN: cmd = TASK_IDX_DOWN;
                        break;
                    case TASK_IDX_SHOW_IN_SCHEDULE_UP: cmd = "Up";
                        break;
                    case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN: cmd = "Down";
                        break;
                    default:
                        Log.e(TAG, "getScheduleCommand: wrong task index please check code");
                        cmd = "unrecognized command";
                        break;

                }

                // The JSON type comes from the name and the channel from the base device, so two
                // channels of one device yield different payloads.
                SchBlindGson setting = new SchBlindGson(
                        Device.decideJsonTypeByName(getName()), this.getChannel(), cmd);

                return new Gson().toJson(setting);
            }

            /**
             * Reverses the schedule labels: "OPEN" gives "UP" and "CLOSE" gives "DOWN". Any other
             * text is logged and gives an empty string.
             */
            public static String getTaskIdxFromScheduleText(String showInSchedule){
                String task_idx ;
                switch (showInSchedule){
                    case TASK_IDX_SHOW_IN_SCHEDULE_UP:task_idx = TASK_IDX_UP;break;
                    case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN:task_idx = TASK_IDX_DOWN;break;
                    default:
                        Log.e(TAG, "getTaskIdxFromScheduleText: " + showInSchedule );
                        task_idx = "";
                        break;
                }
                return task_idx;

            }

            /**
             * Returns the value of the first pattern that fully matches the key, or false if none
             * does. HashMap iteration order is unspecified, which only matters once patterns
             * overlap. A null key throws NullPointerException at matches.
             */
            public static boolean decideChannelInvertedByName(String channelKey){
                final Iterator<String> iterator = channelTypesInvert.keySet().iterator();
                while( iterator.hasNext() ){
                    String key = iterator.next();
                    if(channelKey.matches(key)){
                        return channelTypesInvert.get(key);
                    }
                }
                return false;
            }


            /**
             * Only "Up" and "Down" add a command. Any other word, such as "STOP" or "UP",
             * serializes the base object with no command set.
             */
            public String buildCmdJson(String command){

                Log.e(TAG, "buildCmdJson: check CONFIG UUID: " + CONFIG.MOBILE_INFO.UUID );
                BlindCmdGson blindCommand = new BlindCmdGson(
                        CONFIG.MOBILE_INFO.UUID,
                        this.getName(),
                        Device.decideJsonTypeByName(getName()),
                        "Becker",
                        1);


                switch (command){
                    case UP:
                        // Two entries in order: the *_BUTTON_DOWN string at offset 0.0, then the
                        // *_BUTTON_UP string at offset 0.5. Each carries the reply that
                        // produceRplBasedCmd predicts for it.
                        blindCommand.setCommand(1, UP, 2)
                                .appendCmdList(0.0, UP_BUTTON_DOWN, produceRplBasedCmd(UP_BUTTON_DOWN))
                                .appendCmdList(0.5, UP_BUTTON_UP, produceRplBasedCmd(UP_BUTTON_UP));
                        break;
                    case DOWN:
                        blindCommand.setCommand(1, DOWN, 2)
                                .appendCmdList(0.0, DOWN_BUTTON_DOWN,
                                        produceRplBasedCmd(DOWN_BUTTON_DOWN))
                                .appendCmdList(0.5, DOWN_BUTTON_UP,
                                        produceRplBasedCmd(DOWN_BUTTON_UP));
                        break;
                }

                Gson gson = new Gson();
                // toJson runs twice, once for the log line and once for the result; the two calls
                // give identical strings because nothing changes in between.
                Log.d(TAG, "buildCmdJson : "+ gson.toJson(blindCommand));

                return gson.toJson(blindCommand);
            }


            /**
             * Turns an "AT+PIO<pin><level>" string into the reply it expects: "AT+PIO21" gives
             * "OK+PIO2:1" and "AT+PIOB0" gives "OK+PIOB:0". Input of any other shape, such as
             * "1Y2N", returns "regex error". A null argument throws NullPointerException.
             */
            private String produceRplBasedCmd(final String Cmd) {

                String res ="regex error";

                if (Cmd.matches("AT\\+PIO([0-9AB])([01])")){
                    res = Cmd.replaceAll("AT\\+PIO([0-9AB])([01])","OK+PIO$1:$2");
                    Log.d(TAG, "produceRplBasedCmd :Regex :" + Cmd );
                }

                return res;
            }


            @Override
            public void showInAdapter(Context mContext, View mView) {
                // The base class fills the shared row first; the lines below then hide the
                // indicator, battery, settings, degree and value views that this device does not
                // use.
                super.showInAdapter(mContext,mView);

                LinearLayout template = (LinearLayout) mView.findViewById(R.id.template);
                TextView degreeText = (TextView) mView.findViewById(R.id.degree);
                TextView valueText = (TextView) mView.findViewById(R.id.value);
                TextView  typeText = ((TextView) mView.findViewById(R.id.type));
                TextView  descriptionText = ((TextView) mView.findViewById(R.id.description));

                ImageView settingIcon = (ImageView) mView.findViewById(R.id.info_list);

                ImageView imageViewDeviceType = (ImageView) mView.findViewById(R.id.deviceType);

                ImageView indicator = (ImageView) mView.findViewById(R.id.indicator);
                ImageView img_battery_level = (ImageView) mView.findViewById(R.id.img_battery_level);
                imageViewDeviceType.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.INVISIBLE);
                img_battery_level.setVisibility(View.INVISIBLE);
                settingIcon.setVisibility(View.INVISIBLE);
                degreeText.setVisibility(View.INVISIBLE);
                valueText.setVisibility(View.INVISIBLE);

                // The typeface is loaded from assets again on each call, so every row it binds
                // repeats the load.
                Typeface TitleFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
                typeText.setTypeface(TitleFont);
                descriptionText.setTypeface(TitleFont);

                // Gives the row template a black background with rounded corners of radius 12.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(12);
                shape.setColor(mContext.getResources().getColor(R.color.Black));
                ((LinearLayout) mView.findViewById(R.id.template)).setBackground(shape);


            }



             @Override
             public void toDeviceActivity(Context mContext, ZoneContentsActivity mActivity, Zone mZone) {
                 Log.e(TAG, "toDeviceActivity: go to weather smart");
                 // The extra under "Device" is a new Device built from this one, not this subclass
                 // instance. The zone travels under "Zone".
                 Intent intent = new Intent(mContext, BlindActivityWeatherSmart.class);
                 intent.putExtra("Device", new Device(this));
                 intent.putExtra("Zone", mZone);
                 mActivity.startActivity(intent);
             }



            @Override
            public ArrayList<String> getAvailScheduleOptions() {
                // OPEN comes before CLOSE; getTaskIdxFromScheduleText maps these same labels back
                // to task indexes.
                ArrayList<String> scheduleOptions = new ArrayList<>();
                scheduleOptions.add(TASK_IDX_SHOW_IN_SCHEDULE_UP);
                scheduleOptions.add(TASK_IDX_SHOWN_IN_SCHEDULE_DOWN);
                return scheduleOptions;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }


            /**
             * Three sets are possible. Inverted names use pins B, A and 9. Other names whose first
             * dash segment is "BND" (for example "BND-3") get "1Y2N"/"1N2N" for UP. All other
             * names use pins 2, 3 and 4. In the inverted set each *_UP string ends in 0 and each
             * *_DOWN in 1, the reverse of the pin 2 to 4 strings.
             */
            public void init_BleCommand(Boolean isInverted) {
                if(!isInverted) {
                    // Only BEC-T names are inverted, so a BND name always reaches this branch.
                    String [] list =  this.getName().split("-");
                    Log.d("test",list[0]);
                    if(list[0].equals("BND")){
                        UP_BUTTON_UP = "1Y2N";
                        UP_BUTTON_DOWN = "1N2N";

                        STOP_BUTTON_UP = "AT+PIO31";
                        STOP_BUTTON_DOWN = "AT+PIO30";

                        DOWN_BUTTON_UP = "AT+PIO41";
                        DOWN_BUTTON_DOWN = "AT+PIO40";
                    }else {
                        UP_BUTTON_UP = "AT+PIO21";
                        UP_BUTTON_DOWN = "AT+PIO20";

                        STOP_BUTTON_UP = "AT+PIO31";
                        STOP_BUTTON_DOWN = "AT+PIO30";

                        DOWN_BUTTON_UP = "AT+PIO41";
                        DOWN_BUTTON_DOWN = "AT+PIO40";
                    }
                }else{
                    UP_BUTTON_UP = "AT+PIOB0";
                    UP_BUTTON_DOWN = "AT+PIOB1";

                    STOP_BUTTON_UP = "AT+PIOA0";
                    STOP_BUTTON_DOWN = "AT+PIOA1";

                    DOWN_BUTTON_UP = "AT+PIO90";
                    DOWN_BUTTON_DOWN = "AT+PIO91";

                }
            }



            @Override
            public void deviceViewAsyncTask(Context mContext, BleInstrDoer bleInstrDoer,
                                            BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener,
                                            String task_idx) {
                // These fields must be set before the step handlers run, because each handler uses
                // bleInstrDoer and bleAsyncTaskCompleteListener. Step 0 then starts at once, on
                // the caller's thread, with no previous result.
                this.mContext = mContext;
                this.bleInstrDoer = bleInstrDoer;
                this.bleAsyncTaskCompleteListener = bleAsyncTaskCompleteListener;
                onBleTaskStepComplete(task_idx,0,null);
            }




            @Override
            public void onBleTaskStepComplete(String task_idx, int nextTaskStep, ArrayList<String> previous_result) {
                // The base class sees every step first; after that the switch routes by task
                // index. "Task_BattCheck" goes to the base class handler, and an unknown index
                // reports failure to the completion listener.
                super.onBleTaskStepComplete(task_idx,nextTaskStep,previous_result);
                Log.d(TAG, "onBleTaskStepComplete : "+ task_idx + ";"+nextTaskStep+" ;");

                System.out.println("test value " + previous_result);


                switch(task_idx){
                    case TASK_IDX_UP: BleUPTaskSteps(nextTaskStep,previous_result);
                        break;
                    case TASK_LOW: bleLowSteps(nextTaskStep,previous_result);
                        break;
                    case TASK_IDX_DOWN: BleDOWNTaskSteps(nextTaskStep, previous_result);
                        break;
                    case TASK_HIGH:bleHighSteps(nextTaskStep,previous_result);
                        break;
                    case TASK_IDX_STOP: BleSTOPTaskSteps(nextTaskStep, previous_result);
                        break;

                    case TASK_IDX_INSIDETEMPCHECK: bleInsideTempCheckSteps(nextTaskStep, previous_result);
                        break;
                    case "Task_BattCheck": super.bleBattCheckSteps(nextTaskStep,previous_result);
                        break;
                    default:
                        Log.e(TAG, "onBleTaskStepComplete: illegal task index: " + task_idx );
                        bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(
                                false,task_idx);
                        break;
                }
            }

            /**
             * Step 0 queues the single command "2Y" with 20 as its breakTime. Step 1 reports
             * success without looking at previous_result.
             */
            public void bleHighSteps(int nextTaskStep, ArrayList<String> previous_result) {
                ArrayList<BleCommand> cmds = new ArrayList<>();
                switch (nextTaskStep) {
                    case 0:
                        int breakTime = 20;
                        cmds.add(new BleCommand("2Y", breakTime));
                        bleInstrDoer.bleCommandListApplyStep(cmds, bleTaskStepCompleteListener,
                                TASK_HIGH, 0);
                        break;


                    case 1:
                        bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_HIGH);
                        break;

                    default:
                        Log.e(TAG, "BleUPTaskSteps: illegal step: " + nextTaskStep );
                }
            }

            /**
             * Same two steps as bleHighSteps, but the queued command is "2N".
             */
            public void bleLowSteps(int nextTaskStep, ArrayList<String> previous_result) {
                ArrayList<BleCommand> cmds = new ArrayList<>();
                switch (nextTaskStep) {
                    case 0:
                        int breakTime = 20;
                        cmds.add(new BleCommand("2N", breakTime));
                        bleInstrDoer.bleCommandListApplyStep(cmds, bleTaskStepCompleteListener,
                                TASK_LOW, 0);
                        break;


                    case 1:
                        bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_LOW);
                        break;

                    default:
                        Log.e(TAG, "BleUPTaskSteps: illegal step: " + nextTaskStep );
                }
            }






            public void bleInsideTempCheckSteps(int nextTaskStep, ArrayList<String> previous_result) {
                ArrayList<BleCommand> cmds ;

                switch (nextTaskStep){
                    case 0: cmds = new ArrayList<>();
                        // Both queries are sent in one list, so step 1 gets their replies in the
                        // same order: the temperature reply at index 0 and the data reply at index
                        // 1.
                        cmds.add(new BleCommand("AT+TEMP?", 100));
                        cmds.add(new BleCommand("AT+DATA?", 100));

                        bleInstrDoer.bleCommandListApplyStep(cmds, bleTaskStepCompleteListener, TASK_IDX_INSIDETEMPCHECK, 0);

                        break;

                    case 1:
                        // A null result means failure: the listener is told and a short toast is
                        // shown through the stored context. A non-null list needs at least two
                        // entries, or get(1) throws IndexOutOfBoundsException.
                        if(previous_result == null){
                            bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false, TASK_IDX_INSIDETEMPCHECK);
                            Toast.makeText(mContext, "Failed to read Blind  remote Inside Temperature values.", Toast.LENGTH_SHORT).show();
                        }else {
                            // Success is reported before the status string and the inside
                            // temperature are updated, so the listener still sees the old values
                            // at that point.
                            bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_INSIDETEMPCHECK);
                            CHECK_Power_BTN_STATUS = previous_result.get(1);
                            System.out.println("SSS INSIDE TEMP" + CHECK_Power_BTN_STATUS );
                            BlindActivityWeatherSmart.setInsideTemp(BleInstructions.extractInsideTempValue(previous_result.get(0)));
                        }
                        break;

                    default:
                        Log.e(TAG, "bleBattCheckSteps illegal step:" + nextTaskStep);
                }
            }




            public void BleUPTaskSteps(int nextTaskStep, ArrayList<String> previous_result){
                ArrayList<BleCommand> cmds ;

                switch (nextTaskStep) {

                    case 0:
                        cmds = new ArrayList<>();
                        // The fixed string "1Y2Y" is sent here, not the UP_BUTTON_* fields, so
                        // init_BleCommand has no effect on this BLE path.
                        cmds.add(new BleCommand("1Y2Y", 20));
                        bleInstrDoer.bleCommandListApplyStep(cmds, bleTaskStepCompleteListener, TASK_IDX_UP, 0);
                        break;

                    case 1:
                        bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,TASK_IDX_UP);
                        break;

                    default:

                        Log.e(TAG, "BleUPTaskSteps: illegal step: " + nextTaskStep );

                }
            }

            public void BleDOWNTaskSteps(int nextTaskStep, ArrayList<String> previous_result) {
                ArrayList<BleCommand> cmds ;

                switch (nextTaskStep){
                    case 0: cmds = new ArrayList<>();
                        // Sends the fixed string "1N2N", whatever init_BleCommand chose for
                        // DOWN_BUTTON_*.
                        cmds.add(new BleCommand("1N2N", 20));
                        bleInstrDoer.bleCommandListApplyStep(cmds, bleTaskStepCompleteListener,
                                TASK_IDX_DOWN, 0);

                        break;

                    case 1:
                        bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,
                                TASK_IDX_DOWN);
                        break;

                    default:
                        Log.e(TAG, "BleDOWNTaskSteps: illegal step: " + nextTaskStep );
                }

            }

            public void BleSTOPTaskSteps(int nextTaskStep, ArrayList<String> previous_result) {
                ArrayList<BleCommand> cmds ;

                switch (nextTaskStep){
                    case 0: cmds = new ArrayList<>();

                        // The same query is queued twice; at step 1 the stored status comes from
                        // the reply at index 1.
                        cmds.add(new BleCommand("AT+DATA?",100));
                        cmds.add(new BleCommand("AT+DATA?",100));

                        bleInstrDoer.bleCommandListApplyStep(cmds,
                                bleTaskStepCompleteListener, TASK_IDX_STOP, 0);

                        break;

                    case 1:

                        // Success is reported even when previous_result is null. The status is
                        // only updated when there are replies, and that needs at least two
                        // entries.
                        bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,
                                TASK_IDX_STOP);
                        if (previous_result!=null){
                            CHECK_Power_BTN_STATUS = previous_result.get(1);
                            System.out.println("SSS STOP" + CHECK_Power_BTN_STATUS );
                        }
                        break;

                    default:
                        Log.e(TAG, "BleSTOPTaskSteps: illegal step: " + nextTaskStep );
                }

            }


            }
