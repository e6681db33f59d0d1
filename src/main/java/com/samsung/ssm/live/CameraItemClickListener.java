/*
 * Forwards a tap on a camera row to LiveCameraListActivity.openPlayer, passing the row's position
 * so the activity can pick that camera.
 */
package com.samsung.ssm.live;

import android.view.View;
import android.widget.AdapterView;

class CameraItemClickListener implements AdapterView.OnItemClickListener {
	final LiveCameraListActivity activity;

	CameraItemClickListener(LiveCameraListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openPlayer(position);
	}
}
