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
		// Either way the channel restarts.
		if (activity.deleteMode == 0) {
			DbManager.deleteFavoriteLastItem(activity.serverInfo.rowId);
		} else {
			DbManager.deleteServerFavorites(activity.serverInfo.rowId);
		}
		activity.livePlayerView.openStream(activity.serverInfo.rowId);
		activity.showDialog(3);
	}
}
