/*
 * Confirm handler of the favorite delete dialog: any button wired to it calls deleteFavorites on
 * LiveFavoriteDeleteActivity.
 */
package com.samsung.ssm.live;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final LiveFavoriteDeleteActivity activity;

	DeleteConfirmListener(LiveFavoriteDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteFavorites();
	}
}
