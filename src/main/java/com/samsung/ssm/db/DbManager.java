package com.samsung.ssm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.util.SparseIntArray;

import com.samsung.ssm.bookmark.BookmarkItem;

import java.util.ArrayList;

/**
 * This class handles interaction with database.
 * It handles opening/closing of database, and provide interface for calling Database methods to manipulate data.
 * 
 */
public class DbManager {
	
	/**
	 * Null until initialize() succeeds, and reset to null if opening fails. While it is null,
	 * every wrapper below returns -1, null or false, or does nothing, instead of touching the
	 * database.
	 */
	private static DbProvider sDbProvider = null;
	
	/**
	 * Guards creation in initialize() so that concurrent calls build at most one DbProvider.
	 */
	private static final Object SYNCLOCK = new Object();

	/** Calling insertBookmark() of DbProvider class */
	public static long insertBookmark(int serverKey, byte[] thumbnail, int deviceUid, String deviceName, 
            long time, String comment, int cameraUid, String cameraName, 
            int overlap, String dst) {
		// -1 means either that the database is unavailable or that the SQLite insert failed.
		return (sDbProvider == null) ? -1 : sDbProvider.insertBookmark(serverKey, thumbnail, deviceUid, deviceName, time, comment, cameraUid, cameraName, overlap, dst);
	}
	
	/** Calling insertFavorite() of DbProvider class */
	public static long insertFavorite(int serverKey, byte[] thumbnail, byte[] cameraUids, String comment, long updateTime) {
		return (sDbProvider == null) ? -1 : sDbProvider.insertFavorite(serverKey, thumbnail, cameraUids, comment, updateTime);
	}
	
	/** Calling insertServer() of DbProvider class */
	public static long insertServer(String name, int addressType, String host, int port, String ddnsId,
            String id, String password, boolean isSaveId, boolean isAutoLogin) {
		return (sDbProvider == null) ? -1 : sDbProvider.insertServer(name, addressType, host, port, ddnsId, id, password, isSaveId, isAutoLogin);
	}
	
	/** Calling queryAllServers() of DbProvider class */
	public static Cursor queryAllServers() {
		// Returned cursors belong to the caller, who must close them.
		return (sDbProvider == null) ? null : sDbProvider.queryAllServers();
	}
	
	/** Calling queryServer() of DbProvider class */
	public static Cursor queryServer(int rowId) {
		return (sDbProvider == null) ? null : sDbProvider.queryServer(rowId);
	}
	
	/** Calling queryLastServer() of DbProvider class */
	public static Cursor queryLastServer() {
		return (sDbProvider == null) ? null : sDbProvider.queryLastServer();
	}
	
	/** Calling queryBookmarks() of DbProvider class */
	public static ArrayList queryBookmarks(int serverKey) {
		// Returns null when the database is unavailable, but an empty list when the server has no
		// bookmarks.
		if (sDbProvider == null) {
			return null;
		} else {
			ArrayList arrayList = new ArrayList(); 
			Cursor cursor = sDbProvider.queryBookmarks(serverKey);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					BookmarkItem item = new BookmarkItem();
					
					// Items keep the query's time-descending order.
					item.rowId = cursor.getInt(cursor.getColumnIndex("rowid"));
					item.thumbnailData = cursor.getBlob(cursor.getColumnIndex("thumbnail"));
					item.deviceUid = cursor.getInt(cursor.getColumnIndex("device_uid"));
					item.deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
					item.timestamp = cursor.getLong(cursor.getColumnIndex("time"));
					item.comment = cursor.getString(cursor.getColumnIndex("comment"));
					item.cameraUid = cursor.getInt(cursor.getColumnIndex("camera_uid"));
					item.cameraName = cursor.getString(cursor.getColumnIndex("camera_name"));
					item.overlap = cursor.getInt(cursor.getColumnIndex("overlap"));
					item.dst = cursor.getString(cursor.getColumnIndex("dst"));
					
					arrayList.add(item);
				} while (cursor.moveToNext());
			}
			// The cursor is closed here, so unlike the other query wrappers no cursor is handed to
			// the caller.
			cursor.close();
			
