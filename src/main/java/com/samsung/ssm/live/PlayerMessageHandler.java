/*
 * Handles LivePlayerActivity messages by their what code; most codes show a toast. Code 3 also
 * closes the processing dialog, and code 19 closes the slot given in arg1. Code 24 with arg1 2
 * shows the network-failed dialog, marks video loss and closes the opened streams. Unknown codes
 * do nothing.
 */
package com.samsung.ssm.live;

import android.os.Handler;
import android.os.Message;

import com.samsung.ssm.R;

class PlayerMessageHandler extends Handler {
	final LivePlayerActivity activity;

	PlayerMessageHandler(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Drops every message once exiting is set, so no dialog or toast appears while the
		// activity closes.
		if (activity.exiting) {
			return;
		}
		switch (msg.what) {
		case 1:
			// A slot's stream changed: the overlay is brought up to date for the view shown.
			activity.setOverlayMode(activity.expandedMode);
			break;
		case 3:
			activity.removeDialog(LivePlayerActivity.DIALOG_PROCESSING_H264OPEN);
			// arg2 0 reports success and 1 reports failure; any other value shows no toast.
			if (msg.arg2 == 0) {
				activity.showToast(R.string.Capture_Success);
			} else if (msg.arg2 == 1) {
				activity.showToast(R.string.Capture_Fail);
			}
			break;
		case 11:
			// arg1 carries the string resource id to show.
			activity.showToast(msg.arg1);
			break;
		case 19:
			activity.livePlayerView.closeSlot(msg.arg1);
			break;

		case 20:
			activity.showToast(R.string.No_Permission_Live);
			break;
		case 24:
			// Connection state change: state 2 means the stream is reconnecting
			switch (msg.arg1) {
			case 2:
				activity.showDialog(LivePlayerActivity.DIALOG_NETWORK_FAILED);
				activity.livePlayerView.setLossVideo(true);
				activity.livePlayerView.closeOpened();
				break;
			}
			break;
		case 17:
			activity.showToast(R.string.MegaPixel_DVR);
			break;
		case 555:
			// Shown only when getStandAlong returns 0 or more.
			if (activity.livePlayerView.getStandAlong() >= 0) {
				activity.showToast(R.string.Recommand_Resolution);
			}
			break;
		}
	}
}
