/*
 * Finishes the LivePlayerActivity held by the given cleanup task; it is posted to the UI thread.
 */
package com.samsung.ssm.live;

class FinishActivityTask implements Runnable {
	final FinishAfterCleanupTask task;

	FinishActivityTask(FinishAfterCleanupTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.finish();
	}

}
