/*
 * Reads and writes the zone and device counts kept in the "records" table, through an
 * SQLiteDatabase obtained from iGlooDBHelper. open() must run before any update or get method,
 * since they all use the database field it sets, and close() releases the helper afterwards.
 * Updates carry no where clause and reads keep the last row's value, so in effect the table acts
 * as one row of counters.
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class RecordDB 
{
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	/**
	 * Column order fixes the cursor indexes used by the get methods: index 0 is num_zone and index
	 * 1 is num_device.
	 */
	private String[] allColumns = {"num_zone","num_device"};
	
	public RecordDB(Context context)
	{
		dbHelper = new iGlooDBHelper(context);
	}
	
	public void open() throws SQLException 
	{
	    database = dbHelper.getWritableDatabase();
	}
	
	public void close() 
	{
		dbHelper.close();
	}
	
	public String updateDevice(int device_num)
	{
		
		ContentValues values = new ContentValues();
		values.put("num_device",device_num);
		
		// With a null where clause and arguments, every row in records receives the new value;
		// update returns the number of rows it changed.
		int code = database.update("records",values,null,null);
		
		if(code < 0)
		{
			return "Update failed";
		}
		return "Successfully edited";
	}
	
	// Geofence count shares the num_device column
	public String updateGeoFence(int geofence_num)
	{
		
		ContentValues values = new ContentValues();
		values.put("num_device",geofence_num);
		
		int code = database.update("records",values,null,null);
		
		if(code < 0)
		{
			return "Update failed";
		}
		return "Successfully edited";
	}
	
	public String updateZone(int zone_num)
	{
		
		ContentValues values = new ContentValues();
		values.put("num_zone",zone_num);
		
		int code = database.update("records",values,null,null);
		
		if(code < 0)
		{
			return "Update failed";
		}
		return "Successfully edited";
	}
	
	public int getDeviceNumber()
	{
		// Stays -1 when records has no rows, because the loop body then never runs.
		int number = -1;
		Cursor cursor = database.query("records", allColumns, null, null, null, null, null);
		cursor.moveToFirst();
	    // Each row overwrites number, so rows holding 3 and then 5 give a result of 5.
	    while (!cursor.isAfterLast()) 
	    {
			number = cursor.getInt(1);
			cursor.moveToNext();
	    }
	    cursor.close();
	    return number;
	}
	
	public int getGeofenceNumber()
	{
		int number = -1;
		Cursor cursor = database.query("records", allColumns, null, null, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    {
			// Index 1 is num_device, the same column getDeviceNumber reads.
			number = cursor.getInt(1);
			cursor.moveToNext();
	    }
	    cursor.close();
	    return number;
	}
	
	public int getZoneNumber()
	{
		int number = -1;
		Cursor cursor = database.query("records", allColumns, null, null, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    {
			// Index 0 is num_zone, following the order of allColumns.
			number = cursor.getInt(0);
			cursor.moveToNext();
	    }
	    cursor.close();
	    return number;
	}

}
