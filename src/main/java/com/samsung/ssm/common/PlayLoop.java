/*
 * Runs the view's redraw loop on its own thread, keeping the view's playing flag true until
 * exiting is set or playThread becomes null.
 */
package com.samsung.ssm.common;

import android.util.Log;

class PlayLoop implements Runnable {
	final AbstractPlayerView view;

	PlayLoop(AbstractPlayerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.playing = true;
		while (!view.exiting && view.playThread != null) {
			try {
				long start = System.currentTimeMillis();
				view.renderVideo(null);

				// Calculate remaining wait time.
				long waitTime = 1000 / 15 - (System.currentTimeMillis() - start);
				if (waitTime < 0) {
					waitTime = 0;
				}
				Thread.sleep(waitTime);
			} catch (Exception ex) {
				Log.e("AbstractView", "[startPlay] Exception : " + ex);
			}
		}
		view.playing = false;
	}
}
