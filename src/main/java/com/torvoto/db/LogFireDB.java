/*
 * Keeps the logfire table, which holds flame, burner and fan levels keyed by device_id. It builds
 * LogFire objects by joining each row with its Device loaded from DeviceDB. open must come before
 * the other calls and close after them. DeviceDB.createDevice adds the first row for each device
 * whose type contains "Log Fire".
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.NorneRel.Device.Device;
import com.NorneRel.Device.LogFire;

public class LogFireDB {
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	private String[] allColumns = {
			"device_id", 
			"flame_level", 
			"burner_level", 
			"fan_level"
			};
	/**
	 * Kept so row conversion can open DeviceDB and show a Toast.
	 */
	private Context context;
	public LogFireDB(Context context) {
		dbHelper = new iGlooDBHelper(context);
		this.context = context;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Only device_id is set; the level columns get whatever the table defines.
	 */
	public long createLogFire(int device_id) {
		ContentValues values = new ContentValues();
		values.put("device_id", device_id);
		long row_number = database.insert("logfire", null, values);
		System.out.println("Device created on row : " + row_number);
		return row_number;
	}

	public String updateDevice(LogFire fire) {
		ContentValues values = new ContentValues();
		values.put("device_id", fire.getId());
		values.put("flame_level", fire.getFlameLevel());
		values.put("burner_level", fire.getBurnerLevel());
		values.put("fan_level", fire.getFanLevel());
		int update = database.update("logfire", values, "device_id = " + fire.getId(), null);
		// A device_id with no logfire row changes 0 rows and returns "Update failed".
		if (update <= 0) {
			return "Update failed";
		} else {
			return "Successfully updated";
		}
	}

	/**
	 * Returns null if no row matches, or if the matching row has no device in DeviceDB.
	 */
	public LogFire getDevice(int device_id) {
		Cursor cursor = database.query("logfire", allColumns, "device_id=" + device_id, null, null, null, null);
		cursor.moveToFirst();
		LogFire device = null;
		while (!cursor.isAfterLast()) {
			device = cursorToLogFire(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return device;
	}
	

	private LogFire cursorToLogFire(Cursor cursor) {
		int device_id = cursor.getInt(0);
		int flame_level = cursor.getInt(1);
		int burner_level = cursor.getInt(2);
		int fan_level = cursor.getInt(3);
		// Opens and closes a separate DeviceDB connection for each row converted.
		DeviceDB db = new DeviceDB(context);
		db.open();
		Device base_device = db.getDevice(device_id);
		db.close();
		if(base_device != null){
			LogFire device = new LogFire(device_id,base_device);
			device.setFlameLevel(flame_level);
			device.setBurnerLevel(burner_level);
			device.setFanLevel(fan_level);
			return device;
		}else{
			Toast.makeText(context, "No Device Found for Log Fire with ID : "+device_id, Toast.LENGTH_SHORT).show();
			return null;
		}
	}
}
