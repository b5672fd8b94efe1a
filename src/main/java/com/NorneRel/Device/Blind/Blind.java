/*
 * Represents a Bluetooth-controlled blind or fire-control device. It turns user actions into timed
 * lists of AT command strings run by a BleInstrDoer, and builds JSON payloads for cloud and
 * schedule use. The constructor picks one of two pin layouts from the device name, and the up,
 * down and stop commands read those strings. deviceViewAsyncTask stores the context, doer and
 * completion listener, then either submits a STAR-TREK list directly or enters
 * onBleTaskStepComplete with step 0. Results return through onBleTaskStepComplete, where step 1
 * finishes most tasks by notifying the stored listener, so deviceViewAsyncTask must run before any
 * step method.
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

/**
 *
 * Responding to actions of top level view adapter of Blind Devices.
 * Should be modified according to the real remote device system.
 *
 * All command strings should be edited to the specific format of real devices.
 *
 */

public class Blind extends Device implements BleTaskStepCompleteListener  {

    /**
     * Passed as the step listener to every bleCommandListApplyStep call in this class, so the doer
     * reports each step back to this object's onBleTaskStepComplete.
     */
    final BleTaskStepCompleteListener bleTaskStepCompleteListener = this;
    /**
     * Flags for commandProcessing: ON selects the up sequence, and any other value, such as OFF,
     * selects the down sequence.
     */
    public static final int ON = 1;
    public static final int OFF = 0;
    /**
     * The battery level like under which the battery of device
     * will be considered critical
     */
    public static final int BATTERY_CRITICAL_LEVEL = 60;

    /**
     * Maps a full-name regex to whether names matching it use the inverted pin layout;
     * decideChannelInvertedByName returns the value of the first key that matches.
     */
    private static HashMap<String,Boolean> channelTypesInvert = new HashMap<>();

    static {
        // This is the only entry, so only names beginning with BEC-T are inverted: BEC-T12
        // matches, while BEC-A12 falls through to false.
        channelTypesInvert.put("BEC-[T](.*)", true);
    }

    public static String TAG = "Blind";

    /**
     * Any task index containing this text takes the STAR-TREK path in both deviceViewAsyncTask and
     * onBleTaskStepComplete, whatever else the index says.
     */
    public static final String STAR_TREK_MARK = "STAR-TREK";
    /**
     * Local id kept apart from getDeviceID, which deviceInfoToString prints instead.
     */
    private int id;
    // mode of the attached thermostat, this value need to be updated every time when the star track screen opens
    private int starTrekThermostatMode;
    /**
     * Set once in the constructor from the name; init_BleCommand uses it to choose the pin layout.
     */
    private boolean isInverted;
    // task indices of the movements and checks
    public static final String TASK_IDX_UP = "UP";
    public static final String TASK_IDX_DOWN = "DOWN";
    public static final String TASK_IDX_STOP = "STOP";
    public static final String TASK_IDX_STATUS = "STATUS";
    /**
     * OPEN and CLOSE are the schedule options offered by getAvailScheduleOptions;
     * getScheduleCommand maps them to the Up and Down words rather than to UP and DOWN.
     */
    public static final String TASK_IDX_SHOW_IN_SCHEDULE_UP = "OPEN";
    public static final String TASK_IDX_SHOWN_IN_SCHEDULE_DOWN = "CLOSE";
    public static final String TASK_IDX_INSIDETEMPCHECK = "Task_InsideTempCheck";

    /**
     * Callers append the level as one trailing digit, e.g. this prefix plus 3, and
     * deviceViewAsyncTask reads only the last character back as the number.
     */
    public static final String TASK_STARTREK_FLAME_LEVEL = STAR_TREK_MARK + " TASK Change FLAME level to ";
    public static final String TASK_STARTREK_FAN_LEVEL = STAR_TREK_MARK + " TASK Change FAN level to ";
    public static final String TASK_STARTREK_LIGHT_LEVEL = STAR_TREK_MARK + " TASK Change LIGHT level to ";
    public static final String TASK_SPLIT_FIRE = STAR_TREK_MARK + " TASK Split fire ";
    public static final String TASK_STARTREK_THERMO_SWITCH = STAR_TREK_MARK + " TASK Thermostat button ";
    public static final String TASK_AUX = STAR_TREK_MARK + " TASK AUX ";
    /**
     * Expects a two-digit suffix such as 72, which deviceViewAsyncTask reads from the last two
     * characters.
     */
    public static final String TASK_ADJUST_TEMPERATURE = STAR_TREK_MARK + " TASK TEMPERATURE ";

