/*
 * Runs shutdown on whichever thread runs this task, then posts finish() to the UI thread, so the
 * activity closes only after shutdown returns.
 */
package com.samsung.ssm.live;

class FinishAfterCleanupTask implements Runnable {
	final LivePlayerActivity activity;

	FinishAfterCleanupTask(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shutdown();

		Runnable task = new FinishActivityTask(this);
		activity.runOnUiThread(task);
	}
}
