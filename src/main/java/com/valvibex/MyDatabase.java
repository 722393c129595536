/*
 * Opens a local SQLite file at schema version 2. On first creation it makes a gateway table (MAC,
 * SSID) and a device table holding gateway id, name, MAC, SSID, firmware version and IP. Upgrades
 * run one step per version, and a downgrade deletes the file.
 */
package com.valvibex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDatabase extends SQLiteOpenHelper{

	private String LOG_TAG = this.getClass().getSimpleName();

	private static final String DATABASE_FILE = "asus_device_discovery.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version.
	 */
	private static final int DATABASE_VERSION = 2;

	private Context ctx = null;
	public static final String TBL_GATEWAY_SERVER = "gateway_server";
	public static final String TBL_DDS_SERVER = "asus_devices_server";
	private final String SCHEMA_GATEWAY_SERVER = 
			"CREATE TABLE "+TBL_GATEWAY_SERVER+""+
			"("+
				"ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"MAC TEXT NOT NULL,"+
				"SSID TEXT NOT NULL"+
			");";
	private final String SCHEMA_DEVICES_SERVER =
			"CREATE TABLE "+TBL_DDS_SERVER+""+
			"("+
				"ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"GATWAY_ID INTEGER NOT NULL,"+
				"NAME TEXT NOT NULL,"+
				"MAC TEXT NOT NULL,"+
				"SSID TEXT NOT NULL,"+
				"FIRMWAREVERSION TEXT NOT NULL,"+
				"IPADDRESS INTEGER"+
			");";

	public MyDatabase(Context context) {
		super(context, DATABASE_FILE, null, DATABASE_VERSION);
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCHEMA_GATEWAY_SERVER);
		db.execSQL(SCHEMA_DEVICES_SERVER);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(LOG_TAG , "onDowngrade(oldVersion : "+Integer.toString(oldVersion)+" newVersion : "+Integer.toString(newVersion)+")");
		// Overriding replaces SQLiteOpenHelper's default downgrade handling, which throws.
		ctx.deleteDatabase(DATABASE_FILE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(LOG_TAG, "onUpgrade(oldVersion : "+Integer.toString(oldVersion)+" newVersion : "+Integer.toString(newVersion)+")");
		// One pass per version step: from 1 to 2 only i = 1 runs, and from 2 to 2 nothing runs.
		for(int i = 	oldVersion; i < newVersion; i++) {
			switch(i) {
			case 1:
				// Tables created by onCreate already have SSID, so a failing ALTER is caught and
				// logged.
				try{
					db.execSQL("ALTER TABLE "+TBL_DDS_SERVER+" ADD SSID TEXT");
				}catch (SQLiteException e){
					Log.i("ADD COLUMN SSID", "SSID already exists");
				}
				break;
			default:
				break;		
			}
		}
	}
}