    public static int attempt_id;
    public static int attempt_id_up;

    /**
     * Button command strings filled by init_BleCommand from the constructor; each button has a
     * DOWN and an UP string, and every sender here sends the DOWN one first.
     */
    public String UP_BUTTON_UP;
    public String UP_BUTTON_DOWN;
    public String STOP_BUTTON_UP;
    public String STOP_BUTTON_DOWN;
    public String DOWN_BUTTON_UP;
    public String DOWN_BUTTON_DOWN;

    /**
     * move down without stop
     */
    public final static String DOWN = "Down";
    /**
     * move up without stop
     */
    public final static String UP = "Up";
    /**
     * Stop the blind when it's moving
     */
    public final static String STOP = "STOP";

    /**
     * super(d) has to run first because both the inversion check and init_BleCommand read
     * getName(), and init_BleCommand needs isInverted already set.
     */
    public Blind (int id, Device d) {
        super(d);
        this.id = id;
        isInverted = decideChannelInvertedByName(getName());
        init_BleCommand(isInverted);
    }


    /**
     * Tests the whole name against each key with String.matches, so a key must describe the full
     * name; a name that matches no key counts as not inverted.
     */
    public static boolean decideChannelInvertedByName(String model)
    {
        boolean result;
        for(String regex : channelTypesInvert.keySet()) {
            if (model.matches(regex)) {
                result = channelTypesInvert.get(regex);
                return result;
            }
        }
        return false;
    }
    // initiate the putting down info and save it to the hashmap tasksParameters
    @Override
    public HashMap<String, String> commandToPostParas(String realCmd)
    {
        HashMap<String, String> tasksParameters = new HashMap<>();
        // Create a new widget for GSON to make interface with the Cloud
        // the application is about to storage all the information in JSON file
        // and send it to the cloud
        // in this case, Gson Instance should not be changed ,
        // inputs need to be modified only

        // Cloud from IGLOO depend on the tag "n", "d" and "c" to analyze the input
        // n refers to the file name
        String scriptName = "CMDS.JSON";
        // d refers to device
        String deviceName = getName();
        // for honeywell, need to transfer the name for matching
        String tempDeviceName = deviceName.replaceAll("BEC-(.*)", "BC1$1");
        // c refers to command in the form of length + serialized json string
        // In this case, the json string is formed by 3 tags and their values,
        // and will be put down by the add method of HashMap
        String jsonCmd = buildCmdJson(realCmd);
        // For a device named BEC-T12 and the command Up, d becomes BC1T12 and c is the Up JSON
        // from buildCmdJson.
        tasksParameters.put("n",scriptName);
        tasksParameters.put("d",tempDeviceName);
        tasksParameters.put("c",jsonCmd);

        return tasksParameters;
    }
    // equal to the substitute for the custom name
    @Override
    public String getScheduleDeviceName() {
        // Same rewrite as commandToPostParas; the unanchored regex replaces BEC- and everything
        // after it, so BEC-T12 becomes BC1T12, and a name without BEC- comes back unchanged.
        return getName().replaceAll("BEC-(.*)", "BC1$1");
    }
    // transfer user's specific command into simplify one for creditable device
    @Override
    public String getScheduleCommand(String task_index) {
        String commandTorun;
        // STATUS, UP and DOWN pass through as the same uppercase index, while OPEN and CLOSE
        // become the Up and Down words used by buildCmdJson; an unknown index is logged but still
        // serialized with the placeholder text.
        switch (task_index) {
            case TASK_IDX_STATUS:
                commandTorun = TASK_IDX_STATUS;
                break;
            case TASK_IDX_UP:
                commandTorun = TASK_IDX_UP;
                break;
            case TASK_IDX_DOWN:
                commandTorun = TASK_IDX_DOWN;
                break;
            case TASK_IDX_SHOW_IN_SCHEDULE_UP:
                commandTorun = UP;
                break;
            case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN:
                commandTorun = DOWN;
                break;
            default:
                Log.e(TAG, "getScheduleCommand: wrong task index please check code");
                commandTorun = "unrecognized command";
                break;
        }
        String task_type = decideJsonTypeByName(getName());
        // The HashMap part can be shown as a String and can be edited but should have the same style like this
        // what it does is just to put the command into the specific environment
        SchBlindGson schBlindGs  = new SchBlindGson(task_type, getChannel(), commandTorun);
        return new Gson().toJson(schBlindGs);
    }
    /**
     * This method will take a simplified command, then edit it and change it to a long json command
     * the process will feed as specific filed of GSON library
     */
    public String buildCmdJson(String blindCmd) {
        Log.e(TAG, "buildCmdJson: check CONFIG UUID: " + CONFIG.MOBILE_INFO.UUID);
        // The mobile UUID from CONFIG becomes the channel id of the JSON, and the full device name
        // is passed as the serial number.
        String channelId = CONFIG.MOBILE_INFO.UUID;
        String SN = this.getName();
        String type = decideJsonTypeByName(this.getName());
        // Initialize for creating json command
        BlindCmdGson blindCommand = new BlindCmdGson(channelId, SN ,type, "Becker", 1);
        // Only Up and Down add commands: each appends the button DOWN string at 0 and the button
        // UP string at 0.5, each paired with its OK+PIO form. Any other value, STOP included,
        // leaves only the constructor fields in the JSON.
        switch (blindCmd){
            case UP:
                blindCommand.setCommand(1, "Up", 2)
                        .appendCmdList(0, UP_BUTTON_DOWN, produceRplBasedCmd(UP_BUTTON_DOWN))
                        .appendCmdList(0.5, UP_BUTTON_UP, produceRplBasedCmd(UP_BUTTON_UP));
                break;
            case DOWN:
                blindCommand.setCommand(1, "Down", 2)
                        .appendCmdList(0, DOWN_BUTTON_DOWN, produceRplBasedCmd(DOWN_BUTTON_DOWN))
                        .appendCmdList(0.5, DOWN_BUTTON_UP, produceRplBasedCmd(DOWN_BUTTON_UP));
                break;
        }
        Gson gson = new Gson();
        Log.d(TAG, "buildCmdJson : " + gson.toJson(blindCommand));
        return gson.toJson(blindCommand);
    }

