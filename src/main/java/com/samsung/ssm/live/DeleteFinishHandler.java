/*
 * Handles the message sent after the favorites are deleted: it removes dialog 1 and then leaves
 * the screen through onBackPressed.
 */
package com.samsung.ssm.live;

import android.os.Handler;
import android.os.Message;

class DeleteFinishHandler extends Handler {
	final LiveFavoriteDeleteActivity activity;

	DeleteFinishHandler(LiveFavoriteDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.removeDialog(1);
		activity.onBackPressed();
	}
}
