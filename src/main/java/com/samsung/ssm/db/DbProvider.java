/*
 * Stores and reads servers, bookmarks and favorites in ssm.db through one writable SQLiteDatabase.
 * open must run first: it builds DbHelper, which creates or upgrades the tables, and keeps the
 * database that every other method uses. Rows are picked by SQLite's rowid, or by server_rowid
 * (the owning server's rowid), formatted into the where clause. Server ids and passwords are
 * encrypted with TheApp.temporaryKey before they are written. Query methods hand back open cursors
 * for the caller to close, while internal lookups close their own; favorites carry a per-server
 * sequence that sets their order.
 */
package com.samsung.ssm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseIntArray;

import com.samsung.ssm.TheApp;
import com.samsung.ssm.util.Crypto;

/**
 * This class provide interface for managing SQLite database.
 * This class opens SQLite database, provide methods to call DatabaseHelper methods, to re-construct data.
 */
public class DbProvider {

	private static final String TAG = "DbProvider";

	private DbHelper sDbHelper;

	/**
	 * Null until open is called, so any other public method used before open throws
	 * NullPointerException.
	 */
	private SQLiteDatabase sDatabase;
	private Context sContext;

	/**
	 * Each column list starts with rowid, so getInt(0) on these cursors reads the row id.
	 */
	private static final String[] sServerColumns = new String[] {
			"rowid", "name", "address_type", "host", "port", "ddns_id",
			"id", "password", "save_id", "auto_login", "login_time"
		};

	private static final String[] sBookmarkColumns = new String[] {
			"rowid", "server_rowid", "thumbnail", "device_uid", "device_name", "time",
			"comment", "camera_uid", "camera_name", "overlap", "dst"
		};

	private static final String[] sFavoriteColumns = new String[] {
			"rowid", "server_rowid", "thumbnail", "camera_uid", "comment", "sequence",
			"update_time"
		};

	public DbProvider(Context context) {
		sContext = context;
	}

