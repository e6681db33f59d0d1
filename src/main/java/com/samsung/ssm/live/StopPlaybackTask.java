package com.samsung.ssm.live;

class StopPlaybackTask implements Runnable {
	final LivePlayerActivity activity;

	StopPlaybackTask(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Saves the current camera's picture off the UI thread; the activity stays open.
		activity.livePlayerView.saveCapture();
	}
}
