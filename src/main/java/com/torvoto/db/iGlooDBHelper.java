/*
 * Creates and migrates the app's local SQLite database of zones, devices, geofences, logfire
 * settings, counters, schedules and thermostat options. onCreate reuses the migration path by
 * treating a new database as version 3. One fall-through switch in onUpgrade therefore builds
 * every schema: each case applies one version's changes and then drops into the next, ending at
 * version 11. Upgrades that start at versions 1 to 3 drop and rebuild the core tables and lose
 * their rows, while later versions only add tables and columns. onOpen turns on foreign-key
 * enforcement so the cascading deletes declared between zones, devices, geofences and logfire take
 * effect.
 */
package com.torvoto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class iGlooDBHelper extends SQLiteOpenHelper {
	private static final String TAG ="iGlooDBHelper";
	private static final String DATABASE_NAME = "igloo.db";

	/**
	 * SQLiteOpenHelper calls onUpgrade when a stored database has a lower number than this, so
	 * raising it needs matching steps in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 11;
	//Tables
	private static final String DATABASE_CREATE_ZONE =
			"create table zones(_id integer primary key autoincrement, zone_name text not null, zone_location text not null, zone_latitude REAL DEFAULT 0, zone_longitude REAL DEFAULT 0);";

	/**
	 * Deleting a zone removes its devices through the cascade, but only while foreign keys are
	 * enabled in onOpen. Each device has name and flag columns for up to five channels.
	 */
	private static final String DATABASE_CREATE_DEVICE =
			"create table devices (zone_id integer, device_id integer primary key autoincrement, device_make text not null," +
					"device_name text not null, device_type text not null, device_model text not null, device_state text not null, device_address text not null, device_password text, device_last_access integer default 0, device_channel integer default 0, device_description text, device_dealer text not null," +
					"device_channel_1_name text, is_device_channel_1 integer default 0, device_channel_2_name text, is_device_channel_2 integer default 0," +
					" device_channel_3_name text, is_device_channel_3 integer default 0, device_channel_4_name text, is_device_channel_4 integer default 0," +
					" device_channel_5_name text, is_device_channel_5 integer default 0, FOREIGN KEY (zone_id) REFERENCES zones (_id) ON DELETE CASCADE);";

	/**
	 * Each geofence belongs to one device and is removed along with it.
	 */
	private static final String DATABASE_CREATE_GEOFENCE =
			"create table geofences (device_id integer, _id integer primary key autoincrement, geofence_name text not null, is_geofence_open integer default 0, geofence_open_upon_entry integer default 0, geofence_open_mile integer default 0,"+
					" is_geofence_close integer default 0, geofence_close_upon_entry integer default 0, geofence_close_mile integer default 0,"+
					" geofence_location text not null, geofence_latitude REAL DEFAULT 0, geofence_longitude REAL DEFAULT 0,"+
					" FOREIGN KEY (device_id) REFERENCES devices (device_id) ON DELETE CASCADE);";

	private static final String DATABASE_CREATE_LOGFIRE =
			"create table if not exists logfire (device_id integer default 0, burner_level integer default 20, flame_level integer default 1,fan_level integer default 0,FOREIGN KEY (device_id) REFERENCES devices (device_id) ON DELETE CASCADE);" ;

	/**
	 * Holds counters in a single row, which INSERT_RECORD seeds with zeros right after the table
	 * is created.
	 */
	private static final String DATABASE_CREATE_RECORD =
			"create table if not exists records(num_zone integer default 0, num_device integer default 0);";

	private static final String INSERT_RECORD =
			"insert into records(num_zone,num_device) values (0,0);";

	/**
	 * Created from case 6 on. Unlike the core tables, it is never dropped, so upgrades keep its
	 * rows.
	 */
	private static final String DATABASE_CREATE_SCHEDULE = "create table if not exists schedule (schedule_id integer primary key autoincrement, " +
			"schedule_device_name text not null, " +
			"schedule_device_channel integer default 0, " +
			"schedule_hour integer default 1, " +
			"schedule_minute integer default 1, " +
			"schedule_onoff_state integer default 0, " +
			"schedule_option_bits integer default 0, " +
			"schedule_operation text not null );";

	private static final String DATABASE_CREATE_THERMOSTAT_OPTION = "create table if not exists thermostat_option(thermostat_id integer primary key autoincrement, " +
			"thermostat_name text not null, " +
			"thermostat_mode integer default 0, " +
			"thermostat_fan integer default 0, " +
			"thermostat_last_temp real default 0, " +
			"thermostat_set_temp_heat real default 0, " +
			"thermostat_set_temp_cool real default 0, " +
			"thermostat_unit integer default 0);";

	/**
	 * Opens the file named by DATABASE_NAME, and the null argument selects the default cursor
	 * factory.
	 */
	public iGlooDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// A fresh database enters at the case 3 rebuild and falls through cases 4 to 10. It ends
		// with the same schema as an upgraded one.
		onUpgrade(database, 3, DATABASE_VERSION);

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// run through all of the upgrades in order
		Log.w(iGlooDBHelper.class.getName()
				, "Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Cases have no break until case 11. Starting at old version 8, for example, runs cases 8,
		// 9 and 10 and then stops at 11, and a break placed earlier would skip the later
		// migrations.
		switch (oldVersion){
			// Versions 1 and 2 have no steps of their own and fall into the full rebuild in case
			// 3.
			case 1:
				Log.d(TAG, "onUpgrade step into case 1");
			case 2:
				Log.d(TAG, "onUpgrade step into case 2");
			case 3:
				Log.d(TAG, "onUpgrade step into case 3");
				// Dropping first lets the rebuild succeed even if some tables already exist, and
				// all of their rows are lost.
				db.execSQL("DROP TABLE IF EXISTS zones");
				Log.d(TAG, "onUpgrade : delete Device");
				db.execSQL("DROP TABLE IF EXISTS devices");
				Log.d(TAG, "onUpgrade : delete Record");
				db.execSQL("DROP TABLE IF EXISTS geofences");
				Log.d(TAG, "onUpgrade : delete Record");
				db.execSQL("DROP TABLE IF EXISTS records");
				Log.d(TAG, "onUpgrade : delete Logfire");
				db.execSQL("DROP TABLE IF EXISTS logfire");

				db.execSQL(DATABASE_CREATE_RECORD);
				db.execSQL(INSERT_RECORD);
				System.out.println("Creating Record Database");
				db.execSQL(DATABASE_CREATE_ZONE);
				System.out.println("Creating Zone Database");
				db.execSQL(DATABASE_CREATE_DEVICE);
				System.out.println("Creating Device Database");
				db.execSQL(DATABASE_CREATE_GEOFENCE);
				System.out.println("Creating GEOFENCE Database");
				db.execSQL(DATABASE_CREATE_LOGFIRE);
				System.out.println("Creating Logfire Database");
			case 4:
				Log.d(TAG, "onUpgrade step into case 4");
				// SQLite only accepts a NOT NULL column in ALTER TABLE ADD COLUMN when it has a
				// non-null default, so existing rows get 'Off'.
				db.execSQL("ALTER TABLE devices ADD COLUMN device_cloud_connectivity TEXT NOT NULL DEFAULT 'Off';");
			case 5:
				Log.d(TAG, "onUpgrade step into case 5");
				db.execSQL("ALTER TABLE devices ADD COLUMN device_battery_level integer default 100;");
			case 6:
				Log.d(TAG, "onUpgrade: step into case 6, creating Schedule table");
				Log.d(TAG, "onUpgrade: " + DATABASE_CREATE_SCHEDULE);
				db.execSQL(DATABASE_CREATE_SCHEDULE);
			case 7:
				Log.d(TAG, "onUpgrade: step into case 7, creating ThermostatOption table");
				Log.d(TAG, "onUpgrade: " + DATABASE_CREATE_THERMOSTAT_OPTION);
				db.execSQL(DATABASE_CREATE_THERMOSTAT_OPTION);
			case 8:
				Log.d(TAG, "onUpgrade: step into case 8, alternating the ThermostatOption table, add a new column for the manual temperature.");
				db.execSQL("ALTER TABLE thermostat_option ADD COLUMN thermostat_set_temp_manual REAL DEFAULT 0;");
				// default 0 temp for the manual operation.
			case 9:
				Log.d(TAG, "onUpgrade: step into case 9, inserting the configuration mode and mode description columns to the Thermostat option table.");
				// Empty-string defaults let these NOT NULL columns be added to a table that
				// already has rows.
				db.execSQL("ALTER TABLE thermostat_option ADD COLUMN thermostat_fav_mode TEXT NOT NULL DEFAULT '' ;");
				db.execSQL("ALTER TABLE thermostat_option ADD COLUMN thermostat_custom_mode_set TEXT NOT NULL DEFAULT '' ;");
			case 10:
				Log.d(TAG, "onUpgrade: step into case 10, inserting a column to the schedule table.I did not predict that " +
						"there will be a need for extra options.Or I should put this option as json at the very first, but the format is fixed and I do not want " +
						"to break it.");
				// Adds two more operation columns next to schedule_operation, and existing
				// schedules get empty strings.
				db.execSQL("ALTER TABLE schedule ADD COLUMN schedule_operation_2 TEXT NOT NULL DEFAULT '' ;");
				db.execSQL("ALTER TABLE schedule ADD COLUMN schedule_operation_3 TEXT NOT NULL DEFAULT '' ;");
			// This is the current version, so nothing is left to apply. Steps for a new version
			// must also run when starting from 11, so they belong here before the break, with a
			// new case added for the raised version.
			case 11:
				Log.d(TAG, "onUpgrade: step into case 11, " );
				break;
			// Version 0 or any number above 11 matches no case, so the database is left unchanged.
			default:
				break;
		}

	}


}
