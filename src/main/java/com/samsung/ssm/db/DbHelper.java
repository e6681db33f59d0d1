/*
 * Creates and upgrades the ssm.db SQLite file with its server, bookmark and favorite tables;
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is below
 * VERSION.
 */
package com.samsung.ssm.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class for {@link SQLiteDatabase} management.<br>
 * It defines callback methods for some of SQLiteHelper methods. it does it's job only when db needs create or upgrade<br>
 *
 */
class DbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes the next getWritableDatabase call run onUpgrade with the stored and
	 * new values.
	 */
	private static final int VERSION = 201402182;

	public DbHelper(Context context) {
		super(context, "ssm.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DbProvider", "[onCreate] version : " + VERSION);

		// The tables declare no primary key, so rows are addressed by SQLite's implicit rowid,
		// which DbProvider selects and filters on.
		db.execSQL("CREATE TABLE IF NOT EXISTS server (name TEXT,address_type INTEGER,host TEXT,port INTEGER," +
		        "ddns_id TEXT,id TEXT,password TEXT,save_id BOOLEAN,auto_login BOOLEAN,login_time TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (server_rowid INTEGER,thumbnail BLOB,device_uid INTEGER," +
		        "device_name TEXT,time TEXT,comment TEXT,camera_uid INTEGER,camera_name TEXT,overlap INTEGER,dst TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS favorite (server_rowid INTEGER,thumbnail BLOB,camera_uid BLOB," +
		        "comment TEXT,sequence INTEGER,update_time TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DbProvider", "[onUpgrade] from version " + oldVersion + " to " + newVersion);
		// Only files whose stored version is below 201309043 get the favorite table added; a
		// failure is logged and the upgrade still completes.
		if (oldVersion < 201309043) {
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS favorite (server_rowid INTEGER,thumbnail BLOB,camera_uid BLOB,comment TEXT,sequence INTEGER,update_time TEXT);");
			} catch (SQLException sqle) {
				Log.e("DbProvider", "[onUpgrade] 201309043 update Exception " + sqle);
			}
		}
	}
}
