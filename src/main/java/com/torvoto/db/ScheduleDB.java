/*
 * Stores, edits, deletes and loads rows of the "schedule" table, converting rows into ScheduleUnit
 * objects. open() sets the database field that every other method relies on, and close() releases
 * the helper afterwards. Writes put values into named columns, while reads pull columns by
 * position, so cursorToSCHEDULEUnit depends on the order of allColumns. Lookups go either by
 * schedule_id or by device name and channel together.
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.NorneRel.Schedule.ScheduleUnit;

import java.util.ArrayList;

/**
 * Database operations for schedules.
 */
public class ScheduleDB 
{
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	/**
	 * Order matters: cursorToSCHEDULEUnit reads index 0 as schedule_id through index 9 as
	 * schedule_operation_3.
	 */
	private String[] allColumns = {"schedule_id","schedule_device_name","schedule_device_channel",
			"schedule_hour","schedule_minute",
			"schedule_onoff_state","schedule_option_bits",
			"schedule_operation","schedule_operation_2","schedule_operation_3"};
	public static final String TAG = "ScheduleDB";
	
	public ScheduleDB(Context context)
	{
		dbHelper = new iGlooDBHelper(context);
	}
	
	/**
	 * Call this before any operation
	 * @throws SQLException
	 */
	public void open() throws SQLException 
	{
	    database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Make sure to call this method after all operations
	 */
	public void close() 
	{
		dbHelper.close();
	}
	
	/**
	 * @return -1 means some thing went wrong
	 */
	public long createSchedule(Context context,String name, int channel,int hour, int minute, boolean onoff_state,
			int option_bits,String operation, String operation_2, String operation_3)
	{
		// Stays -1 if insertOrThrow throws, and that is the failure value the caller receives.
		long schedule_id = -1;
		ContentValues values = new ContentValues();
		values.put("schedule_device_name", name);
		values.put("schedule_device_channel", channel);
		values.put("schedule_hour", hour);
		values.put("schedule_minute", minute);
		// The boolean is stored as the integer 1 or 0; cursorToSCHEDULEUnit treats only 1 as true.
		if(onoff_state)
			values.put("schedule_onoff_state", 1);
		else
			values.put("schedule_onoff_state", 0);
		values.put("schedule_option_bits", option_bits);
		values.put("schedule_operation", operation);
		values.put("schedule_operation_2", operation_2);
		values.put("schedule_operation_3", operation_3);
		
		try
		{
			// insertOrThrow returns the new row id on success and raises SQLException on failure,
			// rather than returning -1.
			schedule_id = database.insertOrThrow("schedule", null, values);
		}catch(SQLException e)
		{
			e.getMessage();
			Log.e(TAG, "createSchedule: "+e.getMessage());
		}

		if(schedule_id <= -1)
			Log.e(TAG, "createSchedule: insertation failed ");
		
        return schedule_id;
	}
	
	public void updateSchedule(ScheduleUnit scheduleUnit)
	{
		// Writes the name, time, on/off state, option bits and first operation; channel and the
		// second and third operations keep their stored values.
		ContentValues values = new ContentValues();
		values.put("schedule_device_name", scheduleUnit.getScheduledDeviceName());
		values.put("schedule_hour", scheduleUnit.getHourOfDay());
		values.put("schedule_minute", scheduleUnit.getMinute());
		if(scheduleUnit.isOnoff_state())
			values.put("schedule_onoff_state", 1);
		else
			values.put("schedule_onoff_state", 0);
		values.put("schedule_option_bits", scheduleUnit.getOptionBits());
		values.put("schedule_operation", scheduleUnit.getOperation());
		
		// The numeric id is concatenated into the where clause, so only the row with that
		// schedule_id changes.
		database.update("schedule", values, "schedule_id = "+scheduleUnit.getSchedule_id(), null);
	}
	
	public ScheduleUnit getSchedule(int SCHEDULE_id)
	{
		// Returns null when no row has this id; if several rows matched, the last one read would
		// be returned.
		Cursor cursor = database.query("schedule", allColumns, "schedule_id = "+SCHEDULE_id, 
				null, null, null, null);
		cursor.moveToFirst();
		ScheduleUnit unit = null;
	    while (!cursor.isAfterLast()) 
	    {
			unit = cursorToSCHEDULEUnit(cursor);
			cursor.moveToNext();
	    }
	    cursor.close();
	    return unit;
	}
	
	public void deleteSchedule(long schedule_id)
	{
		// Deleting an id that has no row removes nothing and raises nothing.
		database.delete("schedule", "schedule_id=" + schedule_id, null);
	}
	
	/**
	 * Get all the schedules of a device based on its name and channel
	 * @return A ArrayList containing all the schedules returned by the query
	 */
	public ArrayList<ScheduleUnit> getAllSchedulesByDevice(String name, int channel)
	{
		ArrayList<ScheduleUnit> schedules = new ArrayList<ScheduleUnit>();
		// The channel is turned into a string because selection arguments are strings; for channel
		// 2 the arguments become name and "2". No match gives an empty list.
		Cursor cursor = database.query("schedule", allColumns, 
				"schedule_device_name = ? AND schedule_device_channel = ?", 
				new String[] {name,channel+""}, null, null, null);
		
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    {
			ScheduleUnit schedule = cursorToSCHEDULEUnit(cursor);
			schedules.add(schedule);
			cursor.moveToNext();
	    }
	    cursor.close();
	    return schedules;
	}
	
	/**
	 * Expects a cursor built from allColumns and already positioned on a row, since every value is
	 * read by index.
	 */
	public ScheduleUnit cursorToSCHEDULEUnit(Cursor cursor)
	{
		ScheduleUnit result = null;
		// The id is read as an int and then widened to long.
		long schedule_id = (long)cursor.getInt(0);
		String deviceName = cursor.getString(1);
		int device_channel = cursor.getInt(2);
		int hour = cursor.getInt(3);
		int minute = cursor.getInt(4);
		boolean onoff = cursor.getInt(5) == 1? true:false;
		int option_bits = cursor.getInt(6);
		String operation = cursor.getString(7);
		String operation2 = cursor.getString(8);
		String operation3 = cursor.getString(9);
		result = new ScheduleUnit(schedule_id,
				deviceName,device_channel, hour, minute, onoff, option_bits, operation,operation2,operation3);
		
		return result;
	}
	
}
