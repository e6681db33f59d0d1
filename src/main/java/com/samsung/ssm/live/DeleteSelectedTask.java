/*
 * Deletes every checked favorite from the database together with its thumbnail file. It then posts
 * a delayed message to the activity's handler so the screen can react once all deletions are done.
 */
package com.samsung.ssm.live;

import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.util.Tools;

class DeleteSelectedTask implements Runnable {
	final LiveFavoriteDeleteActivity activity;

	DeleteSelectedTask(LiveFavoriteDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ListView list = activity.getListView();
		SparseBooleanArray selectedItems = list.getCheckedItemPositions();

		for (int i = 0; i < selectedItems.size(); i++) {
			int index = selectedItems.keyAt(i);
			// getCheckedItemPositions keeps rows that were unchecked with the value false, so
			// those are skipped. Positions index activity.favorites, which must be in the same
			// order as the list.
			if (!selectedItems.get(index)) {
				continue;
			}
			int serverRowId = activity.serverInfo.rowId;
			int rowId = ((FavoriteItem) activity.favorites.get(index)).rowId;
			DbManager.deleteFavorite(rowId);
			Tools.deleteThumbnailFile(activity, serverRowId, rowId);
		}

		// Message 0 is posted 500 ms after the loop, so it arrives only after every delete has
		// run.
		activity.handler.sendEmptyMessageDelayed(0, 500);
	}
}
