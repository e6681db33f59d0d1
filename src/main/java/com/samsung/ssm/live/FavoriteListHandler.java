/*
 * Switches LiveActivityGroup to tab 1 on any message; the message contents are ignored.
 */
package com.samsung.ssm.live;

import android.os.Handler;
import android.os.Message;

class FavoriteListHandler extends Handler {
	final LiveFavoriteListActivity activity;

	FavoriteListHandler(LiveFavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LiveActivityGroup.instance.switchTab(1);
	}
}