	/**
	 * Reads a server's largest sequence: queryFavorites sorts by sequence ascending, so the last
	 * row holds it. With sequences 1, 2 and 5 it returns 5; with no favorites or a null cursor it
	 * returns 0.
	 */
	private long getLastFavoriteSequence(int serverKey) {
		long lastSequence = 0;

		Cursor cursor = queryFavorites(serverKey);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToLast();
				lastSequence = cursor.getInt(cursor.getColumnIndex("sequence"));
			}
			cursor.close();
		}

		return lastSequence;
	}

	/**
	 * This method for inserting bookmark information. It inserts a row into the bookmark table.<br>
	 * @param serverKey - server_rowid column
	 * @param thumbnail - thumbnail column
	 * @param deviceUid - device_uid column
	 * @param deviceName - device_name column
	 * @param time - time column
	 * @param comment - comment column
	 * @param cameraUid - camera_uid column
	 * @param cameraName - camera_name column
	 * @param overlap - overlap column
	 * @param dst - dst column
	 * @return row id of the inserted row, or -1 on error
	 */
	public long insertBookmark(int serverKey, byte[] thumbnail, int deviceUid, String deviceName, 
            long time, String comment, int cameraUid, String cameraName, 
            int overlap, String dst) {
		ContentValues bookmarkValues = new ContentValues();

		bookmarkValues.put("server_rowid", serverKey);
		bookmarkValues.put("thumbnail", thumbnail);
		bookmarkValues.put("device_uid", deviceUid);
		bookmarkValues.put("device_name", deviceName);
		bookmarkValues.put("time", time);
		bookmarkValues.put("comment", comment);
		bookmarkValues.put("camera_uid", cameraUid);
		bookmarkValues.put("camera_name", cameraName);
		bookmarkValues.put("overlap", overlap);
		bookmarkValues.put("dst", dst);

		// insert returns the new rowid, or -1 when the row cannot be written.
		return sDatabase.insert("bookmark", null, bookmarkValues);
	}
	
	public long insertFavorite(int serverKey, byte[] thumbnail, byte[] cameraUids, String comment, long updateTime) {
		ContentValues favoriteValues = new ContentValues();

		favoriteValues.put("server_rowid", serverKey);
		favoriteValues.put("thumbnail", thumbnail);
		favoriteValues.put("camera_uid", cameraUids);
		favoriteValues.put("comment", comment);
		// A new favorite goes after the current last one: with sequences up to 5 it gets 6, and a
		// server's first favorite gets 1.
		favoriteValues.put("sequence", getLastFavoriteSequence(serverKey) + 1);
		favoriteValues.put("update_time", updateTime);

		return sDatabase.insert("favorite", null, favoriteValues);
	}
	
	public long insertServer(String name, int addressType, String host, int port, String ddnsId, 
            String id, String password, boolean isSaveId, boolean isAutoLogin) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("name", name);
		serverValues.put("address_type", addressType);
		serverValues.put("host", host);
		serverValues.put("port", port);
		serverValues.put("ddns_id", ddnsId);
		// Both credentials are encrypted with the per-process key from TheApp before storage, as
		// in updateServer, updateServerId and updateServerPassword.
		serverValues.put("id", Crypto.encrypt(TheApp.temporaryKey, id));
		serverValues.put("password", Crypto.encrypt(TheApp.temporaryKey, password));
		serverValues.put("save_id", isSaveId);
		serverValues.put("auto_login", isAutoLogin);

		return sDatabase.insert("server", null, serverValues);
	}
	
	public Cursor queryServer(int rowId) {
		Cursor cursor;
		String selection;

		selection = String.format("rowid='%s'", rowId);
		// The rowid filter already allows at most one row, so the sort and the limit of 1 do not
		// change the result.
		cursor = sDatabase.query("server", sServerColumns, selection, null, null, null, "login_time DESC", "1");

		return cursor;
	}

	public DbProvider open() {
		sDbHelper = new DbHelper(sContext);
		// The schema is created or upgraded here through DbHelper; a failure throws
		// SQLiteException, a subclass of the SQLException that DbManager.initialize catches.
		sDatabase = sDbHelper.getWritableDatabase();
		return this;
	}

	public void updateFavoriteSequences(SparseIntArray rowsMap) {
		// One ContentValues is reused, and each put replaces its single sequence value before the
		// next update.
		ContentValues favoriteValues = new ContentValues();
		// All updates run in one transaction: if any throws, setTransactionSuccessful is skipped
		// and endTransaction rolls every change back.
		sDatabase.beginTransaction();
		
		try {
			for (int i=0, size=rowsMap.size(); i<size; i++) {
				// rowsMap maps a favorite rowid to its new sequence: {7 -> 1, 3 -> 2} makes row 7
				// first and row 3 second.
				int rowId = rowsMap.keyAt(i);
				int sequence = rowsMap.get(rowId);
				
				favoriteValues.put("sequence", sequence);
				String selection = String.format("rowid='%s'", rowId);
				sDatabase.update("favorite", favoriteValues, selection, null);
			}
			
			sDatabase.setTransactionSuccessful();
		} finally {
			sDatabase.endTransaction();
		}
	}
	
	public boolean updateServerLoginTime(int rowId, long loginTime) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("login_time", loginTime);
		String selection = String.format("rowid='%s'", rowId);

		// True when at least one row changed, so a rowid that no longer exists gives false; the
		// other update methods return the same way.
		return (sDatabase.update("server", serverValues, selection, null) > 0);
	}

	public boolean updateServerId(int rowId, String id) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("id", Crypto.encrypt(TheApp.temporaryKey, id));
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("server", serverValues, selection, null) > 0);
	}

	public boolean updateServer(int rowId, String name, int addressType, String host, int port, 
            String ddnsId, String id, String password, boolean isSaveId, boolean isAutoLogin) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("name", name);
		serverValues.put("address_type", addressType);
		serverValues.put("host", host);
		serverValues.put("port", port);
		serverValues.put("ddns_id", ddnsId);
		serverValues.put("id", Crypto.encrypt(TheApp.temporaryKey, id));
		serverValues.put("password", Crypto.encrypt(TheApp.temporaryKey, password));
		serverValues.put("save_id", isSaveId);
		serverValues.put("auto_login", isAutoLogin);
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("server", serverValues, selection, null) > 0);
	}

	public boolean updateServerSaveId(int rowId, boolean isSaveId) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("save_id", isSaveId);
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("server", serverValues, selection, null) > 0);
	}

	public boolean updateFavoriteThumbnail(int rowId, byte[] thumbnail, long updatedTime) {
		ContentValues favoriteValues = new ContentValues();
		favoriteValues.put("thumbnail", thumbnail);
		favoriteValues.put("update_time", updatedTime);
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("favorite", favoriteValues, selection, null) > 0);
	}

	public boolean isServerNameExists(String serverName) {
		try {
			Cursor cursor;
			boolean retValue;
			String selection;
			// Single quotes are doubled so the name stays inside the quoted literal: O'Hara
			// becomes O''Hara. Only SQLException is caught, so a null name throws
			// NullPointerException to the caller.
			serverName = serverName.replace("'", "''");
			selection = String.format("name='%s'", serverName);
			cursor = sDatabase.query(false, "server", sServerColumns, selection, null, null, null, null, null);
            // Any number of matching rows counts, so duplicate names also give true.
            if (cursor != null && cursor.getCount() > 0) {
                retValue = true;
            } else {
                retValue = false;
            }
            
			if (cursor != null) {
				cursor.close();
			}
			return retValue;

		} catch (SQLException sqle) {
			Log.e(TAG, "[isExistsServerName] SQLException : " + sqle);
			return false;
		}
	}

	public Cursor queryAllServers() {
		// Returns every server sorted by name, and the caller must close the cursor.
		Cursor cursor = sDatabase.query("server", sServerColumns, null, null, null, null, "name");
		return cursor;
	}
	
	public Cursor queryBookmarks(int serverKey) {
		Cursor cursor;
		String selection;
		
		// For an int, %d and %s give the same digits, so this filter matches like the %s ones
		// elsewhere.
		selection = String.format("server_rowid='%d'", serverKey);
		cursor = sDatabase.query("bookmark", sBookmarkColumns, selection, null, null, null, "time DESC");
		
		return cursor;
	}
	
	public boolean updateServerPassword(int rowId, String password) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("password", Crypto.encrypt(TheApp.temporaryKey, password));
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("server", serverValues, selection, null) > 0);
	}

	public boolean updateServerAutoLogin(int rowId, boolean autoLogin) {
		ContentValues serverValues = new ContentValues();
		serverValues.put("auto_login", autoLogin);
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("server", serverValues, selection, null) > 0);
	}

	public boolean deleteServer(String name) {
		// Quotes are doubled as in isServerNameExists, and every server with exactly that name is
		// removed; a null name throws NullPointerException.
		String selection = String.format("name='%s'", name.replace("'", "''"));

		return (sDatabase.delete("server", selection, null) > 0);
	}

	public Cursor queryLastServer() {
		// Picks the server with the greatest login_time; rows whose login_time was never set are
		// NULL, which SQLite places last in descending order.
		Cursor cursor = sDatabase.query("server", sServerColumns, null, null, null, null, "login_time DESC", "1");

		return cursor;
	}

	public boolean deleteServerBookmarks(int serverKey) {
		String selection = String.format("server_rowid='%d'", serverKey);
		return (sDatabase.delete("bookmark", selection, null) > 0);
	}

	public boolean updateBookmarkComment(int rowId, String comment) {
		ContentValues bookmarkValues = new ContentValues();
		bookmarkValues.put("comment", comment);
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("bookmark", bookmarkValues, selection, null) > 0);
	}
	
	public boolean deleteBookmarkLastItem(int serverKey) {
		try {
			Cursor cursor;
			int rowId;
			String selection;
			
			selection = String.format("server_rowid='%d'", serverKey);
			// Sorted newest time first, so moveToLast lands on the bookmark with the oldest time,
			// and that row is the one deleted.
			cursor = sDatabase.query("bookmark", sBookmarkColumns, selection, null, null, null, "time DESC");
			if (cursor == null) {
				return false;
			}
			// A server with no bookmarks gives false and deletes nothing.
			if (cursor.moveToLast()) {
				rowId = cursor.getInt(0);
				cursor.close();
			} else {
				cursor.close();
				return false;
			}
			selection = String.format("rowid='%s'", rowId);
			
			return (sDatabase.delete("bookmark", selection, null) > 0);
			
		} catch (SQLException sqle) {
			Log.e(TAG, "[deleteBookmarkLastItem] SQLException : " + sqle);
			return false;
		}
	}

	public boolean updateFavoriteComment(int rowId, String comment) {
		ContentValues favoriteValues = new ContentValues();
		favoriteValues.put("comment", comment);
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.update("favorite", favoriteValues, selection, null) > 0);
	}

	public boolean deleteBookmark(int rowId) {
		String selection = String.format("rowid='%s'", rowId);
		return (sDatabase.delete("bookmark", selection, null) > 0);
	}

	public boolean clearServerBookmarks(int serverKey) {
		// Deletes the same rows as deleteServerBookmarks.
		String selection = String.format("server_rowid='%s'", serverKey);
		return (sDatabase.delete("bookmark", selection, null) > 0);
	}

	public Cursor queryFavorites(int serverKey) {
		Cursor cursor;
		String selection;
		
		selection = String.format("server_rowid='%d'", serverKey);
		// Ascending sequence is the stored order, and getLastFavoriteSequence relies on it to find
		// the largest value.
		cursor = sDatabase.query("favorite", sFavoriteColumns, selection, null, null, null, "sequence ASC");
		
		return cursor;
	}

	public Cursor queryFavorite(int rowId) {
		Cursor cursor;
		String selection;

		selection = String.format("rowid='%s'", rowId);
		// No sort or limit is needed, since a rowid matches at most one row.
		cursor = sDatabase.query("favorite", sFavoriteColumns, selection, null, null, null, null);

		return cursor;
	}

	public boolean deleteFavorite(int rowId) {
		String selection = String.format("rowid='%s'", rowId);

		return (sDatabase.delete("favorite", selection, null) > 0);
	}

	public boolean deleteServerFavorites(int serverKey) {
		String selection = String.format("server_rowid='%d'", serverKey);
		return (sDatabase.delete("favorite", selection, null) > 0);
	}
	
	public boolean deleteFavoriteLastItem(int serverKey) {
		try {
			Cursor cursor;
			int rowId;
			String selection;
			
			selection = String.format("server_rowid='%d'", serverKey);
			// Sorted by update_time newest first, so the last row is the favorite updated longest
			// ago; the choice goes by update time, not by sequence.
			cursor = sDatabase.query("favorite", sFavoriteColumns, selection, null, null, null, "update_time DESC");
			if (cursor == null) {
				return false;
			}
			if (cursor.moveToLast()) {
				rowId = cursor.getInt(0);
				cursor.close();
			} else {
				cursor.close();
				return false;
			}
			selection = String.format("rowid='%s'", rowId);
			
			// True only when that row was removed; an SQLException in the query or the delete is
			// logged and gives false.
			return (sDatabase.delete("favorite", selection, null) > 0);
			
		} catch (SQLException sqle) {
			Log.e(TAG, "[DbProvider] deleteFavoriteLastItem SQLException : " + sqle);
			return false;
		}
	}

}
