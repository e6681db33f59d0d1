package com.samsung.ssm.live;

class StopPlaybackTask implements Runnable {
	final LivePlayerActivity activity;

	StopPlaybackTask(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stops the player only; the activity stays open.
		activity.livePlayerView.checkOpenWait();
	}
}
