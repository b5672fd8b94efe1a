/*
 * Base model for one remote device. It holds the persisted fields, static regex tables that turn
 * an advertised name into a type, a JSON type and a battery description, and the binding of those
 * fields to a list row. toChildrenType turns a plain Device into the subclass named by its type
 * string. A battery check runs in two steps: bleInstrDoer sends a command, then calls back through
 * bleTaskStepCompleteListener, which is this object, with the reply. The Context, View, doer and
 * listener references are set by showInAdapter or a task call, and reserializable must clear them
 * before the object is serialized.
 */
package com.NorneRel.Device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.CONFIG;
import com.PreferenceHelper;
import com.NorneRel.Device.BleAsyncInterface.BleAsyncTaskCompleteListener;
import com.NorneRel.Device.BleAsyncInterface.BleTaskStepCompleteListener;
import com.NorneRel.Device.Blind.Blind;
import com.NorneRel.Device.Blind.BlindMultiChannel;
import com.NorneRel.Device.Blind.BlindValor;
import com.NorneRel.Device.Blind.BlindWBR;
import com.NorneRel.Device.Blind.BlindWeatherSmart;
import com.NorneRel.Device.ELT.ELT;
import com.NorneRel.Device.FMT.FMT;
import com.NorneRel.Device.NsdAsyncInterface.NsdAsyncInterface;
import com.NorneRel.Device.Thermostat.Thermostat;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;
import com.torvoto.ViewHelper.CustomFontsLoader;
import com.torvoto.commands.BleCommand;
import com.torvoto.commands.BleInstrDoer;
import com.torvoto.commands.BleInstructions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Device implements Serializable, DeviceInterface,
		BleTaskStepCompleteListener {

	private static final String TAG = "Device";
	/**
	 * -1 marks a zone or device id that has not been set yet; the four-argument constructor leaves
	 * both ids at -1.
	 */
	private int zoneID = -1;
	private int deviceID = -1;
	private String deviceAddress;
	private String deviceMake;
	private String name;
	private String type;
	private String description;
	private String model;
	/**
	 * switchState and the Demo colouring in showInAdapter both compare this value against the
	 * literal "Off".
	 */
	private String state = "Off";
	private long last_accessed;
	private String password;
	private boolean isConnected;
	private int isCloudInternetConnected;
	private int indexBLEConnection;
	/**
	 * A string flag, separate from the boolean method isCloudConnected(), which returns false in
	 * this class whatever this field holds.
	 */
	private String isCloudConnected;
	private int channel;
	private String dealer;
	private String channel1_name;
	private int isChannel1;
	private String channel2_name;
	private int isChannel2;
	private String channel3_name;
	private int isChannel3;
	private String channel4_name;
	private int isChannel4;
	private String channel5_name;
	private int isChannel5;
	private int battery_level;
	/**
	 * The row last bound by showInAdapter. The progress-bar methods need it and skip their work
	 * while it is null; animationEffects uses it without a check.
	 */
	private View adapterView;
	/**
	 * Static, so every Device shares one inside temperature: setInside_Temperature on one instance
	 * changes what getInside_Temperature returns on all of them.
	 */
	public static float inside_temp;
	
	public String nsdServiceHostAddress;

	/**
	 * Task index that bleBattCheckSteps passes to the doer, so the step callback can tell which
	 * task the reply belongs to.
	 */
	public static final String TASK_IDX_BATTCHECK = "Task_BattCheck";
	/**
	 * Matches the single empty option that getAvailScheduleOptions returns here.
	 */
	public static final String TASK_IDX_EMPTY_FOR_SCHEDULE = "";
	public static final String TASK_ZONECONTENTS_CLICK = "Task_ZoneCont_Click";

	/**
	 * Declared as HashMap but built as a LinkedHashMap, because decideKeyByName relies on
	 * insertion order to pick the first matching regex.
	 */
	private static HashMap<String, String> attributes = new java.util.LinkedHashMap<>();


	/**
	 * Copies the persisted fields of another device. rssi returns to -999, and no view or context
	 * is carried over.
	 * The battery type is derived again from the name, so the name must not be null.
	 */
	public Device(Device device) {
		this.zoneID = device.getZoneID();
		this.deviceID = device.getDeviceID();
		this.deviceAddress = device.getDeviceAddress();

		this.deviceMake = device.getDeviceMake();

		this.name = device.getName();
		this.type = device.getType();
		this.description = device.getDescription();

		this.model = device.getModel();
		this.state = device.getState();

		this.last_accessed = device.getLast_accessed();
		this.password = device.getPassword();

		// network connections, Device level
		this.isConnected = device.isConnected();
		this.isCloudInternetConnected = device.isCloudInternetConnected();
		this.isCloudConnected = device.getIsCloudConnected();
		this.indexBLEConnection = device.getIndexBLEConnection();


		this.channel = device.getChannel();
		this.description = device.getDescription();

		this.dealer = device.getDealer();
		this.channel1_name = device.getChannel1_name();
		this.isChannel1 = device.getIsChannel1();
		this.channel2_name = device.getChannel2_name();
		this.isChannel2 = device.getIsChannel2();
		this.channel3_name = device.getChannel3_name();
		this.isChannel3 = device.getIsChannel3();
		this.channel4_name = device.getChannel4_name();
		this.isChannel4 = device.getIsChannel4();
		this.channel5_name = device.getChannel5_name();
		this.isChannel5 = device.getIsChannel5();
		this.battery_level = device.getBattery_level();

		this.replaceBatteryType = decideBattTypeByName(this.name);

	}

	/**
	 * Ids stay at -1 and the connection fields get disconnected defaults. A null name throws in
	 * decideBattTypeByName.
	 */
	public Device(String make, String name, String type,
			String model) {
		this.type = type;
		this.deviceMake = make;

		this.name = name;
		this.model = model;

		isConnected = false;
		isCloudInternetConnected = 0;
		indexBLEConnection = -1;
		isCloudConnected = "Off";
		replaceBatteryType = decideBattTypeByName(name);
	}

	/**
	 * Returns the value of the first key whose regex matches the whole name. Keys are tried in the
	 * order they are put, most specific first ("WB2-[I].*" and "WB2-[R].*" before "WB2-.*"). No
	 * "Unknown" key is ever put, so a name that matches nothing returns null. A null name throws
	 * NullPointerException.
	 */
	public static String decideTypeByName(String name) {
		String key = decideKeyByName(name);
		if (key != null) {
			Log.d(TAG, "decideTypeByName matches with " + key);
			return attributes.get(key);
		}
		return attributes.get("Unknown");
	}

	/**
	 * The key of the name-to-type table that decideTypeByName picks for the name (e.g. "WRH-.*"),
	 * or null when none matches.
	 */
	public static String decideKeyByName(String name) {
		for (String key : attributes.keySet()) {
			if (name.matches(key)) {
				return key;
			}
		}
		return null;
	}

	/** The type that a key of the name-to-type table gives, or null for any other string. */
	public static String typeOfKey(String key) {
		return attributes.get(key);
	}

	/**
	 * A plain HashMap, so iteration order is unspecified. Its regex keys do not overlap, so order
	 * does not change which value a name gets.
	 */
	private static HashMap<String, String> nameToTypeinJson = new HashMap<>();

	/**
	 * Example: "BEC-U3" matches "BEC-U.*" and returns "Viva4Channel". "BEC-Z1" matches no key and
	 * falls to "Becker1Channel". "XYZ" returns "GenericRemote". A null name throws
	 * NullPointerException.
	 */
	public static String decideJsonTypeByName(String name) {
		Log.e(TAG, "decideJsonTypeByName: name: " + name);
		for (String key : nameToTypeinJson.keySet()) {
			Log.e(TAG, "decideJsonTypeByName: type_reg: " + key);
			if (name.matches(key)) {
				Log.e(TAG, "decideJsonTypeByName: chosen type: " + key);
				return nameToTypeinJson.get(key);
			}
		}
		// Reached only when no key matched. The "generic" key matches only the exact name
		// "generic".
		if(name.matches("BEC-.*")){
			return "Becker1Channel";
		} else if(name.matches("BND-.*")){
			return "SpettMann";
		} else {
			Log.d(TAG, "decideTypeByName : generic type");
			return nameToTypeinJson.get("generic");
		}
	}

	/**
	 * A LinkedHashMap, so the more specific BEC patterns, put first, win over "BEC-.*".
	 */
	private static HashMap<String, String> nameToBatteryType = new java.util.LinkedHashMap<>();

    /**
     * A null type throws NullPointerException at the switch. For "WiFi Hub" and any unlisted type
     * the same object is returned unchanged. Every other listed type builds a new subclass object
     * from this device, so callers must use the returned reference.
     */
    public static Device toChildrenType(Device device) {
        switch (device.getType()) {
            case "Blind":
                device = new Blind(device.getDeviceID(), device);
                break;
            // Left as a plain Device on purpose of the switch: no subclass object is built.
            case "WiFi Hub":
                break;
            case "Toggle":
                device = new Toggle(device);
                break;
            case "Log Fire":
                device = new LogFire(device.getDeviceID(), device);
                break;
            case "Switch":
                device = new ToggleMomentary(device);
                break;
            case "Valor":
                device = new BlindValor(device.getDeviceID(), device);
                break;
            case "WBR":
                device = new BlindWBR(device.getDeviceID(), device);
                break;
            case "Weather Smart":
                device = new BlindWeatherSmart(device.getDeviceID(), device);
                break;
            case "Weather":
				device = new Weather(device);
                break;
			case "Blind MultiChannel":
				device = new BlindMultiChannel(device.getDeviceID(), device);
				break;
			case "FMT":
				device = new FMT(device.getDeviceID(), device);
				break;
			case "ELT":
				device = new ELT(device.getDeviceID(), device);
				break;
			case "Thermostat":
				device = new Thermostat(device);
				break;
            default:
                System.out.println("SSS under case default."); // device is of class Device
        }
        return device;
    }



	/**
	 * Same first-match rule as decideTypeByName. "BEC-U1" matches both "BEC-[UT].*" and "BEC-.*",
	 * and gets the coin cell of "BEC-[UT].*", which is put first. Unmatched names get "NEW BATTERIES".
	 */
	public static String decideBattTypeByName(String name) {
		for (String key : nameToBatteryType.keySet()) {
			if (name.matches(key)) {
				return nameToBatteryType.get(key);
			}
		}
		return nameToBatteryType.get("default");
	}


	static {
		// blinds
        attributes.put("WB2-[I].*", "Blind");
		attributes.put("FBM-.*", "Blind");
		attributes.put("S44-.*", "Blind");
		attributes.put("S23-.*", "Blind");
		attributes.put("B44-.*", "Blind");
		attributes.put("S42-.*", "Blind");
		// multi-channel blinds (BlindMultiChannel.channelTypesNum)
		attributes.put("(BEC-[DEFU]|BND-M).*", "Blind MultiChannel");
		// Valor
		attributes.put("MRT-.*", "Valor");
		// Weather
        attributes.put("WB2-[R].*", "WBR");
		// Must stay after "WB2-[I].*" and "WB2-[R].*". Example: "WB2-I1" gives Blind, "WB2-R1"
		// gives WBR, and "WB2-X1" falls through to Weather Smart.
		attributes.put("WB2-.*", "Weather Smart");
		attributes.put("WBR-.*", "WBR");
		attributes.put("WRH-.*", "WBR");
		attributes.put("WST-.*", "WBR");
		attributes.put("AFD-.*", "WBR");

		attributes.put("RF1-.*", "Blind");
        attributes.put("AF1-.*", "Weather Smart");
        attributes.put("RF2-.*", "Valor");
	    attributes.put("FMT-.*", "FMT");
	    attributes.put("ELT-.*", "ELT");
	    attributes.put("IGTST.*", "Thermostat");
	    attributes.put("TST-.*", "Thermostat");

		// BEC-U names get "Viva4Channel" here, while the attributes table sends the same names to
		// "Blind MultiChannel" through "(BEC-[DEFU]|BND-M).*".
		nameToTypeinJson.put("BEC-A.*", "Somfy1Channel");
		nameToTypeinJson.put("BEC-T.*", "Tube1Channel");
		nameToTypeinJson.put("BEC-B.*", "Becker2Channel");
		nameToTypeinJson.put("BEC-C.*", "Becker3Channel");
		nameToTypeinJson.put("BEC-D.*", "Somfy4Channel");
		nameToTypeinJson.put("BEC-U.*", "Viva4Channel");
		nameToTypeinJson.put("BEC-E.*", "Becker5Channel");
		nameToTypeinJson.put("BEC-F.*", "Becker6Channel");
		nameToTypeinJson.put("BEC-M.*", "Matura1Channel");
		nameToTypeinJson.put("BND-.*", "SpettMann");
		nameToTypeinJson.put("HUB-.*", "HUB");
		nameToTypeinJson.put("WB2-.*", "NorneRel");
		nameToTypeinJson.put("generic", "GenericRemote");

		// Example: "BEC-T5" stops at the first key with the CR 2032 cell, and "BND-1" gets the CR
		// 2430 cell.
		nameToBatteryType.put("BEC-[UT].*", "A CR 2032 COIN CELL BATTERY");
		nameToBatteryType.put("BEC-[ED].*", "A CR 2430 COIN CELL BATTERY");
		nameToBatteryType.put("BEC-.*", "A CR 2430 COIN CELL BATTERY");
		nameToBatteryType.put("BND-.*", "A CR 2430 COIN CELL BATTERY");
		nameToBatteryType.put("H&G-.*", "3 x AAA BATTERIES");
		// Looked up by decideBattTypeByName only when no regex matched; the key "default" is
		// itself also tried as a regex, which matches only the exact name "default".
		nameToBatteryType.put("default", "NEW BATTERIES");

	}


	/**
	 * A regex, compared with String.matches, so it must match the whole id.
	 */
	public static String WIFI_DEVICE_ID_PATTERN = "iGloo.*";
	/**
	 * Plain strings tested by exact set membership, unlike the regex tables above.
	 */
	public static HashSet<String> NoBluetoohSupDev = new HashSet<>();
	static {
		NoBluetoohSupDev.add("Weather");
		NoBluetoohSupDev.add("Thermostat_wifi_only");
		NoBluetoohSupDev.add("Demo");
		NoBluetoohSupDev.add("Unknown");
	}
	public static ArrayList<String> NSD_SERVICE_NAME_PATTERNS = new ArrayList<>();
	static {
		// "IGTST(.*)" and "TSW-(.*)" are prefix patterns; "set_me_up" matches only that exact
		// name.
		NSD_SERVICE_NAME_PATTERNS.add("IGTST(.*)");
		NSD_SERVICE_NAME_PATTERNS.add("TSW-(.*)");
		NSD_SERVICE_NAME_PATTERNS.add("set_me_up");
	}

	/**
	 * True when any pattern matches the whole name, e.g. "TSW-A1" or "set_me_up"; "TSW" alone is
	 * false. A null name throws NullPointerException.
	 */
	public static boolean isDeviceUsingNSD(String device_name) {
		for(String pattern: NSD_SERVICE_NAME_PATTERNS) {
			if (device_name.matches(pattern)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns a new builder on each call, so a caller can append query parameters without changing
	 * what other callers get; the path is /app/cgi-bin/s.php over http.
	 */
	public static Uri.Builder getServerDBUri() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").authority("server.example")
				.appendPath("app").appendPath("cgi-bin")
				.appendPath("s.php");
		return builder;
	}

	/**
	 * A new builder each call as well, with path /app/schedule/create.php.
	 */
	public static Uri.Builder getScheduleServUri() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").authority("server.example")
				.appendPath("app").appendPath("schedule")
				.appendPath("create.php");
		return builder;
	}

	/**
	 * Logs an error and returns null, so a caller reaching this version must handle a null name.
	 */
	@Override
	public String getScheduleDeviceName() {
		Log.e(TAG, "getScheduleDeviceName: parent method shall never be called. check code");
		return null;
	}

	@Override
	public String getScheduleCommand(String task_index) {
		Log.e(TAG, "getScheduleCommand: parent method shall never be called. check code");
		return null;
	}

	/**
	 * One empty option, equal to TASK_IDX_EMPTY_FOR_SCHEDULE.
	 */
	@Override
	public ArrayList<String> getAvailScheduleOptions() {
		ArrayList<String> result = new ArrayList<>();
		result.add("");
		return result;
	}

	/**
	 * Set by showInAdapter's callers through the task methods, not by showInAdapter itself, which
	 * uses only its parameter; batteryCheck and bleBattCheckSteps need it to be non-null.
	 */
	public Context mContext;


	/**
	 * Resets the row to a hidden, disconnected look first and then reveals parts according to the
	 * connection state. Rows are reused, so each branch must set every view it depends on.
	 */
	@Override
	public void showInAdapter(Context mContext, View adapterView) {
		this.adapterView = adapterView;
		LinearLayout layout = (LinearLayout) adapterView
				.findViewById(R.id.template);
		ImageView listStatusDot = (ImageView) adapterView
				.findViewById(R.id.indicator);
		ImageView ivBleNotLinked = (ImageView) adapterView
				.findViewById(R.id.img_ble_type);

		ivBleNotLinked.setVisibility(View.INVISIBLE);

		LinearLayout blurImageViewLayout = (LinearLayout) adapterView
				.findViewById(R.id.blur_image_view);
		LinearLayout deviceItemWrapper = (LinearLayout) adapterView
				.findViewById(R.id.device_item_wrapper);
		LinearLayout deviceItemWrapper1 = (LinearLayout) adapterView
				.findViewById(R.id.template);

		deviceItemWrapper.setVisibility(View.INVISIBLE);

		TextView txtName;
		txtName = (TextView) adapterView.findViewById(R.id.type);

		// The preference key is the device name followed by " nickname", e.g. "WB2-I1 nickname".
		String name = PreferenceHelper.read(
				String.format("%s nickname", this.name), this.name);

		txtName.setText(name);
		txtName.setTypeface(CustomFontsLoader.getTypeface(mContext, CustomFontsLoader.ROBOTO_REGULAR));

		TextView txtModel;
		txtModel = (TextView) adapterView.findViewById(R.id.description);
		txtModel.setText(getModel());
		txtModel.setTypeface(CustomFontsLoader.getTypeface(mContext, CustomFontsLoader.ROBOTO_REGULAR));

		ImageView imgButton;
		imgButton = (ImageView) adapterView
				.findViewById(R.id.img_devicelist_powerButton);
		imgButton.setVisibility(View.GONE);

		TextView txtUnit;
		txtUnit = (TextView) adapterView.findViewById(R.id.degree);
		txtUnit.setVisibility(View.INVISIBLE);
		txtUnit.setTypeface(CustomFontsLoader.getTypeface(mContext, CustomFontsLoader.ROBOTO_REGULAR));

		ProgressBar pbBleConnecting = (ProgressBar) adapterView
				.findViewById(R.id.pbConnecting);
		pbBleConnecting.setVisibility(View.INVISIBLE);

		ImageView ivSignal = (ImageView) adapterView
				.findViewById(R.id.signal_strength);
		TextView txtRssi = (TextView) adapterView
				.findViewById(R.id.rssi_test);

		ImageView ivBatteryStatus = (ImageView) adapterView
				.findViewById(R.id.img_battery_level);

		int batteryLevelPercent = battery_level;

		// Example: 95 shows full, 88 three quarters, 80 half, and 78 falls to a quarter because
		// the third test is strictly greater than 78. The default level of 0 also shows a quarter.
		if (batteryLevelPercent >= 92) {
			ivBatteryStatus.setImageResource(R.drawable.img_battery_100_white);
		} else if (batteryLevelPercent >= 85) {
			ivBatteryStatus.setImageResource(R.drawable.img_batery_075_white);
		} else if (batteryLevelPercent > 78) {
			ivBatteryStatus.setImageResource(R.drawable.img_battery_050_white);
		} else {
			ivBatteryStatus.setImageResource(R.drawable.img_battery_025_white);
		}

		// A BLE link takes priority over cloud and internet state when choosing the dot colour and
		// the signal icon.
		if (this.isConnected()) {
			ivBleNotLinked.setVisibility(View.VISIBLE);
			listStatusDot.setImageResource(R.drawable.dot_blue);
			blurImageViewLayout.setVisibility(View.INVISIBLE);
			deviceItemWrapper.setVisibility(View.VISIBLE);

			txtRssi.setText("RSSI: " + this.getRssi());

			// Example: -55 is strong, -70 medium, -90 low. The default rssi of -999 shows no
			// signal.
			if (this.rssi >= -60) {
				ivSignal.setImageResource(R.drawable.ble_range_strong);
			} else if (this.rssi >= -75) {
				ivSignal.setImageResource(R.drawable.ble_range_med);
			} else if (this.rssi >= -100) {
				ivSignal.setImageResource(R.drawable.ble_range_low);
			} else {
				ivSignal.setImageResource(R.drawable.ble_range_none);
			}

		} else if (this.isCloudConnected() && CONFIG.NETWORK_AVAILABLE) {
			// In this class isCloudConnected returns false, so this branch is taken only when a
			// subclass overrides it.
			listStatusDot.setImageResource(R.drawable.dot_green);

		} else {
			// With internet access flagged as 1 the row is shown at reduced opacity with a fixed
			// signal icon and "N.A." for RSSI. The dot turns silver either way.
			if(this.isCloudInternetConnected==1) {
				// device not connected
				blurImageViewLayout.setVisibility(View.INVISIBLE);
				deviceItemWrapper.setVisibility(View.VISIBLE);
				ivBleNotLinked.setVisibility(View.VISIBLE);
				ivSignal.setImageResource(R.drawable.ble_range_strong);
				txtRssi.setText("RSSI: N.A.");
				ivBleNotLinked.setAlpha(0.3f);
				ivSignal.setAlpha(0.3f);
			}

			listStatusDot.setImageResource(R.drawable.dot_silver);


		}

		// Only the Demo type adds anything here, and only when its name contains "Blind
		// multi-channel".
		switch (getType()) {
			case "Demo":
				if (getName().contains("Blind multi-channel")) {

					Device demo = new BlindMultiChannel(getDeviceID(), this);
					TextView txtChannel = (TextView) adapterView
							.findViewById(R.id.value);
					txtUnit.setVisibility(View.INVISIBLE);
					// A temporary BlindMultiChannel is built from this device only to read its
					// channel count. With a count of 5 and channel 2 the text is "C: 2/4".
					txtChannel.setText("C: " + getChannel() + "/"
							+ (((BlindMultiChannel) demo).getChannel_num() - 1));


					// Any state other than exactly "Off", including null, colours the row magenta;
					// a null state would throw here instead.
					if (!getState().equals("Off")) {
						layout.setBackgroundColor(Color.MAGENTA);
					} else {
						layout.setBackgroundColor(Color.BLACK);
					}
				}
				break;
		}
	}

	/**
	 * Does nothing until showInAdapter has stored a row, or after reserializable cleared it.
	 */
	public void showPBConnecting() {
		if (adapterView != null) {
			ProgressBar pbBleConnecting = (ProgressBar) adapterView
					.findViewById(R.id.pbConnecting);
			pbBleConnecting.setVisibility(View.VISIBLE);
		}
	}
	public void closePBConnecting() {
		if (adapterView != null) {
			ProgressBar pbBleConnecting = (ProgressBar) adapterView
					.findViewById(R.id.pbConnecting);
			pbBleConnecting.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void animationEffects(Animation anims, long durateTime_milisec) {
		// adapterView must already be set, or startAnimation throws NullPointerException.
		anims.setDuration(durateTime_milisec);
		adapterView.startAnimation(anims);
	}

	/**
	 * Returns null here, so a caller must check the result before reading parameters from it.
	 */
	@Override
	public HashMap<String, String> commandToPostParas(String command) {
		return null;
	}

	public boolean isCloudConnected() {
		return false;
	}

	/**
	 * Only logs; no screen opens from this class.
	 */
	@Override
	public void toDeviceActivity(Context mContext, ZoneContentsActivity mActivity, Zone zone) {
		Log.e(TAG, "toDeviceActivity" + ":This is the Device parent class, " +
				"Check if something wrong that makes you go to here.");
	}

	public BleInstrDoer bleInstrDoer;
	public BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener;
	/**
	 * The doer calls back through this field, so replies reach this object's
	 * onBleTaskStepComplete, or a subclass override of it.
	 */
	public BleTaskStepCompleteListener bleTaskStepCompleteListener = this;   // points to its own onBleTaskStepComplete()
	public NsdAsyncInterface nsdAsyncInterface;

	/**
	 * Only stores the context, doer and listener; unlike deviceViewAsyncTask it starts no step.
	 */
	@Override
	public void onGridClickAsynctask(Context context, BleInstrDoer bleInstrDoer,
									 BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener) {
		mContext = context;
		this.bleInstrDoer = bleInstrDoer;
		this.bleAsyncTaskCompleteListener = bleAsyncTaskCompleteListener;
	}

	@Override
	public void deviceViewAsyncTask(Context mContext, BleInstrDoer bleInstrDoer, BleAsyncTaskCompleteListener bleAsyncTaskCompleteListener, String task_index) {
		this.mContext = mContext;
		this.bleInstrDoer = bleInstrDoer;
		this.bleAsyncTaskCompleteListener = bleAsyncTaskCompleteListener;
		// Step 0 is the one step allowed a null previous result, so passing null here does not
		// trigger the failure report.
		onBleTaskStepComplete(task_index, 0,null);   // shortcut directly to method on step 0
	}

	/**
	 * Stores the host address and callback only; task_index and task_para are not used in this
	 * class.
	 */
	@Override
	public void deviceViewAsyncTask(Context mContext, String nsdServiceHostAddress, NsdAsyncInterface nsdAsyncInterface, String task_index, String[] task_para) {
		this.mContext = mContext;
		this.nsdServiceHostAddress = nsdServiceHostAddress;
		this.nsdAsyncInterface = nsdAsyncInterface;
	}



	/**
	 * In this class step 0 does nothing. A later step with a null result reports failure to
	 * bleAsyncTaskCompleteListener, which must already be set by a task call.
	 */
	@Override
	public void onBleTaskStepComplete(String task_index, int step, ArrayList<String> previous_result) {
		if(step != 0 && previous_result==null ) {
			Log.e(TAG, "onBleTaskStepComplete: previouse result is null. step: " + step);
			bleAsyncTaskCompleteListener.onActionCommandsTaskComplete(false, task_index);
		}
	}

	/**
	 * Battery Check 2 steps
	 * 1st step: prepare command list including the battery read command AT+BATT?
	 * 2nd step: extract battery level from previous result and store it
	 * @param step  the step number. Will step on until reach to last step.
	 * @param previous_result  the result from previous step of the same task
	 */
	public void bleBattCheckSteps(int step, ArrayList<String> previous_result) {
		ArrayList<BleCommand> command_list = new ArrayList<>();
		int battery_level;
		switch (step) {
			case 0:
				// The second argument is passed to BleCommand as given; the reply to this command
				// arrives as previous_result at step 1.
				command_list.add(new BleCommand("AT+BATT?", 100L));
				// Tags the request with TASK_IDX_BATTCHECK and hands back
				// bleTaskStepCompleteListener, so the reply returns through onBleTaskStepComplete.
				bleInstrDoer.bleCommandListApplyStep(command_list, bleTaskStepCompleteListener, Device.TASK_IDX_BATTCHECK, 0);
				break;
			case 1:
				// On a null reply only a toast is shown and the listener is not called, so the
				// caller gets no completion callback for this task.
				if(previous_result == null) {
					Toast.makeText(mContext, "Failed to read Blind  remote battery values.", Toast.LENGTH_SHORT).show();
				} else {
					// Parses the first reply line. The local battery_level shadows the field,
					// which setBattery_level then updates so the next showInAdapter shows the new
					// icon.
					battery_level = BleInstructions.extractBatteryValue(previous_result.get(0));
					setBattery_level(battery_level);
					bleAsyncTaskCompleteListener.onBattTaskComplete(battery_level);
				}
				break;
			default:
				Log.e(TAG, "bleBattCheckSteps illegal step:" + step);
		}
	}

	/**
	 * A negative level shows nothing and never calls the listener. Example: 76 shows the warning
	 * and calls onBattTaskComplete only after OK; 77 or more calls it at once.
	 */
	public void batteryCheck(final int finalBattery_level) {

		AlertDialog.Builder builder;
		final String label;
		if (finalBattery_level >= 0) {
			// Uses replaceBatteryType, which the constructors derive from the name, e.g. "3 x AAA
			// BATTERIES" for an "H&G-" device.
			if (finalBattery_level < 77) {
				label = "LOW BATTERY WARNING";
				String replaceBatterType = replaceBatteryType;

				String body = "THE DEVICE BATTERY IS LOW. \nPLEASE REPLACE ASAP WITH "
						+ replaceBatterType + ".";

				builder = new AlertDialog.Builder(mContext);
				builder.setTitle(label);
				builder.setMessage(body);
				// mContext must be a live Context at this point, since the dialog is built from
				// it.
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bleAsyncTaskCompleteListener.onBattTaskComplete(finalBattery_level);
							}
						});

				builder.show();

			} else {
				bleAsyncTaskCompleteListener.onBattTaskComplete(finalBattery_level);
			}
		}
	}

	/**
	 * A View, Context, doer and listeners are not Serializable, so those references must be dropped
	 * before this object is serialized. They are set again on the next showInAdapter or task.
	 */
	public void reserializable() {
		adapterView = null;
		mContext = null;
		bleInstrDoer = null;
		bleAsyncTaskCompleteListener = null;
		nsdAsyncInterface = null;
	}

	public int getZoneID() {
		return zoneID;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDesc() {
		return description;
	}

	public String getState() {
		return state;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public String getPassword() {
		return password;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public int isCloudInternetConnected() {
		return isCloudInternetConnected;
	}

	public int getIndexBLEConnection() {
		return indexBLEConnection;
	}

	public void setZoneID(int zoneID) {
		this.zoneID = zoneID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * "On" becomes "Off"; any other value, including "Off" and unknown strings, becomes "On". A
	 * null state throws NullPointerException.
	 */
	public void switchState() {
		Log.d(TAG, "switchState start: " + getState());
		if (getState().equals("On")) {
			setState("Off");
		} else if (getState().equals("Off")) {
				setState("On");
		} else {
			setState("On");
		}

		Log.d(TAG, "switchState end: " + getState());

	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setIsConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public void setIsCloudInternetConnected(int isCloudInternetConnected) {
		this.isCloudInternetConnected = isCloudInternetConnected;
	}

	public void setIndexBLEConnection(int ble) {
		indexBLEConnection = ble;
	}

	public String getDeviceMake() {
		return deviceMake;
	}

	public void setDeviceMake(String deviceMake) {
		this.deviceMake = deviceMake;
	}

	public String getIsCloudConnected() {
		return isCloudConnected;
	}

	public void setIsCloudConnected(String isCloudConnected) {
		this.isCloudConnected = isCloudConnected;

	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getDealer() {
		return dealer;
	}

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	public String getChannel1_name() {
		return channel1_name;
	}

	public void setChannel1_name(String channel1_name) {
		this.channel1_name = channel1_name;
	}

	public int getIsChannel1() {
		return isChannel1;
	}

	public void setIsChannel1(int isChannel1) {
		this.isChannel1 = isChannel1;
	}

	public String getChannel2_name() {
		return channel2_name;
	}

	public void setChannel2_name(String channel2_name) {
		this.channel2_name = channel2_name;
	}

	public int getIsChannel2() {
		return isChannel2;
	}

	public void setIsChannel2(int isChannel2) {
		this.isChannel2 = isChannel2;
	}

	public String getChannel3_name() {
		return channel3_name;
	}

	public void setChannel3_name(String channel3_name) {
		this.channel3_name = channel3_name;
	}

	public int getIsChannel3() {
		return isChannel3;
	}

	public void setIsChannel3(int isChannel3) {
		this.isChannel3 = isChannel3;
	}

	public String getChannel4_name() {
		return channel4_name;
	}

	public void setChannel4_name(String channel4_name) {
		this.channel4_name = channel4_name;
	}

	public int getIsChannel4() {
		return isChannel4;
	}

	public void setIsChannel4(int isChannel4) {
		this.isChannel4 = isChannel4;
	}

	public String getChannel5_name() {
		return channel5_name;
	}

	public void setChannel5_name(String channel5_name) {
		this.channel5_name = channel5_name;
	}

	public int getIsChannel5() {
		return isChannel5;
	}

	public void setIsChannel5(int isChannel5) {
		this.isChannel5 = isChannel5;
	}

	public long getLast_accessed() {
		return last_accessed;
	}

	public void setLast_accessed(long last_accessed) {
		this.last_accessed = last_accessed;
	}

	public int getBattery_level() {
		return battery_level;
	}

	public void setBattery_level(int battery_level) {
		this.battery_level = battery_level;
	}

	public float getInside_Temperature() {
		return inside_temp;
	}

	/**
	 * Writes the static field, so the new value is seen by every Device instance.
	 */
	public void setInside_Temperature(float inside_temp) {
		Device.inside_temp = inside_temp;
	}


	/**
	 * Includes only the address, name, description and two connection flags; the password and ids
	 * are left out.
	 */
	@Override
	public String toString() {
		return "Device{" +
				", deviceAddress='" + deviceAddress + '\'' +
				", name='" + name + '\'' +
				", description='" + description + '\'' +
				", isConnected=" + isConnected +
				", isCloudInternetConnected=" + isCloudInternetConnected +
				'}';
	}


	/**
	 * Returns a new list on each call. The four prefixes match the "S44-", "S42-", "S23-" and
	 * "B44-" Blind keys of the name-to-type table.
	 */
	public static ArrayList<String> getStarTrackModels() {
		ArrayList<String> result = new ArrayList<>();
		result.add("S44");
		result.add("S42");
		result.add("S23");
		result.add("B44");
		return result;
	}

	/**
	 * Field initializers run before a constructor body, so this "" is always replaced by
	 * decideBattTypeByName in both constructors.
	 */
	private String replaceBatteryType = "";

	/**
	 * Public and not copied by the copy constructor, so a copy starts again at -999, which
	 * showInAdapter draws as no signal.
	 */
	public int rssi = -999;

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
}