			return arrayList;
		}
	}
	
	/** Calling queryFavorites() of DbProvider class */
	public static Cursor queryFavorites(int serverKey) {
		return (sDbProvider == null) ? null : sDbProvider.queryFavorites(serverKey);
	}
	
	/** Calling queryFavorite() of DbProvider class */
	public static Cursor queryFavorite(int rowId) {
		return (sDbProvider == null) ? null : sDbProvider.queryFavorite(rowId);
	}
	
	/** Calling updateBookmarkComment(int, String) of DbProvider class */
	public static boolean updateBookmarkComment(int rowId, String comment) {
		return (sDbProvider == null) ? false : sDbProvider.updateBookmarkComment(rowId, comment);
	}
	
	/** Calling updateServerId() of DbProvider class */
	public static boolean updateServerId(int rowId, String id) {
		return (sDbProvider == null) ? false : sDbProvider.updateServerId(rowId, id);
	}
	
	/** Calling updateServerPassword() of DbProvider class */
	public static boolean updateServerPassword(int rowId, String password) {
		return (sDbProvider == null) ? false : sDbProvider.updateServerPassword(rowId, password);
	}
	
	/** Calling updateServerLoginTime() of DbProvider class */
	public static boolean updateServerLoginTime(int rowId, long loginTime) {
		return (sDbProvider == null) ? false : sDbProvider.updateServerLoginTime(rowId, loginTime);
	}
	
	/** Calling updateServerSaveId() of DbProvider class */
	public static boolean updateServerSaveId(int rowId, boolean isSaveId) {
		return (sDbProvider == null) ? false : sDbProvider.updateServerSaveId(rowId, isSaveId);
	}
	
	/** Calling updateServerAutoLogin() of DbProvider class */
	public static boolean updateServerAutoLogin(int rowId, boolean autoLogin) {
		return (sDbProvider == null) ? false : sDbProvider.updateServerAutoLogin(rowId, autoLogin);
	}
	
	/** Calling updateFavoriteComment() of DbProvider class */
	public static boolean updateFavoriteComment(int rowId, String comment) {
		return (sDbProvider == null) ? false : sDbProvider.updateFavoriteComment(rowId, comment);
	}
	
	/** Calling updateFavoriteThumbnail() of DbProvider class */
	public static boolean updateFavoriteThumbnail(int rowId, byte[] thumbnail, long updateTime) {
		return (sDbProvider == null) ? false : sDbProvider.updateFavoriteThumbnail(rowId, thumbnail, updateTime);
	}
	
	/** Calling updateServer() of DbProvider class */
	public static boolean updateServer(int rowId, String name, int addressType, String host, int port, 
	        String ddnsId, String id, String password, boolean isSaveId, boolean isAutoLogin) {
		return (sDbProvider == null) ? false : sDbProvider.updateServer(rowId, name, addressType, host, port, ddnsId, id, password, isSaveId, isAutoLogin);
	}
	
	/** Calling deleteBookmark() of DbProvider class */
	public static boolean deleteBookmark(int rowId) {
		return (sDbProvider == null) ? false : sDbProvider.deleteBookmark(rowId);
	}
	
	/** Calling deleteBookmarkLastItem() of DbProvider class */
	public static boolean deleteBookmarkLastItem(int serverKey) {
		return (sDbProvider == null) ? false : sDbProvider.deleteBookmarkLastItem(serverKey);
	}
	
	/** Calling deleteFavorite() of DbProvider class */
	public static boolean deleteFavorite(int rowId) {
		return (sDbProvider == null) ? false : sDbProvider.deleteFavorite(rowId);
	}
	
	/** Calling deleteFavoriteLastItem() of DbProvider class */
	public static boolean deleteFavoriteLastItem(int serverKey) {
		return (sDbProvider == null) ? false : sDbProvider.deleteFavoriteLastItem(serverKey);
	}
	
	/** Calling deleteServer() of DbProvider class */
	public static boolean deleteServer(String name) {
		// Deletes by name and only from the server table. Bookmarks and favorites keyed by that
		// server's rowid need deleteServerBookmarks and deleteServerFavorites.
		return (sDbProvider == null) ? false : sDbProvider.deleteServer(name);
	}
	
	/** Calling clearServerBookmarks() of DbProvider class */
	public static boolean clearServerBookmarks(int serverId) {
		return (sDbProvider == null) ? false : sDbProvider.clearServerBookmarks(serverId);
	}
	
	/** Calling isServerNameExists() of DbProvider class */
	public static boolean isServerNameExists(String name) {
		return (sDbProvider == null) ? false : sDbProvider.isServerNameExists(name);
	}
	
	/** Calling deleteServerBookmarks() of DbProvider class */
	public static boolean deleteServerBookmarks(int serverId) {
		return (sDbProvider == null) ? false : sDbProvider.deleteServerBookmarks(serverId);
	}
	
	/** Calling deleteServerFavorites() of DbProvider class */
	public static boolean deleteServerFavorites(int serverId) {
		return (sDbProvider == null) ? false : sDbProvider.deleteServerFavorites(serverId);
	}
	
	/** Calling updateFavoriteSequences() of DbProvider class */
	public static void updateFavoriteSequences(SparseIntArray rowsMap) {
		// Does nothing when the database is unavailable, and there is no return value to signal
		// it.
		if (sDbProvider != null) {
			sDbProvider.updateFavoriteSequences(rowsMap);
		}
	}

	// open database
	public static void initialize(Context context) {
		try {
			synchronized (SYNCLOCK) {
				// Only the first successful call opens the database; later calls are no-ops.
				if (sDbProvider == null) {
					sDbProvider = new DbProvider(context);
					sDbProvider.open();
				}
			}
		} catch (SQLException e) {
			// A failed open leaves sDbProvider null, so a later initialize() call can try again.
			sDbProvider = null;
			Log.e("DbManager", "[Initialize] SQLException : " + e);
		}
	}

}
