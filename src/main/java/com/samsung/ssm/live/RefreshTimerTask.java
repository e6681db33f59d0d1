/*
 * Calls zoomIn on the activity's zoomPan at each tick, on the Timer's thread rather than the UI
 * thread.
 */
package com.samsung.ssm.live;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final LivePlayerActivity activity;

	RefreshTimerTask(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.zoomPan.zoomIn();
	}
}