    /**
     * Rewrites a pin command into its OK form, e.g. AT+PIO20 becomes OK+PIO2:0 and AT+PIOB1
     * becomes OK+PIOB:1. The character class covers the up and down pins of both layouts; any
     * other input returns the text regex error.
     */
    private String produceRplBasedCmd(final String Cmd){
        // Need to make a better design to escape from this special case
        if(Cmd.matches("AT\\+PIO([BA9842])([01])")){
            String RplCmd = Cmd.replaceAll("AT\\+PIO([BA9842])([01])", "OK+PIO$1:$2");
            Log.d(TAG, "produceRplBasedCmd :Regex :" + Cmd);
            return RplCmd;
        }
        return "regex error";
    }
    // different interface create for the listView
    @Override
    public void showInAdapter(Context mContext, View mView){
        // The base class fills the shared row first; this override then hides the temperature,
        // value, battery, indicator and settings views, leaving the device-type icon visible.
        super.showInAdapter(mContext, mView);


        LinearLayout template = (LinearLayout) mView.findViewById(R.id.template);

        TextView tempLabel = (TextView) mView.findViewById(R.id.degree);
        TextView valueLabel = (TextView) mView.findViewById(R.id.value);

        TextView typeLabel = (TextView) mView.findViewById(R.id.type);
        TextView descriptionLabel = (TextView) mView.findViewById(R.id.description);
        // The font is loaded from assets on each call and applied to the type and description
        // labels only.
        Typeface lightText = Typeface.createFromAsset(mContext.getAssets() , "fonts/Roboto-Regular.ttf");

        ImageView SettingButton = (ImageView) mView.findViewById(R.id.info_list);
        ImageView ic_blinds = (ImageView) mView.findViewById(R.id.deviceType);
        ImageView firemode = (ImageView) mView.findViewById(R.id.indicator);
        ImageView ImgBatteryIcon = (ImageView) mView.findViewById(R.id.img_battery_level);

        ic_blinds.setVisibility(View.VISIBLE);
        firemode.setVisibility(View.INVISIBLE);
        ImgBatteryIcon.setVisibility(View.INVISIBLE);
        SettingButton.setVisibility(View.INVISIBLE);
        tempLabel.setVisibility(View.INVISIBLE);
        valueLabel.setVisibility(View.INVISIBLE);

        typeLabel.setTypeface(lightText);
        descriptionLabel.setTypeface(lightText);

        // The template row gets a black background with a corner radius of 12 pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12f);
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.Black));
        LinearLayout text = (LinearLayout) mView.findViewById(R.id.template);
        text.setBackground(gradientDrawable);
    }

    /**
     * Start device activity according to the type of the device
     * @param mContext
     * @param zoneContentsActivity
     * @param zone
     */
    @Override
    public void toDeviceActivity(Context mContext, ZoneContentsActivity zoneContentsActivity, Zone zone) {
        // to blind activity
        Intent intent;
        // The text before the first hyphen picks the screen, e.g. WB2-01 gives WB2. The Realfyre
        // Series model check runs first and wins over the prefix checks.
        String model = this.getName().split("-")[0];
        if(this.getModel().equals("Realfyre Series")){
            System.out.println("SSS INTO FBM");
            intent = new Intent(mContext, BlindActivityFirebug.class);
            // Each branch passes a Device constructed from this object, plus the zone, as intent
            // extras.
            Device d = new Device(this);
            intent.putExtra("Device",d);
            intent.putExtra("Zone",zone);
            zoneContentsActivity.startActivity(intent);
        } else if ( Device.getStarTrackModels().contains(model)) {
            intent = new Intent(mContext , StarTrackDeviceScreen.class);
            Device d = new Device(this);
            intent.putExtra("Device",d);
            intent.putExtra("Zone",zone);
            zoneContentsActivity.startActivity(intent);
        } else if (model.equals("WB2")) {
            intent = new Intent(mContext, BlindActivity.class);
            intent.putExtra("Device", new Device(this));
            intent.putExtra("Zone", zone);
            zoneContentsActivity.startActivity(intent);
        } else {
            // Any other prefix opens no screen; only an error is logged.
            Log.e(TAG, "toDeviceActivity: Unsupported device" + model);
        }
    }

    @Override
    public ArrayList<String> getAvailScheduleOptions() {
        // These two indices are the ones getScheduleCommand turns into the Up and Down commands.
        ArrayList<String> aliexpress = new ArrayList<String>();
        aliexpress.add(TASK_IDX_SHOW_IN_SCHEDULE_UP);
        aliexpress.add(TASK_IDX_SHOWN_IN_SCHEDULE_DOWN);
        return aliexpress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void init_BleCommand(Boolean isInverted) {
        // Normal layout uses pins 2, 3 and 4 for up, stop and down, with digit 0 ending each DOWN
        // string and 1 ending each UP string.
        if (!isInverted) {
            if (this.getName().split("-")[0].equals("BND")) {
                UP_BUTTON_UP = "AT+PIO21" ;
                UP_BUTTON_DOWN = "AT+PIO20";
                STOP_BUTTON_UP = "AT+PIO31";
                STOP_BUTTON_DOWN = "AT+PIO30";
                DOWN_BUTTON_UP = "AT+PIO41";
                DOWN_BUTTON_DOWN = "AT+PIO40";
            }
            else {
                UP_BUTTON_UP = "AT+PIO21" ;
                UP_BUTTON_DOWN = "AT+PIO20";
                STOP_BUTTON_UP = "AT+PIO31";
                STOP_BUTTON_DOWN = "AT+PIO30";
                DOWN_BUTTON_UP = "AT+PIO41";
                DOWN_BUTTON_DOWN = "AT+PIO40";
            }
        }
        else {
            // Inverted layout uses pins B, A and 9 and swaps the digits, so each DOWN string ends
            // in 1 and each UP string ends in 0.
            UP_BUTTON_UP = "AT+PIOB0" ;
            UP_BUTTON_DOWN = "AT+PIOB1";
            STOP_BUTTON_UP = "AT+PIOA0";
            STOP_BUTTON_DOWN = "AT+PIOA1";
            DOWN_BUTTON_UP = "AT+PIO90";
            DOWN_BUTTON_DOWN = "AT+PIO91";
        }
    }

    public void initiateStarTrekCommand(int starTrekThermoMode, Context mContext, BleInstrDoer bleInstrDoer,
                                        BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener, String taskIndex) {
        // Stored before dispatch because the flame, fan and light builders read it to decide
        // whether to prepend a PIO60/PIO61 pair.
        this.starTrekThermostatMode = starTrekThermoMode;
        this.deviceViewAsyncTask(mContext, bleInstrDoer, bleAsyncTaskCompleteListener, taskIndex);
    }


    @Override
    public void deviceViewAsyncTask(Context mContext, BleInstrDoer bleInstrDoer,
                                    BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener,
                                    String task_index) {
        // The step methods and completion callbacks read these three fields later, so they are
        // replaced on every call.
        this.mContext = mContext;
        this.bleInstrDoer = bleInstrDoer;
        this.bleAsyncTaskCompleteListener = bleAsyncTaskCompleteListener;
        // Matching uses contains, and each STAR-TREK prefix is distinct, so at most one branch
        // runs. The suffix is read with Integer.parseInt, which throws NumberFormatException when
        // the trailing characters are not digits.
        if (task_index.contains(STAR_TREK_MARK)) {
            if(task_index.contains(TASK_STARTREK_FLAME_LEVEL)) {
                // Only the last character is read, e.g. an index ending in 4 gives level 4, so a
                // level above 9 cannot be expressed.
                int fan_level = Integer.parseInt(task_index.substring(task_index.length() - 1));
                System.out.println("SSS in processing FLAME level is " + fan_level);
                flameLevelTaskOnStart(fan_level, task_index);
            }
            else if (task_index.contains(TASK_STARTREK_FAN_LEVEL)) {
                int fan_level = Integer.parseInt(task_index.substring(task_index.length() - 1));
                System.out.println("SSS in processing the FAN level is " + fan_level);
                fanLevelTaskOnStart(fan_level, task_index);
            }
            else if (task_index.contains(TASK_STARTREK_LIGHT_LEVEL)) {
                int fan_level = Integer.parseInt(task_index.substring(task_index.length() - 1));
                System.out.println("SSS in processing the LIGHT level is " + fan_level);
                lightLevelTaskOnStart(fan_level, task_index);
            }
            else if (task_index.contains(TASK_STARTREK_THERMO_SWITCH)) {
                System.out.println("SSS in processing the THERMOSTAT SWITCH");
                int mode_difference = Integer.parseInt(task_index.substring(task_index.length() - 1));
                thermoModeTaskOnStart(mode_difference, task_index);
            }
            else if (task_index.contains(TASK_SPLIT_FIRE)) {
                int split_on_off = Integer.parseInt(task_index.substring(task_index.length() - 1));
                splitFireTaskOnStart(split_on_off,task_index);
            }
            else if (task_index.contains(TASK_AUX)) {
                int aux_on_off = Integer.parseInt(task_index.substring(task_index.length() - 1));
                auxTaskOnStart(aux_on_off, task_index);
            }
            else if (task_index.contains(TASK_ADJUST_TEMPERATURE)) {
                // Two trailing characters are read, so TEMPERATURE 72 gives 72, while a one-digit
                // value would bring in the preceding space and fail to parse.
                int temperature_level = Integer.parseInt(task_index.substring(task_index.length() - 2));
                temperatureTask(temperature_level, task_index);
            }
            else
                Log.e(TAG, "deviceViewAsyncTask: There is something wrong with the TASK INDEX , " + task_index);
        } else {
            // Movement, status and check tasks start here by entering the step callback with step
            // 0 and no result, which dispatches to the matching step method.
            onBleTaskStepComplete(task_index, 0, null);
        }
    }

    public void temperatureTask(int temperature_level, String task_index) {
        // The printed interval is only logged. The list holds PIO40 with 14500, then PIO41 with
        // 20, then 95 minus the level PIO50/PIO51 pairs.
        System.out.println("SSS The new temperature is " + temperature_level +
                " new down trip interval is " + (95 - temperature_level) * 250L);
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        // "the plus or the minus is the highest level or the lowest level"

        bleCommands.add(new BleCommand("AT+PIO40", 14500));
        bleCommands.add(new BleCommand("AT+PIO41", 20));
        // Example: level 72 gives 23 pairs, so 48 commands in total; a level of 95 or more adds no
        // pairs.
        for (int i = 0; i < 95 - temperature_level; i ++) {
            bleCommands.add(new BleCommand("AT+PIO50", 80));
            bleCommands.add(new BleCommand("AT+PIO51", 700));
        }
        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    public void auxTaskOnStart(int aux_on_off, String task_index) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        // Four PIO60/PIO61 pairs come first, plus one more when the value is 2 or 3, then
        // PIO40/PIO41 for 1 or 3 and PIO50/PIO51 otherwise. Example: 3 gives five pairs plus
        // PIO40/PIO41, 12 commands; 0 gives four pairs plus PIO50/PIO51, 10 commands.
        int mode_difference = 4;
        for (int i = 0; i < mode_difference; i ++ ){
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        if (aux_on_off == 2 || aux_on_off == 3) {
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        if (aux_on_off == 1 || aux_on_off == 3) {
            for (int i = 0; i < 1; i++) {
                bleCommands.add(new BleCommand("AT+PIO40", 500));
                bleCommands.add(new BleCommand("AT+PIO41", 20));
            }
        }
        else {
            for (int i = 0; i < 1; i++) {
                bleCommands.add(new BleCommand("AT+PIO50", 500));
                bleCommands.add(new BleCommand("AT+PIO51", 20));
            }
        }
        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    public void splitFireTaskOnStart(int thermo_button, String task_index) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        // Same shape as auxTaskOnStart but with three base PIO60/PIO61 pairs; e.g. 2 gives four
        // pairs then PIO50/PIO51, 10 commands, and 1 gives three pairs then PIO40/PIO41, 8
        // commands.
        int mode_difference = 3;
        for (int i = 0; i < mode_difference; i ++) {
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        if (thermo_button == 2 || thermo_button == 3) {
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        if (thermo_button == 1 || thermo_button == 3) {
            for (int i = 0; i < 1; i++) {
                bleCommands.add(new BleCommand("AT+PIO40", 500));
                bleCommands.add(new BleCommand("AT+PIO41", 20));
            }
        }
        else {
            for (int i = 0; i < 1; i++) {
                bleCommands.add(new BleCommand("AT+PIO50", 500));
                bleCommands.add(new BleCommand("AT+PIO51", 20));
            }
        }
        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    // 0 refers to task begin  1 refers to task complete
    @Override
    public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result) {
        // The base class sees every step before dispatch. Every STAR-TREK task shares one
        // completion handler whatever its kind, while other indices must equal a known constant
        // exactly.
        super.onBleTaskStepComplete(task_index, step, previous_result);
        Log.d(TAG, "onBleTaskStepComplete : " + task_index + ";" + step + " ;" );
        // They are all step 0 and 1
        if(task_index.contains(STAR_TREK_MARK)){
            bleStarTrekFlameLevelTaskOnComplete(step, previous_result, task_index);
            return;
        }
        switch (task_index){
            case TASK_IDX_UP:
                BleUPTaskSteps(step,previous_result);
                break;
            case TASK_IDX_STOP:
                BleSTOPTaskSteps(step,previous_result);
                break;
            case TASK_IDX_DOWN:
                BleDOWNTaskSteps(step,previous_result);
                break;
            case TASK_IDX_STATUS:
                BleSTATUSTaskSteps(step,previous_result);
                break;
            case TASK_IDX_INSIDETEMPCHECK:
                bleInsideTempCheckSteps(step,previous_result);
                break;
            // Battery checks are left to the base class's step handler.
            case "Task_BattCheck":
                super.bleBattCheckSteps(step,previous_result);
                break;
            default:
                Log.e(TAG, "onBleTaskStepComplete: illegal task index: " + task_index);
                Log.v("FIND2", "onBleTaskStepComplete: illegal task index: "+ task_index);
                // An unknown index is reported to the listener as a failed task.
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false, task_index);
        }
    }

    // presses the thermostat button once per mode step
    public void thermoModeTaskOnStart(int mode_difference, String task_index) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        Log.d(TAG, "thermoModeTaskOnStart: task_index = " + task_index + "The mode diff is "+ mode_difference);
        // Each mode step adds one PIO30/PIO31 pair, so a difference of 2 gives four commands and 0
        // submits an empty list.
        for (int i = 0; i < mode_difference; i ++) {
            bleCommands.add(new BleCommand("AT+PIO30", 1000));
            bleCommands.add(new BleCommand("AT+PIO31", 300));
        }
        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    /**
     * @param mode_difference : from the highest value to the current one
     * @param task_index: like" STAR_TREK FLAME LEVEL 0"
     */
    public void flameLevelTaskOnStart(int mode_difference, String task_index) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        // "the plus or the minus is the highest level or the lowest level"
        if (this.starTrekThermostatMode == 1) {
            // need to switch first
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        bleCommands.add(new BleCommand("AT+PIO40", 1500));
        bleCommands.add(new BleCommand("AT+PIO41", 20));

        // The PIO50 value falls as the level rises: level 2 gives (6 - 2) * 250 = 1000, level 6
        // gives 0 and level 0 gives 1500.
        bleCommands.add(new BleCommand("AT+PIO50", (6 - mode_difference) * 250L));
        bleCommands.add(new BleCommand("AT+PIO51", 20));

        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    public void fanLevelTaskOnStart(int mode_difference, String task_index) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        // Fan differs from flame by one extra PIO60/PIO61 pair before PIO40, so with mode 1 two
        // pairs come first.
        int extra_mode_click = 1;
        if (this.starTrekThermostatMode == 1) {
            // need to switch first
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        for (int i = 0; i < extra_mode_click; i ++ ){
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        bleCommands.add(new BleCommand("AT+PIO40", 1500));
        bleCommands.add(new BleCommand("AT+PIO41", 20));

        bleCommands.add(new BleCommand("AT+PIO50", (6 - mode_difference) * 250L));
        bleCommands.add(new BleCommand("AT+PIO51", 20));

        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    public void lightLevelTaskOnStart(int mode_difference, String task_index) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        // mode difference need to be known ahead of time
        // "the plus or the minus is the highest level or the lowest level"
        int extra_mode_click = 2;
        if (this.starTrekThermostatMode == 1 ) {
            // need to switch first
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        // Light adds two extra pairs, three in all when the mode is 1, and uses the same (6 -
        // level) * 250 value for PIO50 as flame and fan.
        for (int i = 0; i < extra_mode_click; i ++ ){
            bleCommands.add(new BleCommand("AT+PIO60", 600));
            bleCommands.add(new BleCommand("AT+PIO61", 300));
        }
        bleCommands.add(new BleCommand("AT+PIO40", 1500));
        bleCommands.add(new BleCommand("AT+PIO41", 20));
        bleCommands.add(new BleCommand("AT+PIO50", (6 - mode_difference) * 250L));
        bleCommands.add(new BleCommand("AT+PIO51", 20));

        bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, task_index, 0);
    }

    public void bleStarTrekFlameLevelTaskOnComplete(int step, ArrayList<String> previous_result, String task_index) {
        switch (step) {
            // Step 0 does nothing here because the command list was already submitted from
            // deviceViewAsyncTask.
            case 0:
                break;
            case 1:
                if(previous_result == null)
                    Log.v("QQQ","TTTT up : null");
                else
                    Log.v("QQQ","TTTT up : " + previous_result.toString());
                // Success is reported even when no result came back; the result is only logged.
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true,task_index);
                break;
            default:
                Log.e(TAG, "BleUPTaskSteps: illegal step: " + step);
                break;
        }
    }
    public void bleInsideTempCheckSteps(int step, ArrayList<String> previous_result) {

        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        switch (step) {
            case 0:
                // Step 0 queries the temperature and submits it under the check index, so the
                // reply comes back to this same method.
                bleCommands.add(new BleCommand("AT+TEMP?", 100));
                bleInstrDoer.bleCommandListApplyStep(bleCommands, bleTaskStepCompleteListener, TASK_IDX_INSIDETEMPCHECK, 0);
                break;
            case 1:
                // Success is reported before the result is checked, so the listener is notified
                // even when the read failed, and only the toast shows the failure.
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_INSIDETEMPCHECK);


                if (previous_result == null) {
                    Toast.makeText(mContext, "Failed to read Blind  remote Inside Temperature values.",
                            Toast.LENGTH_SHORT).show();
                    Log.v("QQQ", "fTemp: no result");
                } else {
                    // need to use update method to change the displaying temperature

                    float insideTemp = BleInstructions.extractInsideTempValue(previous_result.get(0));
                    // Only Realfyre Series, star-track and WB2 models have a screen that receives
                    // the value. For other names the reading is dropped.
                    String model = this.getName().split("-")[0];
                    if(this.getModel().equals("Realfyre Series")) {
                        BlindActivityFirebug.setInsideTemp(insideTemp);
                    }else if (Device.getStarTrackModels().contains(model)) {
                        StarTrackDeviceScreen.setInsideTemp(insideTemp);
                    }else if (model.equals("WB2")) {
                        BlindActivity.setInsideTemp(insideTemp);
                    }
                }
                break;
            default:
                Log.e(TAG, "bleBattCheckSteps illegal step:" + step);
        }
    }

    // 0 refers to task begin  1 refers to task complete
    public void BleUPTaskSteps(int step, ArrayList<String> previous_result) {
        switch (step) {
            case 0:
                // Step 0 builds and submits the up list through commandProcessing, which reuses
                // the UP index so step 1 returns here.
                commandProcessing(ON);
                break;
            case 1:
                if(previous_result == null)
                    Log.v("QQQ","TTTT up : null");
                else
                    Log.v("QQQ","TTTT up : " + previous_result.toString());
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_UP);
                break;
            default:
                Log.e(TAG, "BleUPTaskSteps: illegal step: " + step);
                break;
        }

    }

    public void BleSTATUSTaskSteps(int step, ArrayList<String> previous_result) {
        switch (step) {
            case 0:
                Log.v("FIND2","pass BleSTATUSTaskSteps");
                ArrayList<BleCommand> bleCommands = new ArrayList<>();
                // AT+AFTC? is queried under the status index; at step 1 its reply goes to
                // fireStateController before success is reported.
                bleCommands.add(new BleCommand("AT+AFTC?",250));
                bleInstrDoer.bleCommandListApplyStep(bleCommands,
                        bleTaskStepCompleteListener,
                        TASK_IDX_STATUS,
                        0);
                Log.v("QQQ","List = " + toCommString(bleCommands) );
                break;
            case 1:
                fireStateController(previous_result);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_STATUS);
                break;
            default:
                Log.e(TAG, "BleUPTaskSteps: illegal step: " + step);
                break;
        }
    }
    public void BleSTOPTaskSteps(int step, ArrayList<String> previous_result) {
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        switch (step) {
            case 0:
                    // Stop sends the stop button's DOWN string with 500, then its UP string with
                    // 20; step 1 also refreshes the fire state from the reply.
                    bleCommands.add(new BleCommand(STOP_BUTTON_DOWN,500));
                    bleCommands.add(new BleCommand(STOP_BUTTON_UP,20));
                    bleInstrDoer.bleCommandListApplyStep(bleCommands,
                        bleTaskStepCompleteListener,
                        TASK_IDX_STOP,
                        0);
                break;
            case 1:
                fireStateController(previous_result);
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_STOP);
                break;
            default:
                Log.e(TAG, "BleSTOPTaskSteps: illegal step: " + step);
                break;
        }
    }
    public void BleDOWNTaskSteps(int step, ArrayList<String> previous_result) {
        switch (step) {
            case 0:
                // Unlike up and stop, step 1 here reports success without reading the reply.
                commandProcessing(OFF);
                break;
            case 1:
                bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_DOWN);
                break;
            default:
                Log.e(TAG, "BleDOWNTaskSteps: illegal step: " + step);
                break;
        }
    }

    /**
     * Realfyre Series models get three fixed commands, AT+PIO21, AT+AFTC3FF and AT+BEFC3FF for ON
     * and their 20 and 000 counterparts otherwise; other models use the layout strings from
     * init_BleCommand. The list is submitted under the UP or DOWN index, so its steps return to
     * the matching step method.
     */
    public void commandProcessing(int onFlag) {
        String deviceType = this.getName().split("-")[0];
        ArrayList<BleCommand> bleCommands = new ArrayList<>();
        if (onFlag == ON ) {
            if (this.getModel().equals("Realfyre Series")) {
                bleCommands.add(new BleCommand("AT+PIO21",250));
                bleCommands.add(new BleCommand("AT+AFTC3FF",250));
                bleCommands.add(new BleCommand("AT+BEFC3FF",250));
            }
            else {
                // up
                bleCommands.add(new BleCommand(UP_BUTTON_DOWN,500L));
                bleCommands.add(new BleCommand(UP_BUTTON_UP,20));
            }
            bleInstrDoer.bleCommandListApplyStep(bleCommands,
                    bleTaskStepCompleteListener,
                    TASK_IDX_UP,
                    0);
        }
        else {
            if (this.getModel().equals("Realfyre Series")) {
                bleCommands.add(new BleCommand("AT+PIO20",250));
                bleCommands.add(new BleCommand("AT+AFTC000",250));
                bleCommands.add(new BleCommand("AT+BEFC000",250));
            }
            else {
                bleCommands.add(new BleCommand(DOWN_BUTTON_DOWN,500L));
                bleCommands.add(new BleCommand(DOWN_BUTTON_UP,20));
            }
            bleInstrDoer.bleCommandListApplyStep(bleCommands,
                    bleTaskStepCompleteListener,
                    TASK_IDX_DOWN,
                    0);
        }
    }

    public String toCommString (ArrayList<BleCommand> Cmds) {
        // Builds a log string: a leading plus sign and space, then each command's toString joined
        // with no separator.
        String cmd = "+ ";
        for (BleCommand c : Cmds) {
            cmd += c.toString();

        }
        return cmd;
    }

    public void fireStateController (ArrayList<String> previous_result) {
        // A missing reply shows a toast and sets the Firebug screen state to NO STATE; otherwise
        // only the first reply line is passed on.
        if (previous_result == null) {
            Toast.makeText(mContext, "Failed to read Blind  remote Inside Temperature values.",
                    Toast.LENGTH_SHORT).show();
            Log.v("QQQ", "state: no result");
            BlindActivityFirebug.realFireState("NO STATE");
        }
        else {
            Log.v("QQQ", "fireStateController : " + previous_result.toString() );
            BlindActivityFirebug.realFireState(previous_result.get(0));
        }
    }

    public String deviceInfoToString() {
        // Three lines: the short desc, the description, and the id from getDeviceID rather than
        // the local id field.
        return  " " + getDesc() + " \n"
                + "description:" + getDescription() + " \n" + "id = " + getDeviceID();
    }
}
