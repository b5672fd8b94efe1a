/*
 * Drives a multi-channel blind remote. The device name sets the channel count and the flags for
 * button polarity, signal flashing and reading polarity, and the button polarity then fixes the
 * AT+PIO strings used for the button presses. Up, Stop and Down requests go out over BLE as lists
 * of press and release commands, which can be preceded by a channel-selection sequence built from
 * the static channel_arr. The same Up and Down requests are also serialized to JSON for posted
 * commands and schedules. BLE tasks advance through onBleTaskStepComplete: step 0 builds and sends
 * a list, and step 1 reports the result and clears the shared bleCommands list.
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
import com.NorneRel.Device.DataGson.BlindCmdGson;
import com.NorneRel.Device.DataGson.SchBlindGson;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.google.gson.Gson;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstructions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BlindMultiChannel extends Device {
    private final static String TAG="BlindMultiChannel";
    /**
     * id is only stored and returned by getId and setId; it does not enter any command built here.
     */
    private int id;
    /**
     * Set once from the name in the constructor; buildCmdJson passes it into BlindCmdGson.
     */
    private int channel_num;
    private boolean isSignalFlashing;
    /**
     * isInvertedButton selects the branch of AT strings in init_BleCommand, and isInvertedADCValue
     * flips the threshold test in isChannelOn.
     */
    private boolean isInvertedButton;
    private boolean isInvertedADCValue;
    /**
     * The four static tables map whole-name regular expressions to per-model values; lookups use
     * String.matches, so a pattern must cover the entire name, and the first matching key in
     * HashMap iteration order wins.
     */
    static private HashMap<String, Integer> channelTypesNum = new HashMap<>();
    static private HashMap<String, Boolean> channelTypesInvert;
    static private HashMap<String, Boolean> channelTypesFlashing;
    static private HashMap<String, Boolean> channelTypesADC;

    public static final String TASK_IDX_STOP = "STOP";
    public static final String TASK_IDX_CHANNEL_BTN1 = "CHANNELBTN1";
    public static final String TASK_IDX_CHANNEL_BTN2 = "CHANNELBTN2";
    public static final String TASK_IDX_CHANNEL_BTN3 = "CHANNELBTN3";
    public static final String TASK_IDX_CHANNEL_BTN4 = "CHANNELBTN4";
    public static final String TASK_IDX_CHANNEL_BTN5 = "CHANNELBTN5";
    public static final String TASK_IDX_CHANNEL_LONG_BTN1 = "CHANNELLONGBTN1";
    public static final String TASK_IDX_CHANNEL_BTN_ALL = "CHANNELBTNALL";
    public static final String TASK_IDX_CHANNEL_CUSTOM_BTN = "CHANNELCUSBTN";
    public static final String TASK_IDX_UP = "UP";
    public static final String TASK_IDX_DOWN = "DOWN";
    public static final String TASK_IDX_INSIDETEMPCHECK = "Task_InsideTempCheck";
    public static final String TASK_IDX_SHOW_IN_SCHEDULE_UP = "OPEN";
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_DOWN = "CLOSE";

    /**
     * Maps the schedule texts OPEN and CLOSE to the task indices UP and DOWN; anything else,
     * including a lowercase "open", is logged and yields an empty string, which
     * getScheduleCommand's switch sends to its default branch.
     */
    public static String getTaskIdxFromScheduleText(String showInSchedule) {
        switch (showInSchedule) {
            case TASK_IDX_SHOW_IN_SCHEDULE_UP:
                return TASK_IDX_UP;
            case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN:
                return TASK_IDX_DOWN;
            default:
                Log.e(TAG, "getTaskIdxFromScheduleText: " + showInSchedule);
                return "";
        }
    }

    /**
     * Up and Down are the command names buildCmdJson compares against, with exactly this case, and
     * writes into the JSON through setCommand.
     */
    public static final String DOWN = "Down";
    public static final String STOP = "STOP";
    public static final String UP = "Up";
    public static final String CHANNELBTN1 = "ChannelBtn1";
    public static final String CHANNELBTN2 = "ChannelBtn2";
    public static final String CHANNELBTN3 = "ChannelBtn3";
    public static final String CHANNELBTN4 = "ChannelBtn4";
    public static final String CHANNELBTN5 = "ChannelBtn5";
    public static final String CHANNELBTNALL = "ChannelBtnAll";
    /**
     * Static, so one channel selection is shared by every instance; its entries are the
     * TASK_IDX_CHANNEL_BTN1 to 5 strings, BleChannelCusBtnTaskSteps sorts it in place, and when it
     * is not empty it is played before each Up, Stop and Down press.
     */
    public final static List<String> channel_arr=new ArrayList<String>();

    /**
     * Filled by init_BleCommand from the constructor and null before that; each _DOWN string is
     * the press and each _UP string the release of the same button.
     */
    public String UP_BUTTON_UP;
    public String UP_BUTTON_DOWN;
    public String STOP_BUTTON_UP;
    public String STOP_BUTTON_DOWN;
    public String DOWN_BUTTON_UP;
    public String DOWN_BUTTON_DOWN;
    public String CHANNEL_BUTTON_UP;
    public String CHANNEL_BUTTON_DOWN;
    public String CHANNEL_RESET_BUTTON_UP;
    public String CHANNEL_RESET_BUTTON_DOWN;
    /**
     * One list per instance that the builder methods below append to and bleInstrDoer sends; what
     * it holds depends on which builders ran before it and whether it was cleared.
     */
    ArrayList<BleCommand> bleCommands = new ArrayList<>();
    static {
        // For example "BEC-E12" matches "BEC-E(.*)" and gets 5 channels, while "BEC-X1" matches no
        // key and falls back to 1 in decideChannelNumByName.
        channelTypesNum.put("BEC-D(.*)", 4);
        channelTypesNum.put("BEC-U(.*)", 4);
        channelTypesNum.put("BEC-E(.*)", 5);
        channelTypesNum.put("BEC-F(.*)", 6);
        channelTypesNum.put("Demo(.*)", 5);
        channelTypesNum.put("BND-M(.*)", 6);

        channelTypesInvert = new HashMap<>();
        // The D, E and F models keep the first button polarity; only U models take the inverted AT
        // strings.
        channelTypesInvert.put("BEC-[DEF](.*)", false);
        channelTypesInvert.put("BEC-[U](.*)", true);

        channelTypesFlashing = new HashMap<>();
        // Flashing and the inverted reading apply only to D and U models; every other name falls
        // through to false.
        channelTypesFlashing.put("BEC-[DU](.*)", true);

        channelTypesADC = new HashMap<>();
        channelTypesADC.put("BEC-[DU](.*)", true);
    }

    public BlindMultiChannel(int id, Device device) {
        // super(device) must run first, since every decision below reads getName();
        // init_BleCommand comes last so the button strings exist before any command is built.
        super(device);
        this.id=id;
        channel_num = decideChannelNumByName(getName());
        isInvertedButton = decideChannelInvertedByName(getName());
        isSignalFlashing = decideChannelFlashingByName(getName());
        isInvertedADCValue = decideChannelADCByName(getName());

        Log.d("testa", String.valueOf(channel_num));
        init_BleCommand(isInvertedButton);
    }


    /**
     * Tries each pattern against the whole name and returns the first hit, or 1 when none matches;
     * a null name throws NullPointerException at matches.
     */
    public static int decideChannelNumByName(String name) {
        for (String key : channelTypesNum.keySet()) {
            Log.d(TAG, "decideTypeByName :" + key);
            if (name.matches(key)) {
                return channelTypesNum.get(key);
            }
        }
        Log.d(TAG, "decideChannelByName : unknown type");
        return 1;
    }


    /**
     * Same lookup as decideChannelNumByName with false as the fallback; the two methods after it
     * work the same way on their own tables.
     */
    public static boolean decideChannelInvertedByName(String name) {
        for (String key : channelTypesInvert.keySet()) {
            if (name.matches(key)) {
                return channelTypesInvert.get(key);
            }
        }
        return false;
    }

    public static boolean decideChannelFlashingByName(String name) {
        for (String key : channelTypesFlashing.keySet()) {
            if (name.matches(key)) {
                return channelTypesFlashing.get(key);
            }
        }
        return false;
    }

    public static boolean decideChannelADCByName(String name) {
        for (String key : channelTypesADC.keySet()) {
            if (name.matches(key)) {
                return channelTypesADC.get(key);
            }
        }
        return false;
    }

    /**
     * Reads the number after the first colon of a reply and compares it with 2. For "X:3.1", 3.1
     * gives true normally and false when inverted, and a value of exactly 2 gives false in both
     * modes. A reply without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric
     * value throws NumberFormatException.
     */
    public boolean isChannelOn(String BleResponse) {
        String[] parts = BleResponse.split(":", 2);
        float ADCValue = Float.valueOf(parts[1]);
        if (isInvertedADCValue==true) {
            return ADCValue < 2;
        } else {
            return ADCValue > 2;
        }
    }


    @Override
    public String getScheduleDeviceName() {

        // Replaces "BEC-" with "BC1" and keeps the rest, so "BEC-D7" becomes "BC1D7"; a name
        // without "BEC-" is returned unchanged.
        return getName().replaceAll("BEC-(.*)", "BC1$1");

    }

    /**
     * Accepts both the task indices UP and DOWN and the schedule texts OPEN and CLOSE; any other
     * index is logged, and the JSON is still produced, carrying the command "unrecognized
     * command".
     */
    @Override
    public String getScheduleCommand(String task_index) {
        String cmd = "";
        switch (task_index) {
            case TASK_IDX_UP:
            case TASK_IDX_SHOW_IN_SCHEDULE_UP:
                cmd = "Up";
                break;
            case TASK_IDX_DOWN:
            case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN:
                cmd = "Down";
                break;
            default:
                Log.e(TAG, "getScheduleCommand: wrong task index please check code: " + task_index);
                cmd = "unrecognized command";
        }
        SchBlindGson bcg = new SchBlindGson(Device.decideJsonTypeByName(this.getName()), this.getChannel(), cmd);
        Gson gson = new Gson();
        return gson.toJson(bcg);
    }

    /**
     * Builds the form fields for posting a command: n is fixed to CMDS.JSON, d is the name
     * rewritten as in getScheduleDeviceName, and c carries the JSON from buildCmdJson.
     */
    @Override
    public HashMap<String, String> commandToPostParas(String cmd) {
        HashMap<String, String> postParas = new HashMap<>();
        postParas.put("n", "CMDS.JSON");
        postParas.put("d", this.getName().replaceAll("BEC-(.*)", "BC1$1"));

        postParas.put("c", buildCmdJson(cmd));

        return postParas;
    }

    /**
     * Only "Up" and "Down" add steps, so "UP", "STOP" or any other text leaves the object without
     * a command and it is serialized as constructed. Each step list is the press at 0 and the
     * release at 0.5, each paired with the reply from produceRplBasedCmd; for a non-inverted
     * blind, Up gives "AT+PIO20" with "OK+PIO2:0", then "AT+PIO21" with "OK+PIO2:1".
     */
    public String buildCmdJson(String cmd) {

        BlindCmdGson bcg = new BlindCmdGson(CONFIG.MOBILE_INFO.UUID, this.getName(), Device.decideJsonTypeByName(this.getName()), "Becker", this.getChannel_num());

        switch (cmd) {
            case UP:
                bcg.setCommand(this.getChannel(), UP, 2).appendCmdList(0, UP_BUTTON_DOWN, produceRplBasedCmd(UP_BUTTON_DOWN)).appendCmdList(0.5, UP_BUTTON_UP, produceRplBasedCmd(UP_BUTTON_UP));
                break;
            case DOWN:
                bcg.setCommand(this.getChannel(), DOWN, 2).appendCmdList(0, DOWN_BUTTON_DOWN, produceRplBasedCmd(DOWN_BUTTON_DOWN)).appendCmdList(0.5, DOWN_BUTTON_UP, produceRplBasedCmd(DOWN_BUTTON_UP));
                break;
        }
        Gson gson = new Gson();
        Log.d(TAG, "buildCmdJson : " + gson.toJson(bcg));
        return gson.toJson(bcg);
    }

    // Turns an AT+PIO command into the reply the module is expected to send back
    private String produceRplBasedCmd(final String Cmd) {
        // Only pins 0 to 9, A and B are accepted. For example, "AT+PIOB1" gives "OK+PIOB:1", and any
        // other command gives the text "regex error".
        if (Cmd.matches("AT\\+PIO([0-9AB])([01])")) {
            String result = Cmd.replaceAll("AT\\+PIO([0-9AB])([01])", "OK+PIO$1:$2");
            Log.d(TAG, "produceRplBasedCmd :Regex :" + Cmd);
            return result;
        }
        return "regex error";
    }

    /**
     * Keeps the base row but hides the value, degree, battery, indicator and info views, leaving
     * the type image, type and description shown in Roboto Regular on a black card with rounded
     * corners.
     */
    @Override
    public void showInAdapter(Context mContext, View view) {
        super.showInAdapter(mContext, view);

        LinearLayout _template = (LinearLayout) view.findViewById(R.id.template);

        TextView _degree = (TextView) view.findViewById(R.id.degree);
        TextView _value = (TextView) view.findViewById(R.id.value);
        TextView _type = (TextView) view.findViewById(R.id.type);
        TextView _description = (TextView) view.findViewById(R.id.description);
        ImageView _info_list = (ImageView) view.findViewById(R.id.info_list);

        ImageView _img_type = (ImageView) view.findViewById(R.id.deviceType);
        ImageView _indicator = (ImageView) view.findViewById(R.id.indicator);
        ImageView _battery_level = (ImageView) view.findViewById(R.id.img_battery_level);

        _img_type.setVisibility(View.VISIBLE);
        _indicator.setVisibility(View.INVISIBLE);
        _battery_level.setVisibility(View.INVISIBLE);
        _info_list.setVisibility(View.INVISIBLE);
        _degree.setVisibility(View.INVISIBLE);
        _value.setVisibility(View.INVISIBLE);

        Typeface tfRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        _type.setTypeface(tfRegular);
        _description.setTypeface(tfRegular);


        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(12);
        gd.setColor(mContext.getResources().getColor(R.color.Black));
        LinearLayout _linear = (LinearLayout) view.findViewById(R.id.template);
        _linear.setBackground(gd);

    }

    /**
     * Opens BlindMultiChannelActivity; the Device extra is a new plain Device built from this
     * object rather than the BlindMultiChannel itself, and the zone goes with it.
     */
    @Override
    public void toDeviceActivity(Context mContext, ZoneContentsActivity fa, Zone zone) {
        Intent intent = new Intent(mContext, BlindMultiChannelActivity.class);
        intent.putExtra("Device", new Device(this));
        intent.putExtra("Zone", zone);
        fa.startActivity(intent);
    }

    /**
     * Runs the base handling first, then routes by task index. The channel-button cases ignore
     * step and only rebuild bleCommands, without sending anything or reporting completion; an
     * unknown index reports failure to bleAsyncTaskCompleteListener.
     */
    @Override
    public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result) {
        super.onBleTaskStepComplete(task_index, step, previous_result);
        Log.d(TAG, "onBleTaskStepComplete : " + task_index + ";" + step + " ;");
        switch (task_index) {

            case TASK_IDX_CHANNEL_BTN1:
                BleChannelBtn1TaskSteps();
                break;
            case TASK_IDX_CHANNEL_BTN2:
                BleChannelBtn2TaskSteps();
                break;
            case TASK_IDX_CHANNEL_BTN3:
                BleChannelBtn3TaskSteps();
                break;
            case TASK_IDX_CHANNEL_BTN4:
                BleChannelBtn4TaskSteps();
                break;
            case TASK_IDX_CHANNEL_BTN5:
                BleChannelBtn5TaskSteps();
                break;
            case TASK_IDX_INSIDETEMPCHECK:
                bleInsideTempCheckSteps(step, previous_result);
                break;
            case TASK_IDX_UP:
                BleUPTaskSteps(step, previous_result);
                break;
            case TASK_IDX_STOP:
                BleSTOPTaskSteps(step, previous_result);
                break;
            case TASK_IDX_DOWN:
                BleDOWNTaskSteps(step, previous_result);
                break;
           case TASK_IDX_CHANNEL_BTN_ALL:
                BleChannelBtnAllTaskSteps();
                break;
            case TASK_IDX_CHANNEL_CUSTOM_BTN:
                BleChannelCusBtnTaskSteps(BlindMultiChannel.channel_arr);
                 break;
            case "Task_BattCheck":
                bleBattCheckSteps(step, previous_result);
                // The inside temperature is read along with the battery, as its own task.
                if (step == 0) bleInsideTempCheckSteps(step, previous_result);
                break;
            default:
                Log.e(TAG, "onBleTaskStepComplete: illegal task index: " + task_index);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false, task_index);
        }
    }

    /**
     * Step 0 sends AT+TEMP? in its own local list, so commands waiting in bleCommands are left
     * alone. Step 1 reports success before looking at the reply: a null reply only shows a toast,
     * and otherwise the first entry is parsed and handed to BlindMultiChannelActivity.
     */
    public void bleInsideTempCheckSteps(int step, ArrayList<String> previous_result) {
        ArrayList<BleCommand> bcl = new ArrayList<>();
        switch (step) {
            case 0:
                bcl.add(new BleCommand("AT+TEMP?", 100));
                bleInstrDoer.bleCommandListApplyStep(bcl, bleTaskStepCompleteListener, TASK_IDX_INSIDETEMPCHECK, 0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_INSIDETEMPCHECK);
                if (previous_result == null) {
                    Toast.makeText(mContext, "Failed to read Blind  remote Inside Temperature values.", Toast.LENGTH_SHORT).show();
                } else {
                    BlindMultiChannelActivity.setInsideTemp(BleInstructions.extractInsideTempValue(previous_result.get(0)));
                }
                break;
            default:
                Log.e(TAG, "bleBattCheckSteps illegal step:" + step);
        }
    }


    /**
     * Step 0 lets the channel selection rebuild bleCommands when one is set, appends the Up press
     * (500) and release (20), and sends the whole list as step 0 of TASK_IDX_UP. Step 1 reports
     * success and clears the list for the next task.
     */
    public void BleUPTaskSteps(int step, ArrayList<String> previous_result) {


        switch (step) {
            case 0:
                // When channel_arr is empty the list is not cleared here, so commands left by an
                // earlier channel-button task go out ahead of the Up press.
                if (!BlindMultiChannel.channel_arr.isEmpty()) {
                    BleChannelCusBtnTaskSteps(BlindMultiChannel.channel_arr);
                }
                bleCommands.add(new BleCommand(UP_BUTTON_DOWN, 500));
                bleCommands.add(new BleCommand(UP_BUTTON_UP, 20));
                bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, TASK_IDX_UP, 0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_UP);
                bleCommands.clear();
                break;
            default:
                Log.e(TAG, "BleUPTaskSteps: illegal step: " + step);
        }
    }

    /**
     * Same two steps as BleUPTaskSteps, using the Stop strings and TASK_IDX_STOP.
     */
    public void BleSTOPTaskSteps(int step, ArrayList<String> previous_result) {

        switch (step) {
            case 0:
                if (!BlindMultiChannel.channel_arr.isEmpty()) {
                    BleChannelCusBtnTaskSteps(BlindMultiChannel.channel_arr);
                }
                bleCommands.add(new BleCommand(STOP_BUTTON_DOWN, 500));
                bleCommands.add(new BleCommand(STOP_BUTTON_UP, 20));
                bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, TASK_IDX_STOP, 0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_STOP);
                bleCommands.clear();
                break;
            default:
                Log.e(TAG, "BleSTOPTaskSteps: illegal step: " + step);
        }

    }
    /**
     * Appends the reset press and release; every channel sequence starts with this pair.
     */
    public void BleChannelCmdReset(){
        bleCommands.add(new BleCommand(CHANNEL_RESET_BUTTON_DOWN, 500));
        bleCommands.add(new BleCommand(CHANNEL_RESET_BUTTON_UP, 20));
    }
    /**
     * Appends an Up press and release, both with 500; BleChannelCusBtnTaskSteps places it between
     * selected channels.
     */
    public void BleChannelAddUPCmd(){
        bleCommands.add(new BleCommand(UP_BUTTON_DOWN, 500));
        bleCommands.add(new BleCommand(UP_BUTTON_UP, 500));
    }
    /**
     * Appends one press and release of the channel button; sequences repeat it once per channel
     * step.
     */
    public void BleChannelCmdAdd(){
        bleCommands.add(new BleCommand(CHANNEL_BUTTON_DOWN, 500));
        bleCommands.add(new BleCommand(CHANNEL_BUTTON_UP, 20));
    }

    /**
     * Replaces bleCommands with the reset pair plus one channel pair, four commands in all. Like
     * the other channel-button builders it only fills the list, which is sent only if a later Up,
     * Stop or Down step runs while channel_arr is empty.
     */
    public void BleChannelBtn1TaskSteps() {
        bleCommands.clear();
        BleChannelCmdReset();
        BleChannelCmdAdd();
    }

    /**
     * Reset plus two channel pairs, 2 + 2×2 = 6 commands; the Btn3, Btn4 and Btn5 builders follow
     * with 3, 4 and 5 pairs.
     */
    public void BleChannelBtn2TaskSteps() {
        bleCommands.clear();
        BleChannelCmdReset();
        for (int i = 0; i < 2; i++) {
            BleChannelCmdAdd();
        }
    }

    public void BleChannelBtn3TaskSteps() {
        bleCommands.clear();
        BleChannelCmdReset();
        for (int i = 0; i < 3; i++) {
            BleChannelCmdAdd();
        }
    }

    public void BleChannelBtn4TaskSteps() {
        bleCommands.clear();
        BleChannelCmdReset();
        for (int i = 0; i < 4; i++) {
            BleChannelCmdAdd();
        }
    }
    public void BleChannelBtn5TaskSteps() {
        bleCommands.clear();
        BleChannelCmdReset();
        for (int i = 0; i < 5; i++) {
            BleChannelCmdAdd();
        }
    }

    /**
     * Reset plus six channel pairs, 14 commands in all.
     */
    public void BleChannelBtnAllTaskSteps() {
        bleCommands.clear();
        BleChannelCmdReset();
        for (int i = 0; i < 6; i++) {
            BleChannelCmdAdd();
        }
    }

    // Steps through the sorted channel selection, pressing the channel button
    // only as often as needed from the previously selected channel
    public void BleChannelCusBtnTaskSteps(List channel_arr_list) {
        // Clearing first drops anything queued earlier, so callers must append their Up, Stop or
        // Down pair only after this returns.
        bleCommands.clear();
        // Sorts in place, which reorders the shared channel_arr; the strings compare character by
        // character, so CHANNELBTN1 to 5 end up in ascending order. Elements are cast to String
        // below.
        Collections.sort(channel_arr_list);
        BleChannelCmdReset();
        boolean btn1Complete=false;
        boolean btn2Complete=false;
        boolean btn3Complete=false;
        boolean btn4Complete=false;
        // Trace for CHANNELBTN3 and CHANNELBTN1, sorted to BTN1 then BTN3: BTN1 at index 0 adds
        // one channel pair, and BTN3 adds an Up pair and, with btn2Complete false, three channel
        // pairs, giving 2 + 2 + 2 + 6 = 12 commands.
        for (int i = 0; i < channel_arr_list.size(); i++) {
            String output = (String) channel_arr_list.get(i);
                    switch (output) {
                        case "CHANNELBTN1":
                            // Every entry after the first is preceded by an Up press and release.
                            if (i!=0) {
                                BleChannelAddUPCmd();
                            }
                            BleChannelCmdAdd();
                            btn1Complete=true;
                            break;
                        case "CHANNELBTN2":
                            if (i!=0) {
                                BleChannelAddUPCmd();
                            }

                            if (btn1Complete==true){
                                for (int j = 0; j < 2; j++) {
                                    BleChannelCmdAdd();
                                }}
                            else{
                            for (int j = 0; j < 2; j++) {
                                BleChannelCmdAdd();
                            }}
                            btn2Complete=true;
                            break;
                        case "CHANNELBTN3":
                            if (i!=0) {
                                BleChannelAddUPCmd();
                        }
                            // Two presses follow an earlier CHANNELBTN2, otherwise three.
                            if (btn2Complete==true){
                                for (int j = 0; j < 2; j++) {
                                    BleChannelCmdAdd();
                                }}
                            else{
                                for (int j = 0; j < 3; j++) {
                                    BleChannelCmdAdd();
                                }}
                            btn3Complete=true;
                            break;
                        case "CHANNELBTN4":
                            if (i!=0) {
                            BleChannelAddUPCmd();
                        }
                            // The count drops as the highest earlier channel rises: 2 after BTN3,
                            // 3 after BTN2, else 4; for example BTN2 then BTN4 gives two channel
                            // pairs, then an Up pair and three channel pairs.
                            if (btn3Complete==true){
                            for (int j = 0; j < 2; j++) {
                                BleChannelCmdAdd();
                            }}
                            else if (btn2Complete==true){
                                for (int j = 0; j < 3; j++) {
                                    BleChannelCmdAdd();
                                }}
                            else{
                                for (int j = 0; j < 4; j++) {
                                    BleChannelCmdAdd();
                                }}
                            btn4Complete=true;
                            break;
                        case "CHANNELBTN5":
                            if (i!=0) {
                            BleChannelAddUPCmd();
                        }
                            // Likewise for BTN5: 2, 3 or 4 presses after BTN4, BTN3 or BTN2,
                            // checked in that order, and 5 otherwise.
                            if (btn4Complete==true){
                            for (int j = 0; j < 2; j++) {
                                BleChannelCmdAdd();
                            }}
                            else if (btn3Complete==true){
                            for (int j = 0; j < 3; j++) {
                                BleChannelCmdAdd();
                            }}
                            else if (btn2Complete==true){
                            for (int j = 0; j < 4; j++) {
                                BleChannelCmdAdd();
                            }}
                            else{
                            for (int j = 0; j < 5; j++) {
                                BleChannelCmdAdd();
                            }}
                            break;
                        // An entry matching no channel string adds nothing.
                        default:
                            break;
                    }


        }
    }

    /**
     * Same two steps as BleUPTaskSteps, using the Down strings and TASK_IDX_DOWN.
     */
    public void BleDOWNTaskSteps(int step, ArrayList<String> previous_result) {
        switch (step) {
            case 0:
                if (!BlindMultiChannel.channel_arr.isEmpty()) {
                    BleChannelCusBtnTaskSteps(BlindMultiChannel.channel_arr);
                }
                bleCommands.add(new BleCommand(DOWN_BUTTON_DOWN, 500));
                bleCommands.add(new BleCommand(DOWN_BUTTON_UP, 20));
                bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, TASK_IDX_DOWN, 0);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_DOWN);
                bleCommands.clear();
                break;
            default:
                Log.e(TAG, "BleDOWNTaskSteps: illegal step: " + step);
        }
    }


    /**
     * Adds OPEN and CLOSE to the base options; these are the texts that getTaskIdxFromScheduleText
     * and getScheduleCommand accept.
     */
    @Override
    public ArrayList<String> getAvailScheduleOptions() {
        ArrayList<String> rlt = super.getAvailScheduleOptions();
        rlt.add(TASK_IDX_SHOW_IN_SCHEDULE_UP);
        rlt.add(TASK_IDX_SHOWN_IN_SCHEDULE_DOWN);
        return rlt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannel_num() {
        return channel_num;
    }

    public void setChannel_num(int channel_num) {
        this.channel_num = channel_num;
    }

    public boolean getIsSignalFlashing() {
        return isSignalFlashing;
    }

    /**
     * Fills the AT command strings for each button. In the first branch a trailing 0 is the press
     * and 1 the release. The second branch mirrors pins 2, 3, 4, 5 and 7 to B, A, 9, 8 and 6, with
     * that polarity reversed.
     */
    public void init_BleCommand(Boolean isInvertedButton) {
        // The constructor passes the value from decideChannelInvertedByName, so only names
        // matching the BEC-U pattern take the else branch.
        if (!isInvertedButton) {
            String input = getName();
            // Split the name between its letter prefix and its number
            String[] parts = input.split("(?<=\\D)(?=\\d)");
            // For "BEC-D7" the parts are "BEC-D" and "7". A name with no digit following a
            // non-digit yields a single part, and only that part is printed.
            System.out.println(parts[0]);
            if (parts.length > 1) {
                System.out.println(parts[1]);
            }
            UP_BUTTON_UP = "AT+PIO21";
            UP_BUTTON_DOWN = "AT+PIO20";

            STOP_BUTTON_UP = "AT+PIO31";
            STOP_BUTTON_DOWN = "AT+PIO30";

            DOWN_BUTTON_UP = "AT+PIO41";
            DOWN_BUTTON_DOWN = "AT+PIO40";

            CHANNEL_BUTTON_UP = "AT+PIO51";
            CHANNEL_BUTTON_DOWN = "AT+PIO50";

            CHANNEL_RESET_BUTTON_UP = "AT+PIO71";
            CHANNEL_RESET_BUTTON_DOWN = "AT+PIO70";
        } else {
            UP_BUTTON_UP = "AT+PIOB0";
            UP_BUTTON_DOWN = "AT+PIOB1";

            STOP_BUTTON_UP = "AT+PIOA0";
            STOP_BUTTON_DOWN = "AT+PIOA1";

            DOWN_BUTTON_UP = "AT+PIO90";
            DOWN_BUTTON_DOWN = "AT+PIO91";

            CHANNEL_BUTTON_UP = "AT+PIO80";
            CHANNEL_BUTTON_DOWN = "AT+PIO81";

            CHANNEL_RESET_BUTTON_UP = "AT+PIO60";
            CHANNEL_RESET_BUTTON_DOWN = "AT+PIO61";
        }
    }

}
