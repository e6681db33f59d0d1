package com.samsung.ssm.bookmark;

import android.util.SparseBooleanArray;

import com.samsung.ssm.db.DbManager;

/** Deletes the checked bookmarks off the UI thread, then tells the delete screen it is done. */
class DeleteTask implements Runnable {
	final BookmarkDeleteActivity activity;

	DeleteTask(BookmarkDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SparseBooleanArray selectedItems = activity.getListView().getCheckedItemPositions();

		// The sparse array can hold unchecked positions with false values, so those are skipped.
		for (int i = 0; i < selectedItems.size(); i++) {
			int index = selectedItems.keyAt(i);
			if (selectedItems.get(index)) {
				DbManager.deleteBookmark(((BookmarkItem) activity.bookmarks.get(index)).rowId);
			}
		}
		activity.handler.sendEmptyMessageDelayed(0, 500);
	}
}
