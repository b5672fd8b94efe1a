/*
 * A Device subclass for a hub that carries Wi-Fi setup and network scanning over BLE as
 * step-driven tasks. deviceViewAsyncTask stores the context, BLE doer and completion listener,
 * then enters onBleTaskStepComplete at step 0. For WIFIHUB and SCANWIFIHUB, step 0 sends a command
 * with this object as step listener, and step 1 reports to the completion listener. The network
 * name and password are static, so all instances share the values the activity sets before
 * starting WIFIHUB. Static helpers map schedule labels to task indices and decide from the device
 * name whether the inverted PIO command set applies.
 */
package com.NorneRel.Device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.BleAsyncInterface.BleTaskStepCompleteListener;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstrDoer;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiController extends Device implements BleTaskStepCompleteListener {


	/**
	 * Command strings filled by init_BleCommand according to the name and the inversion flag.
	 */
	public String UP_BUTTON_UP;
	public String UP_BUTTON_DOWN;
	public String STOP_BUTTON_UP;
	public String STOP_BUTTON_DOWN;
	public String DOWN_BUTTON_UP;
	public String DOWN_BUTTON_DOWN;
    public String WIFI_SCAN_NETWORK;
    public String WIFI_SCAN;
	/**
	 * Static and shared by all instances; read only when WIFIHUB step 0 builds its command.
	 */
	public static String WIFI_SSID = null;
	public static String WIFI_SSID_PASSWORD = null;
    private int id;
    public static final String UP = "Up";
    public static final String DOWN = "Down";
    public static final String STOP = "STOP";

	public static String TAG = "WifiController";

	/**
	 * Passed to the BLE doer as step listener, so replies come back to this object's
	 * onBleTaskStepComplete.
	 */
	BleTaskStepCompleteListener bleTaskStepCompleteListener = this;

	public static final String TASK_IDX_INSIDETEMPCHECK = "Task_InsideTempCheck";

    public static final String TASK_IDX_UP = "UP";
	public static final String TASK_IDX_DOWN = "DOWN";
	public static final String TASK_IDX_STOP = "STOP";
    public static final String TASK_IDX_WifiHub = "WIFIHUB";
	public static final String TASK_IDX_ScanWifiHub = "SCANWIFIHUB";
	public static final String TASK_IDX_SHOWN_IN_SCHEDULE_DOWN = "CLOSE";
	public static final String TASK_IDX_SHOW_IN_SCHEDULE_UP = "OPEN";
    public String CHECK_Power_BTN_STATUS = null;

	private boolean isInverted;
	/**
	 * Keys are regular expressions matched against the whole device name.
	 */
	private static HashMap<String, Boolean> channelTypesInvert
			= new HashMap<String,Boolean>();


	static{
		// names matching this pattern use the inverted channel commands
		channelTypesInvert.put("BEC-[T](.*)", true);
	}
	/**
	 * Maps schedule labels to task indices: "OPEN" gives "UP", "CLOSE" gives "DOWN", and any other
	 * label is logged and gives an empty string.
	 */
	public static String getTaskIdxFromScheduleText(String ca){
		String task_idx;
		switch(ca){
		case TASK_IDX_SHOW_IN_SCHEDULE_UP:
				task_idx = TASK_IDX_UP;
				break;
		case TASK_IDX_SHOWN_IN_SCHEDULE_DOWN:
				task_idx = TASK_IDX_DOWN;
				break;
		default:
				Log.e(TAG, "getTaskIdxFromScheduleText: " + ca);
				task_idx = "";
				break;
		}
		return task_idx;
	}
	public static boolean decideChannelInvertedByName(String channel_name){
		for(String entry: channelTypesInvert.keySet()){
			// String.matches needs the whole name to fit, so "BEC-T12" is inverted while "HUB-01"
			// and "XBEC-T1" are not; a name fitting no key returns false.
			if(channel_name.matches(entry)){
				return channelTypesInvert.get(entry);
			}
		}
		return false;
	}


	public WifiController(int id, Device dev ){
		super(dev);
		this.id = id;
		// Inversion is decided first because init_BleCommand picks its command strings from it.
		isInverted = decideChannelInvertedByName(getName());
        init_BleCommand(isInverted);

	}

	@Override
	public HashMap<String, String> commandToPostParas(String command) {
		// The command argument is not used; "d" rewrites a "BEC-" name, so "BEC-T5" becomes
		// "BC1T5", while names without "BEC-" pass unchanged.
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("n", "CMDS.JSON");
		paras.put("d", getName().replaceAll("BEC-(.*)", "BC1$1"));
		return paras;
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public ArrayList<String> getAvailScheduleOptions() {
        ArrayList<String> avail_options = new ArrayList<String>();
        avail_options.add(TASK_IDX_SHOW_IN_SCHEDULE_UP);
        avail_options.add(TASK_IDX_SHOWN_IN_SCHEDULE_DOWN);
        return avail_options;
    }

	public void init_BleCommand(Boolean isInverted) {
		if(!isInverted){
			// Non-inverted names use the text before the first hyphen; a "HUB" prefix gets the
			// same codes as other names except UP_BUTTON_UP, which is not assigned there.
			String name = getName().split("-")[0];
			Log.d("test", name);

				if(name.equals("HUB")) {
					UP_BUTTON_DOWN = "AT+PIO20";
					STOP_BUTTON_UP = "AT+PIO31";
					STOP_BUTTON_DOWN = "AT+PIO30";
					DOWN_BUTTON_UP = "AT+PIO41";
					DOWN_BUTTON_DOWN = "AT+PIO40";
				}
				else {
					UP_BUTTON_UP = "AT+PIO21";
					UP_BUTTON_DOWN = "AT+PIO20";
					STOP_BUTTON_UP = "AT+PIO31";
					STOP_BUTTON_DOWN = "AT+PIO30";
					DOWN_BUTTON_UP = "AT+PIO41";
					DOWN_BUTTON_DOWN = "AT+PIO40";
				}
		}
		else{
			// Inverted names use a separate set of PIO codes for all six button states.
			UP_BUTTON_UP = "AT+PIOB0";
			UP_BUTTON_DOWN = "AT+PIOB1";
			STOP_BUTTON_UP = "AT+PIOA0";
			STOP_BUTTON_DOWN = "AT+PIOA1";
			DOWN_BUTTON_UP = "AT+PIO90";
			DOWN_BUTTON_DOWN = "AT+PIO91";
		}
	}


	@Override
	public String getScheduleDeviceName(){
		// Same "BEC-" to "BC1" rewrite as the "d" post parameter.
		return getName().replaceAll("BEC-(.*)", "BC1$1");
	}

	@Override
	public void showInAdapter(Context context, View view){
		// After the base rendering, hides the indicator, battery, info, degree and value views,
		// sets Roboto on the texts and gives the template a black background with corner radius
		// 12.
		super.showInAdapter(context, view);

		LinearLayout templatelayout = (LinearLayout) view.findViewById(R.id.template);
		TextView degree = (TextView) view.findViewById(R.id.degree);
		TextView value = (TextView) view.findViewById(R.id.value);
		TextView type = (TextView) view.findViewById(R.id.type);
		TextView description = (TextView) view.findViewById(R.id.description);
		ImageView info_list = (ImageView) view.findViewById(R.id.info_list);
		ImageView deviceType = (ImageView) view.findViewById(R.id.deviceType);
		ImageView indicator = (ImageView) view.findViewById(R.id.indicator);
		ImageView img_battery_level = (ImageView) view.findViewById(R.id.img_battery_level);
		deviceType.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.INVISIBLE);
		img_battery_level.setVisibility(View.INVISIBLE);
		info_list.setVisibility(View.INVISIBLE);
		degree.setVisibility(View.INVISIBLE);
		value.setVisibility(View.INVISIBLE);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		type.setTypeface(font);
		description.setTypeface(font);

		GradientDrawable shape_corner = new GradientDrawable();
		shape_corner.setCornerRadius(12);
		shape_corner.setColor(context.getResources().getColor(R.color.Black));

		LinearLayout layout = ((LinearLayout)view.findViewById(R.id.template));
		layout.setBackground(shape_corner);
	}

	@Override
	public void toDeviceActivity(Context context, ZoneContentsActivity activity, Zone zone) {
		Intent mIntent = new Intent(context, WifiControllerActivity.class);
		// Opens WifiControllerActivity with a plain Device built from this controller, together
		// with the zone.
		mIntent.putExtra("Device", new Device(this));
		mIntent.putExtra("Zone",zone);
		activity.startActivity(mIntent);
	}

    @Override
    public void deviceViewAsyncTask(
			Context context, BleInstrDoer bleInstrDoer,
			BleAsyncTaskCompleteListener taskCompleteListener, String task_index
	) {
        // These three fields must be set before step 0, since the step methods use them to send
        // commands and to report results.
        this.mContext = context;
        this.bleInstrDoer = bleInstrDoer;
        this.bleAsyncTaskCompleteListener = taskCompleteListener;
		onBleTaskStepComplete(task_index, 0, null);
    }

    @Override
    public void onBleTaskStepComplete(String task_index,
			int step,
			ArrayList<String> previous_result
	) {
		super.onBleTaskStepComplete(task_index, step, previous_result);
        Log.d(TAG, "onBleTaskStepComplete : " + task_index + ";" + step + " ;");

        switch(task_index){
            case TASK_IDX_WifiHub:
                BleWIFITaskSteps(step, previous_result);
                break;
			case TASK_IDX_ScanWifiHub:
				BleSCANWIFITaskSteps(step, previous_result);
				break;
            default:
				Log.e(TAG, "onBleTaskStepComplete: illegal task index: " + task_index);
				// An unknown task index is reported as a failure through the two-argument
				// listener, which clears the caller's busy state.
				bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false, task_index);
				break;
        }
    }

	/**
	 * Step 0 sends the fixed scan command with value 20 through bleCommandListApplyStep; step 1
	 * passes the reply list unchanged to the four-argument listener, which parses the network
	 * names.
	 */
	public void BleSCANWIFITaskSteps(int step, ArrayList<String> previous_result){
		ArrayList<BleCommand> command_list = new ArrayList<BleCommand>();
		switch (step){
			case 0: //just to initiate
				WIFI_SCAN_NETWORK = "SCANXXXXXXXXXXXXXXXX";
				command_list.add(new BleCommand(WIFI_SCAN_NETWORK, 20));
				bleInstrDoer.bleCommandListApplyStep(command_list, bleTaskStepCompleteListener, TASK_IDX_ScanWifiHub, 0);
				break;
			case 1: //pass the scan response on to the listener
				bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(true, TASK_IDX_ScanWifiHub, previous_result);
				break;
			default:
				Log.e(TAG, "BleDOWNTaskSteps: illegal step: " + step);
		}
	}


	public void BleWIFITaskSteps(int step, ArrayList<String> previous_result){
        ArrayList<BleCommand> command_list = new ArrayList<BleCommand>();
        Boolean isSuccessful = false;
        switch(step){
            case 0: //send the wifi name and password to the wifi hub
                // For network "Home" and password "abc" this gives "WFC->>Home<<->>abc<<-WFC",
                // sent as one command with value 250.
                WIFI_SCAN = "WFC->>" + WIFI_SSID + "<<->>" + WIFI_SSID_PASSWORD + "<<-WFC" ;
                BleCommand wifi_password = new BleCommand(WIFI_SCAN, 250);
                bleInstrDoer.sendIndividualBleCommands(wifi_password, bleTaskStepCompleteListener, TASK_IDX_WifiHub, 0);
				break;

            case 1: //after the command is sent, succeeds if a reply was received
                // Success only means some reply list arrived; its contents are not checked.
                if(previous_result != null){isSuccessful = true;}
				bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(isSuccessful, TASK_IDX_WifiHub);
					break;

            default:
                Log.e(TAG, "BleDOWNTaskSteps: illegal step: " + step);
        }


    }

}
