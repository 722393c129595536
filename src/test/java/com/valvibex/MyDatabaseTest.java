package com.valvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each name is followed by one space, so a table with columns A and B gives "A B ", and a
     * table that does not exist gives "".
     */
    private static String columns(SQLiteDatabase db, String table) {
        StringBuilder names = new StringBuilder();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.append(cursor.getString(cursor.getColumnIndex("name"))).append(' ');
            }
        }
        return names.toString();
    }

    /**
     * Must run before MyDatabase opens the file, so that MyDatabase meets this version when it
     * does.
     */
    private SQLiteDatabase openFile(int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("asus_device_discovery.db"), null);
        db.setVersion(version);
        return db;
    }

    @Test
    public void createsBothTables() {
        SQLiteDatabase db = new MyDatabase(context).getWritableDatabase();
        assertEquals("ID MAC SSID ", columns(db, MyDatabase.TBL_GATEWAY_SERVER));
        assertEquals("ID GATWAY_ID NAME MAC SSID FIRMWAREVERSION IPADDRESS ", columns(db, MyDatabase.TBL_DDS_SERVER));
        db.close();
    }

    @Test
    public void upgradesVersionOneByAddingTheSsidColumn() {
        // openOrCreateDatabase needs the databases directory to exist; the path of any name gives
        // that directory as its parent.
        context.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase old = openFile(1);
        // This is the version 1 schema: asus_devices_server has no SSID column yet.
        old.execSQL("CREATE TABLE gateway_server(ID INTEGER PRIMARY KEY AUTOINCREMENT, MAC TEXT NOT NULL, SSID TEXT NOT NULL)");
        old.execSQL("CREATE TABLE asus_devices_server(ID INTEGER PRIMARY KEY AUTOINCREMENT, GATWAY_ID INTEGER NOT NULL,"
                + " NAME TEXT NOT NULL, MAC TEXT NOT NULL, FIRMWAREVERSION TEXT NOT NULL, IPADDRESS INTEGER)");
        old.close();

        SQLiteDatabase db = new MyDatabase(context).getWritableDatabase();
        // The spaces on both sides make only the whole name SSID match, and the column is added
        // after the first one.
        assertTrue(columns(db, MyDatabase.TBL_DDS_SERVER).contains(" SSID "));
        assertEquals(2, db.getVersion());
        db.close();
    }

    @Test
    public void downgradeDeletesTheFile() {
        context.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase newer = openFile(3);
        newer.execSQL("CREATE TABLE kept_by_newer_version(X TEXT)");
        newer.close();

        // This open meets version 3 and deletes the file, so the second open finds a file built by
        // MyDatabase, without the newer table.
        new MyDatabase(context).getWritableDatabase().close();
        SQLiteDatabase db = new MyDatabase(context).getWritableDatabase();
        assertEquals("", columns(db, "kept_by_newer_version"));
        assertEquals("ID MAC SSID ", columns(db, MyDatabase.TBL_GATEWAY_SERVER));
        db.close();
    }
}
