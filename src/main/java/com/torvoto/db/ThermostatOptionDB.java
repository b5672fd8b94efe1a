/*
 * Persists per-thermostat settings in the thermostat_option table, where insert, update, delete
 * and lookup all select rows by thermostat name. Insert first checks for an existing row with that
 * name and returns its id instead of adding another. Rows are turned back into ThermostatOption
 * objects by reading columns by position from allColumns. open() must be called before any other
 * method, and close() after the last one.
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.NorneRel.Device.Thermostat.ThermostatOption;

/**
 * This class is the main class for database operations on thermostat
 *
 */
public class ThermostatOptionDB 
{
	public static final String TAG = "ThermostatDB";
	
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	/**
	 * Order matters: cursorToThermostatOption maps index 0 to thermostat_id through index 10 to
	 * thermostat_custom_mode_set, and insertThermostatOption reads index 0 for an existing row's
	 * id.
	 */
	public static final String[] allColumns = {
		"thermostat_id", "thermostat_name","thermostat_mode",
		"thermostat_fan", "thermostat_last_temp", "thermostat_set_temp_heat",
		"thermostat_set_temp_cool", "thermostat_unit", "thermostat_set_temp_manual",
		"thermostat_fav_mode", "thermostat_custom_mode_set"};
	
	public ThermostatOptionDB(Context context)
	{
		dbHelper = new iGlooDBHelper(context);
	}
	
	/**
	 * Call this befor any operation
	 * @throws SQLException
	 */
	public void open() throws SQLException 
	{
	    database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Make sure to call this method to reliese database after all operations
	 */
	public void close() 
	{
		dbHelper.close();
	}
	
	public long insertThermostatOption( Context context, ThermostatOption option)
	{
		// Returned as -1 when the existence query gives a null cursor or the insert throws.
		long thermostat_id = -1;
		ContentValues values = new ContentValues();
		values.put("thermostat_name", option.getThermostat_name());
		values.put("thermostat_mode", option.getTemp_mode());
		values.put("thermostat_fan", option.getFan_mode());
		values.put("thermostat_last_temp", option.getLast_temp());
		values.put("thermostat_set_temp_heat", option.getSet_temp_heat());
		values.put("thermostat_set_temp_cool", option.getSet_temp_cool());
		values.put("thermostat_unit", option.getUnit());
		values.put("thermostat_set_temp_manual", option.getSet_temp_manual());
		
		// A new row starts with an empty favourite mode and custom mode set; only
		// updateThermostatOption writes the option's own values into these two columns.
		values.put("thermostat_fav_mode", ""); 
		values.put("thermostat_custom_mode_set", "");
		
		//Check if there's already a record exist, if there is, do nothing
		Cursor cursor = database.query("thermostat_option", allColumns, 
				"thermostat_name = ?",
				new String[]{option.getThermostat_name()}, null, null, null);
		if(cursor != null)
		{
			// An existing row with this name wins: its id is returned and nothing is written, so
			// inserting the same name twice yields the first row's id both times.
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				Log.e(TAG, "insertThermostatOption: found a record already exist, do not insert ");
				thermostat_id = cursor.getInt(0);
				cursor.close();
				return thermostat_id;
			}
		}
		else
		{
			Log.e(TAG, "insertThermostatOption: error with database.");
			return -1;
		}
		
		try
		{
			// Reached only when no row has this name yet.
			thermostat_id = database.insertOrThrow("thermostat_option", null, values);
		}catch(SQLException e)
		{
			e.getMessage();
			Log.e(TAG, "createThermostatOption: "+e.getMessage());
		}
		
		if(thermostat_id <= -1)
			Log.e(TAG, "createThermostatOption: insertation failed ");
		
        // The cursor from the existence check stays open through the insert and is closed here on
        // the insert path.
        cursor.close();
		
        return thermostat_id;
	}
	
	public void updateThermostatOption(ThermostatOption option)
	{
		ContentValues values = new ContentValues();
		values.put("thermostat_name", option.getThermostat_name());
		values.put("thermostat_mode", option.getTemp_mode());
		values.put("thermostat_fan", option.getFan_mode());
		values.put("thermostat_last_temp", option.getLast_temp());
		values.put("thermostat_set_temp_heat", option.getSet_temp_heat());
		values.put("thermostat_set_temp_cool", option.getSet_temp_cool());
		values.put("thermostat_unit", option.getUnit());
		values.put("thermostat_set_temp_manual", option.getSet_temp_manual());
		values.put("thermostat_fav_mode", option.getCustom_mode());
		values.put("thermostat_custom_mode_set", option.getCustom_modes_set_json());
		
		
		// Rows are matched by name, so every other field can change; a name with no row updates
		// nothing and adds nothing.
		database.update("thermostat_option", values, "thermostat_name = ?", new String []{option.getThermostat_name()});
		Log.e(TAG, "updateThermostatOption: update values: "+values.toString());
	}
	
	public void deleteThermostatOption(String thermostat_name)
	{
		// Removes every row with this name; a name with no row removes nothing.
		database.delete("thermostat_option",
				"thermostat_name = ?",
				new String[]{thermostat_name});
	}
	
	/**
	 * Find the Thermostat Option based on its name
	 */
	public ThermostatOption getThermostatOptionBasedOnName(String thermostat_name)
	{
		Cursor cursor = database.query("thermostat_option", allColumns, 
				"thermostat_name = ?",
				new String[]{thermostat_name}, null, null, null);
		// null is returned both for a null cursor and for no match; if several rows matched, only
		// the first is converted.
		if(cursor == null)
		{
			Log.e(TAG, "getThermostatOptionBasedOnName: cursor is null");
			return null;
		}
		if(cursor.getCount() == 0)
		{
			Log.e(TAG, "getThermostatOptionBasedOnName: cursor is empty");
			cursor.close();
			return null;
		}
		else
			cursor.moveToFirst();
		ThermostatOption option = cursorToThermostatOption(cursor);
		cursor.close();
	    return option; 	
	}
	
	
	
	/**
	 * Reads by position, so the cursor must come from a query using allColumns and already sit on
	 * a row.
	 */
	private ThermostatOption cursorToThermostatOption(Cursor cursor)
	{
		ThermostatOption result = null;
		// The id is read as an int and then widened to long.
		long result_id = (long)cursor.getInt(0);
		String result_name = cursor.getString(1);
		int result_mode = cursor.getInt(2);
		int result_fan = cursor.getInt(3);
		float result_last_temp = cursor.getFloat(4);
		float set_temp_heat = cursor.getFloat(5);
		float set_temp_cool = cursor.getFloat(6);
		int unit = cursor.getInt(7);
		float set_temp_manual = cursor.getFloat(8);
		String fav_mode = cursor.getString(9);
		String custom_mode_set = cursor.getString(10);
		
		result = new ThermostatOption(result_id,result_name,result_mode,result_fan,
				result_last_temp,set_temp_heat,set_temp_cool,unit,set_temp_manual,fav_mode,custom_mode_set);
		
		return result;
	}
	
	
}
