/*
 * Keeps named zones, each with a location text plus latitude and longitude, in the zones table,
 * and maps rows to Zone objects. The caller supplies the _id on create, and update and delete
 * select rows by that id. open() must run first to set the database field, and close() afterwards.
 * cursorToZone reads by position, so it is tied to the order of allColumns.
 */
package com.torvoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.NorneRel.Zone;

import java.util.ArrayList;
import java.util.List;

public class ZoneDB 
{
	private SQLiteDatabase database;
	private iGlooDBHelper dbHelper;
	private String[] allColumns = {"_id","zone_name", "zone_location", "zone_latitude", "zone_longitude"};
	
	public ZoneDB(Context context)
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
	
	public Zone createZone(int id, String zone, String location, double latitude, double longitude)
	{
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("zone_name", zone);
		values.put("zone_location", location);
		values.put("zone_latitude", latitude);
		values.put("zone_longitude", longitude);
		// insert returns -1 rather than throwing when the row cannot be added, and createZone then
		// returns null.
		long insertId = database.insert("zones", null, values);
		if (insertId == -1)
		{
			return null;
		}
		// The stored row is read back using the row id that insert returned, so the Zone reflects
		// what the table now holds.
		Cursor cursor = database.query("zones",
		        allColumns, "_id = " + insertId, null,
		        null, null, null);
		cursor.moveToFirst();
		Zone newZone = cursorToZone(cursor);
		cursor.close();
		return newZone;
	}
	
	public String updateZone(int id, String zone, String location, double latitude, double longitude)
	{
		ContentValues values = new ContentValues();
		values.put("zone_name", zone);
		values.put("zone_location", location);
		values.put("zone_latitude", latitude);
		values.put("zone_longitude", longitude);
		
		int code = database.update("zones",values,"_id = " + id,null);
		
		// Zero rows changed means no zone has this id, which is reported as failure.
		if(code <= 0)
		{
			return "Update failed";
		}
		return "Successfully edited";
	}
	
	public void deleteZone(Zone zone)
	{
		int id = zone.getZoneID();
		System.out.println("Zone deleted with id: " + id);
		// Only the Zone's id selects the row; its other fields are not compared.
		database.delete("zones", "_id = " + id, null);
		
	}
	
	public List<Zone>getAllZones()
	{
		List<Zone> zones = new ArrayList<Zone>();
		// An empty table gives an empty list.
		Cursor cursor = database.query("zones", allColumns, null, null, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    {
	      Zone zone = cursorToZone(cursor);
	      zones.add(zone);
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return zones;
		
	}
	
	/**
	 * Expects a cursor on a row from allColumns: index 0 id, 1 name, 2 location, 3 latitude, 4
	 * longitude.
	 */
	private Zone cursorToZone(Cursor cursor)
	{
		int zone_ID = cursor.getInt(0);
		String zone_Name = cursor.getString(1);
		String zone_Location = cursor.getString(2);
		Zone zone = new Zone(zone_Name,zone_Location);
		zone.setZoneID(zone_ID);
		zone.setLatitude(cursor.getDouble(3));
		zone.setLongitude(cursor.getDouble(4));
		System.out.println(zone.getLocation());
		return zone;
	}
	
	
}
