/*
 * Caches the icon, name and action-button views of one camera row, so a reused row skips
 * findViewById.
 */
package com.samsung.ssm.live;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CameraListRowHolder {
	final CameraListAdapter adapter;

	CameraListRowHolder(CameraListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView name;
	Button actionButton;
}
