package com.samsung.ssm.live;

import android.content.DialogInterface;

import com.samsung.ssm.db.DbManager;

class RecordToggleListener implements DialogInterface.OnClickListener {
	final LivePlayerActivity activity;

	RecordToggleListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// deleteMode 0 removes only the last item; any other mode removes the server favorites.
		// Either way the favorite marks are reloaded and the add dialog opens.
		if (activity.deleteMode == 0) {
			DbManager.deleteFavoriteLastItem(activity.serverInfo.rowId);
		} else {
			DbManager.deleteServerFavorites(activity.serverInfo.rowId);
		}
		activity.livePlayerView.updateFavoriteMarks(activity.serverInfo.rowId);
		activity.showDialog(LivePlayerActivity.DIALOG_ADD_FAVORITE);
	}
}
