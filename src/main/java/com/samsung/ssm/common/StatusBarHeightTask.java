/*
 * Records the top edge of the home activity's visible frame as the app-wide status bar height,
 * then logs it.
 */
package com.samsung.ssm.common;

import android.util.Log;

import com.samsung.ssm.TheApp;

class StatusBarHeightTask implements Runnable {
	final HomeActivity activity;

	StatusBarHeightTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        TheApp.setStatusBarHeight(activity.getVisibleFrame().top);
        Log.i("HomeActivity", "[onCreate] StatusBarHeight : " + activity.getVisibleFrame().top);
	}
}
