/*
 * Stores geofences in the SQLite table geofences, one row per fence tied to a device_id, and maps
 * rows to GeoFence objects. open must be called before the other methods, which use the database
 * it sets, and close afterwards. Rows are read through the allColumns projection and
 * cursorToGeoFence. cursorToGeoFence reads by position, so the array order and its indices must
 * match.
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.NorneRel.GeoFence;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceDB {
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	/**
	 * Order matters: cursorToGeoFence reads index 0 as _id and indexes 10 and 11 as latitude and
	 * longitude.
	 */
	private String[] allColumns = {
			"_id",
			"device_id",
			"geofence_name",
			"is_geofence_open",
			"geofence_open_upon_entry",
			"geofence_open_mile",
			"is_geofence_close",
			"geofence_close_upon_entry",
			"geofence_close_mile",
			"geofence_location",
			"geofence_latitude",
			"geofence_longitude"
			};

	public GeoFenceDB(Context context) {
		dbHelper = new iGlooDBHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * The row's _id comes from the caller instead of being generated here. context is not used.
	 * insert returns the row ID, or -1 on error.
	 */
	public long createGeofence(Context context, int geofence_id, int device_id, String geofence_name, int is_geofence_open, String geofence_open_upon_entry, int geofence_open_mile, int is_geofence_close, String geofence_close_upon_entry, int geofence_close_mile, String geofence_location, double geofence_latitude, double geofence_longitude) {
		ContentValues values = new ContentValues();
		values.put("_id", geofence_id);
		values.put("device_id", device_id);
		values.put("geofence_name", geofence_name);
		values.put("is_geofence_open", is_geofence_open);
		values.put("geofence_open_upon_entry", geofence_open_upon_entry);
		values.put("geofence_open_mile", geofence_open_mile);
		values.put("is_geofence_close", is_geofence_close);
		values.put("geofence_close_upon_entry", geofence_close_upon_entry);
		values.put("geofence_close_mile", geofence_close_mile);
		values.put("geofence_location", geofence_location);
		values.put("geofence_latitude", geofence_latitude);
		values.put("geofence_longitude", geofence_longitude);
		
		return database.insert("geofences", null, values);
	}

	/**
	 * Rewrites every field except _id and device_id, so this method cannot move a fence to another
	 * device.
	 */
	public String updateGeoFence(int geofence_id, String geofence_name, int is_geofence_open, String geofence_open_upon_entry, int geofence_open_mile, int is_geofence_close, String geofence_close_upon_entry, int geofence_close_mile, String geofence_location, double geofence_latitude, double geofence_longitude) {
		ContentValues values = new ContentValues();
		values.put("geofence_name", geofence_name);
		values.put("is_geofence_open", is_geofence_open);
		values.put("geofence_open_upon_entry", geofence_open_upon_entry);
		values.put("geofence_open_mile", geofence_open_mile);
		values.put("is_geofence_close", is_geofence_close);
		values.put("geofence_close_upon_entry", geofence_close_upon_entry);
		values.put("geofence_close_mile", geofence_close_mile);
		values.put("geofence_location", geofence_location);
		values.put("geofence_latitude", geofence_latitude);
		values.put("geofence_longitude", geofence_longitude);
		
		// A geofence_id with no row updates 0 rows and reports "Update failed".
		int update = database.update("geofences", values, "_id = " + geofence_id , null);
		if (update <= 0) {
			return "Update failed";
		} else {
			return "Successfully edited";
		}
	}

	public void deleteGeoFence(GeoFence geofence) {
		int id = geofence.getGeoFenceID();
		System.out.println("GeoFence deleted with id: " + id);
		database.delete("geofences", "_id = " + id, null);
	}

	/**
	 * Collects the fences for one device in cursor order; an unknown device_id gives an empty
	 * list.
	 */
	public List<GeoFence> getAllGeofences(int device_id) {
		List<GeoFence> geofences = new ArrayList<GeoFence>();
		Cursor cursor = database.query("geofences", allColumns, "device_id=" + device_id, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GeoFence geofence = cursorToGeoFence(cursor);
			geofences.add(geofence);
			cursor.moveToNext();
		}
		cursor.close();
		return geofences;
	}
	
	/**
	 * The flag and mile columns are read as text and parsed, so a null or non-integer value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private GeoFence cursorToGeoFence(Cursor cursor) {
		int geofence_id = cursor.getInt(0);
		int geofence_device_id = cursor.getInt(1);
		String geofence_name = cursor.getString(2);
		String str_is_geofence_open = cursor.getString(3);
		int is_geofence_open = Integer.parseInt(str_is_geofence_open);
		String geofence_open_upon_entry = cursor.getString(4);
		String str_geofence_open_mile = cursor.getString(5);
		int geofence_open_mile = Integer.parseInt(str_geofence_open_mile);
		String str_is_geofence_close = cursor.getString(6);
		int is_geofence_close = Integer.parseInt(str_is_geofence_close);
		String geofence_close_upon_entry = cursor.getString(7);
		String str_geofence_close_mile = cursor.getString(8);
		int geofence_close_mile = Integer.parseInt(str_geofence_close_mile);
		String geofence_location = cursor.getString(9);
	
		// The constructor takes no ID or coordinates, so those are set afterwards from columns 0,
		// 10 and 11.
		GeoFence geofence = new GeoFence(geofence_device_id, geofence_name, is_geofence_open, geofence_open_upon_entry, geofence_open_mile, is_geofence_close, geofence_close_upon_entry, geofence_close_mile, geofence_location);
		geofence.setGeoFenceID(geofence_id);
		geofence.setDeviceID(geofence_device_id);
		geofence.setLatitude(cursor.getDouble(10));
		geofence.setLongitude(cursor.getDouble(11));
		System.out.println(geofence.getLocation());
		return geofence;
	}
}
