/*
 * Stores device records in the SQLite table devices and maps them to and from Device objects.
 * Callers build it with a Context, call open to get a writable database from iGlooDBHelper, run
 * the insert, update, query or delete methods, then call close. All of those methods use the
 * database field that open sets. Reads go through the shared allColumns projection and
 * cursorToDevice, which reads columns by position, so the array order and those indices must
 * change together. Creating a device whose type contains "Log Fire" also adds a logfire row
 * through LogFireDB, and the zone queries separate hubs from other devices by device_type.
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.NorneRel.Device.Device;
import com.NorneRel.Device.WeatherHideTests.Weather;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceDB {
	public static final String TAG = "DeviceDB";
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	/**
	 * Projection used by the queries here. cursorToDevice and getDeviceLastAccess read by index
	 * into this order, so index 9 is device_last_access and index 24 is is_device_channel_5.
	 */
	private String[] allColumns = {
		"zone_id",
		"device_id",
		"device_make",
		"device_name",
		"device_type",
		"device_model",
		"device_state",
		"device_address",
		"device_password",
		"device_last_access",
		"device_channel",
		"device_description",
		"device_dealer",
		"device_cloud_connectivity",
		"device_battery_level",
		"device_channel_1_name",
		"is_device_channel_1",
		"device_channel_2_name",
		"is_device_channel_2",
		"device_channel_3_name",
		"is_device_channel_3",
		"device_channel_4_name",
		"is_device_channel_4",
		"device_channel_5_name",
		"is_device_channel_5"
		};
	
	public DeviceDB(Context context) {
		dbHelper = new iGlooDBHelper(context);
	}

	/**
	 * Must run before any other method that touches the table, since database stays null until
	 * this call.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * device_id is not written into the devices row here; it is only passed to createLogFire. The
	 * other arguments fill their matching columns.
	 */
	public long createDevice(Context context,int device_id, int zone_id,String make, String name, String type, String model, String state, String ble_address, String password, int channel, String description, String dealer, String device_channel1_name, int is_device_channel1, String device_channel2_name, int is_device_channel2, String device_channel3_name, int is_device_channel3, String device_channel4_name, int is_device_channel4, String device_channel5_name, int is_device_channel5) {
		// Milliseconds since the epoch, stored as the first device_last_access value.
		long last_accessed = new Date().getTime();
		ContentValues values = new ContentValues();
		values.put("zone_id", zone_id);
		values.put("device_make", make);
		values.put("device_name", name);
		values.put("device_type", type);
		values.put("device_model", model);
		values.put("device_state", state);
		values.put("device_address", ble_address);
		values.put("device_password", password);
		values.put("device_last_access", last_accessed);
		values.put("device_channel", channel);
		values.put("device_description", description);
		values.put("device_dealer", dealer);
		
		values.put("device_channel_1_name", device_channel1_name);
		values.put("is_device_channel_1", is_device_channel1);

		values.put("device_channel_2_name", device_channel2_name);
		values.put("is_device_channel_2", is_device_channel2);

		values.put("device_channel_3_name", device_channel3_name);
		values.put("is_device_channel_3", is_device_channel3);

		values.put("device_channel_4_name", device_channel4_name);
		values.put("is_device_channel_4", is_device_channel4);

		values.put("device_channel_5_name", device_channel5_name);
		values.put("is_device_channel_5", is_device_channel5);
		
		// New devices start with cloud connectivity "Off" and battery level 100, whatever the
		// other arguments are.
		values.put("device_cloud_connectivity", "Off");
		values.put("device_battery_level", 100);
		// insert returns the new row ID, or -1 on error, and that value picks the branch below.
		long row_number = database.insert("devices", null, values);
		// The device password is left out of the printed row
		ContentValues loggedValues = new ContentValues(values);
		loggedValues.remove("device_password");
		System.out.println("SSS row = " + loggedValues.toString());
		System.out.println("Device created on row : " + row_number);
		if (row_number > -1) {
			// A type such as "Log Fire 2" contains "Log Fire", so it gets a matching logfire row
			// keyed by device_id, written through a separate LogFireDB connection.
			if(type.indexOf("Log Fire") > -1){
				LogFireDB db = new LogFireDB(context);
				db.open();
				db.createLogFire(device_id);
				db.close();
			}
		} else {
			Toast.makeText(context, "Inserting Device DB failed", Toast.LENGTH_SHORT).show();
		}
		return row_number;
	}
	/**
	 * Overwrites the core columns of the row whose device_id matches the Device. Zone, last access
	 * and the five channel name and flag pairs are left as stored.
	 */
	public void updateDevice(Device toUpdate) {
		ContentValues values = new ContentValues();
		values.put("device_make", toUpdate.getDeviceMake());
		values.put("device_name", toUpdate.getName());
		values.put("device_type", toUpdate.getType());
		values.put("device_model", toUpdate.getModel());
		values.put("device_state", toUpdate.getState());
		values.put("device_address", toUpdate.getDeviceAddress());
		values.put("device_password", toUpdate.getPassword());
		values.put("device_channel", toUpdate.getChannel());
		values.put("device_description", toUpdate.getDescription());
		values.put("device_dealer", toUpdate.getDealer());
		values.put("device_cloud_connectivity", toUpdate.getIsCloudConnected());
		values.put("device_battery_level", toUpdate.getBattery_level());
		int update = database.update("devices", values, "device_id = " + toUpdate.getDeviceID(), null);
		// update returns the count of rows changed, so a device_id with no row gives 0, which logs
		// as success here.
		if (update < 0) {
			Log.d(TAG, "updateDevice failed: " + update);
		} else {
			Log.d(TAG, "updateDevice Successfully");
		}
	}

	/**
	 * Writes only the fields that change with weather readings. The last-access value is
	 * concatenated with an empty string, so it is put as its text form.
	 */
	public void updateDeviceWeather(Device toUpdate) {
		ContentValues values = new ContentValues();
		values.put("device_state", toUpdate.getState());
		values.put("device_channel", toUpdate.getChannel());
		values.put("device_last_access", toUpdate.getLast_accessed()+"");
		values.put("device_description", toUpdate.getDescription());
		values.put("device_password", toUpdate.getPassword());
		values.put("device_name", toUpdate.getName());
		int update = database.update("devices", values, "device_id = " + toUpdate.getDeviceID(), null);
		if (update < 0) {
			Log.d(TAG, "updateDeviceWeather failed: " + update);
		} else {
			Log.d(TAG, "updateDeviceWeather Successfully updated channel");
		}
	}

	public void updateDeviceState(int device_id, String state) {
		ContentValues values = new ContentValues();
		values.put("device_state", state);
		int update = database.update("devices", values, "device_id = " + device_id, null);
		if (update < 0) {
			Log.d(TAG, "updateDeviceChannel failed: " + update);
		} else {
			Log.d(TAG, "updateDeviceChannel Successfully updated channel");
		}
	}
	
	public void updateDeviceChannel(int device_id, int channel) {
		ContentValues values = new ContentValues();
		values.put("device_channel", channel);
		int update = database.update("devices", values, "device_id = " + device_id, null);
		if (update < 0) {
			Log.d(TAG, "updateDeviceChannel failed: " + update);
		} else {
			Log.d(TAG, "updateDeviceChannel Successfully updated channel");
		}
	}
	
	/**
	 * channel_id picks which of the five name and flag column pairs to write; for example,
	 * "switchBtnChannel3" writes device_channel_3_name and is_device_channel_3.
	 */
	public void updateDeviceChannelName(int device_id, int is_channel, String channel_name, String channel_id) {
		ContentValues values = new ContentValues();
		if ("switchBtnChannel1".equals(channel_id)) {
			values.put("device_channel_1_name", channel_name);
			values.put("is_device_channel_1", is_channel);
		}
		if ("switchBtnChannel2".equals(channel_id)) {
			values.put("device_channel_2_name", channel_name);
			values.put("is_device_channel_2", is_channel);
		}
		if ("switchBtnChannel3".equals(channel_id)) {
			values.put("device_channel_3_name", channel_name);
			values.put("is_device_channel_3", is_channel);
		}
		if ("switchBtnChannel4".equals(channel_id)) {
			values.put("device_channel_4_name", channel_name);
			values.put("is_device_channel_4", is_channel);
		}
		if ("switchBtnChannel5".equals(channel_id)) {
			values.put("device_channel_5_name", channel_name);
			values.put("is_device_channel_5", is_channel);
		}

		// If channel_id matched none of the five names, values is empty, and SQLiteDatabase.update
		// throws IllegalArgumentException for empty values.
		int update = database.update("devices", values, "device_id = " + device_id, null);
		if (update < 0) {
			Log.d(TAG, "updateDeviceChannel failed: " + update);
		} else {
			Log.d(TAG, "updateDeviceChannel Successfully updated channel");
		}
	}

	public void updateDeviceCloudConnectivity(int device_id, String newState) {
		ContentValues values = new ContentValues();
		values.put("device_cloud_connectivity", newState);
		int update = database.update("devices", values, "device_id = " + device_id, null);
		if (update < 0) {
			Log.d(TAG, "updateDeviceCloudConnectivity failed: " + update);
		} else {
			Log.d(TAG, "updateDeviceCloudConnectivity Successfully updated cloud connectivity.");
		}
	}

	/**
	 * Stamps device_last_access with the current time in milliseconds and reports the outcome as
	 * text instead of a row count.
	 */
	public String updateDeviceCurrentTime(int device_id) {
		ContentValues values = new ContentValues();
		long last_accessed = new Date().getTime();
		values.put("device_last_access", last_accessed);
		int update = database.update("devices", values, "device_id = " + device_id, null);
		if (update < 0) {
			return "Update failed";
		} else {
			return "Successfully edited";
		}
	}
	
	/**
	 * Starts from the current time, so a device_id with no row returns now. When several rows
	 * match, the last one read wins.
	 */
	public long getDeviceLastAccess(int device_id) {
        long lastAccess = new Date().getTime();
        Cursor cursor = database.query("devices", allColumns, "device_id=" + device_id, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	// column 9 is device_last_access
        	lastAccess = cursor.getLong(9);
			cursor.moveToNext();
		}
        cursor.close();
        return lastAccess;
	}
	/**
	 * Returns null when no row matches. If several rows share the device_id, the last one read is
	 * returned.
	 */
	public Device getDevice(int device_id) {
		Cursor cursor = database.query("devices", allColumns, "device_id=" + device_id, null, null, null, null);
		cursor.moveToFirst();
		Device device = null;
		while (!cursor.isAfterLast()) {
			device = cursorToDevice(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return device;
	}

	public Device getDeviceByName(String name) {
		Device device = null;
		// Only names whose text before the first '-' is exactly "HUB" are looked up. "HUB-01" is
		// queried by that exact name, while "Lamp-01" or "hub-01" return null without a query.
		if(name.split("-")[0].equals("HUB")){
		Cursor cursor = database.query("devices", allColumns, "device_name=?", new String[]{name}, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			device = cursorToDevice(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		}
		return device;
	}
	
	public Device getHubByPrefix(String name) {
		// Matches names that begin with the prefix followed by '-', so "HUB" finds "HUB-01".
		// SQLite LIKE ignores ASCII case by default, and any '%' or '_' in name also act as
		// wildcards. The last matching row is returned.
		Cursor cursor = database.query("devices", allColumns, "device_name LIKE ?", new String[]{name + "-%"}, null, null, null);
		cursor.moveToFirst();
		Device device = null;
		while (!cursor.isAfterLast()) {
			device = cursorToDevice(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return device;
	}

	public void deleteDeviceByName(String name) {
		System.out.println("Device deleted by name: " + name);
		// Same "HUB" prefix rule as getDeviceByName; any other name deletes nothing.
		if(name.split("-")[0].equals("HUB")){
			database.delete("devices", "device_name = ?", new String[]{name});
			Log.d("tracer", String.valueOf("devices,device_name = " + name));
		}
	}
	public void deleteHubByZone(int zone_id) {
		// Removes every row in the zone whose device_type is exactly 'Hub'. SQLite accepts == as
		// equality.
		database.delete("devices", "zone_id=" + zone_id + " and device_type == 'Hub'", null);
	}
	/**
	 * Returns the last 'Hub' row read in the zone, or null if the zone has none.
	 */
	public Device getHubByZone(int zone_id) {
		Cursor cursor = database.query("devices", allColumns, "zone_id=" + zone_id + " and device_type == 'Hub'", null, null, null, null);
		cursor.moveToFirst();
		Device device = null;
		while (!cursor.isAfterLast()) {
			device = cursorToDevice(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return device;
	}
	public void deleteDevice(Device device) {
		int id = device.getDeviceID();
		System.out.println("Device deleted with id: " + id);
		database.delete("devices", "device_id = " + id, null);
		Log.d("tracer", String.valueOf("devices,device_id = " + id));
	}

	/**
	 * Lists the non-hub devices in the zone, each passed through Device.toChildrenType before it
	 * is added. The printed name is read from the unconverted Device.
	 */
	public List<Device> getAllDevicesByZone(int zone_id) {
		List<Device> devices = new ArrayList<Device>();
		Cursor cursor = database.query("devices", allColumns, "zone_id=" + zone_id + " and device_type != 'Hub'", null, null, null, null);
		System.out.println("Search all devices : " + zone_id);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = cursorToDevice(cursor);
			Device convertedDevice = Device.toChildrenType(device);
			System.out.println("Device Found : " + device.getName());
			devices.add(convertedDevice);
			cursor.moveToNext();
		}
		cursor.close();
		return devices;
	}
	
	/**
	 * Same query and conversion as getAllDevicesByZone, but drops any result that converts to a
	 * Weather.
	 */
	public List<Device> getAllDevicesWithoutWeatherByZone(int zone_id){
		List<Device> devices = new ArrayList<Device>();
		Cursor cursor = database.query("devices", allColumns, "zone_id=" + zone_id + " and device_type != 'Hub'", null, null, null, null);
		System.out.println("Search all devices in zone NO. " + zone_id);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = cursorToDevice(cursor);
			Device convertedDevice = Device.toChildrenType(device);
			System.out.println("Device Found : " + device.getName());
			if (convertedDevice instanceof Weather){
				// The cursor must advance before continue, or the loop would read the same row
				// forever.
				cursor.moveToNext();
				continue;
			}
			devices.add(convertedDevice);
			cursor.moveToNext();
		}
		
		cursor.close();
		return devices;
	}

	/**
	 * Same as getAllDevicesWithoutWeatherByZone, but the result is typed as ArrayList for callers
	 * that need that class.
	 */
	public ArrayList<Device> getAllDevicesWithoutWeatherByZoneAL(int zone_id){
		ArrayList<Device> devices = new ArrayList<Device>();
		Cursor cursor = database.query("devices", allColumns, "zone_id=" + zone_id + " and device_type != 'Hub'", null, null, null, null);
		System.out.println("Search all devices in zone NO. " + zone_id);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = cursorToDevice(cursor);
			Device convertedDevice = Device.toChildrenType(device);
			System.out.println("Device Found : " + device.getName());
			if (convertedDevice instanceof Weather){
				cursor.moveToNext();
				continue;
			}
			devices.add(convertedDevice);
			cursor.moveToNext();
		}

		cursor.close();
		return devices;
	}
	
	/**
	 * Returns every row, hubs included, as plain Device objects with no toChildrenType conversion.
	 */
	public List<Device> getAllDevices() {
		List<Device> devices = new ArrayList<Device>();
		Cursor cursor = database.query("devices", allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = cursorToDevice(cursor);
			System.out.println("Device found : " + device.getZoneID());
			devices.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return devices;
	}

	/**
	 * Turns each row of the caller's cursor into a JSONObject keyed by column name, with every
	 * value read through getString. It closes the cursor, so the caller must not use it afterward.
	 */
	public JSONArray cur2Json(Cursor cursor) {
		JSONArray resultSet = new JSONArray();
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			int totalColumn = cursor.getColumnCount();
			JSONObject rowObject = new JSONObject();
			for (int i = 0; i < totalColumn; i++) {
				if (cursor.getColumnName(i) != null) {
					try {
						rowObject.put(cursor.getColumnName(i), cursor.getString(i));
					} catch (Exception e) {
						// A failing column is logged and skipped; the row is still added with its
						// other columns.
						Log.d(TAG, e.getMessage());
					}
				}
			}
			resultSet.put(rowObject);
			cursor.moveToNext();
		}
		cursor.close();
		return resultSet;
	}

	/**
	 * Reads by fixed position, so it only works on cursors built with allColumns in its current
	 * order.
	 */
	private Device cursorToDevice(Cursor cursor) {
		int zone_id = cursor.getInt(0);
		int device_id = cursor.getInt(1);
		String device_make = cursor.getString(2);
		String device_name = cursor.getString(3);
		String device_type = cursor.getString(4);
		String device_model = cursor.getString(5);
		String device_state = cursor.getString(6);
		String device_address = cursor.getString(7);
		String device_password = cursor.getString(8);
		String device_last_accessed = cursor.getString(9);
		int device_channel = cursor.getInt(10);
		String device_description = cursor.getString(11);
		String device_dealer = cursor.getString(12);
		
		String device_cloud_connectivity = cursor.getString(13);
		int device_battery_level = cursor.getInt(14);        

		String device_channel1_name = cursor.getString(15);
		int is_device_channel1 = cursor.getInt(16);
		String device_channel2_name = cursor.getString(17);
		int is_device_channel2 = cursor.getInt(18);
		String device_channel3_name = cursor.getString(19);
		int is_device_channel3 = cursor.getInt(20);
		String device_channel4_name = cursor.getString(21);
		int is_device_channel4 = cursor.getInt(22);
		String device_channel5_name = cursor.getString(23);
		int is_device_channel5 = cursor.getInt(24);
		
		Device device = new Device(device_make, device_name, device_type, device_model);
		device.setDeviceMake(device_make);
		device.setZoneID(zone_id);
		device.setDeviceID(device_id);
		device.setState(device_state);
		device.setDeviceAddress(device_address);
		device.setPassword(device_password);
		// Long.valueOf throws NumberFormatException if device_last_access is null or not a whole
		// number.
		device.setLast_accessed(Long.valueOf(device_last_accessed));
		device.setChannel(device_channel);
		device.setDescription(device_description);
		device.setDealer(device_dealer);
		
		device.setIsCloudConnected(device_cloud_connectivity);
		device.setBattery_level(device_battery_level);
		
		device.setChannel1_name(device_channel1_name);
		device.setIsChannel1(is_device_channel1);
		device.setChannel2_name(device_channel2_name);
		device.setIsChannel2(is_device_channel2);
		device.setChannel3_name(device_channel3_name);
		device.setIsChannel3(is_device_channel3);
		device.setChannel4_name(device_channel4_name);
		device.setIsChannel4(is_device_channel4);
		device.setChannel5_name(device_channel5_name);
		device.setIsChannel5(is_device_channel5);
		
		return device;
	}
	/**
	 * Writes the given name into device_description, not device_name, and returns the number of
	 * rows changed.
	 */
	public int updateDeviceName(int device_id ,String device_name) {
		ContentValues values = new ContentValues();
		values.put("device_description", device_name);
		int update = database.update("devices", values, "device_id = " + device_id, null);
		return update;
	}
	// Dual ELT devices keep their name, address and alias in the channel name columns
	public int updateDualELTDevice(int device_id, String device_rename, String device_ble_address, String device_alias) {
		ContentValues values = new ContentValues();
		values.put("device_channel_1_name", device_rename);
		values.put("device_channel_2_name", device_ble_address);
		values.put("device_channel_3_name", device_alias);

		// Returns the count of rows changed, which is 0 when device_id has no row.
		int update = database.update("devices", values, "device_id = " + device_id, null);
		if (update < 0) {
			Log.d(TAG, "updateDeviceChannel failed: " + update);
		} else {
			Log.d(TAG, "updateDeviceChannel Successfully updated channel");
		}
		return update;
	}
}
