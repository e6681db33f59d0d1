/*
 * Caches a layout row's views and whether the row may be opened, as decided on the latest bind.
 */
package com.samsung.ssm.live;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class LayoutRowHolder {
	final LayoutListAdapter adapter;

	LayoutRowHolder(LayoutListAdapter adapter) {
		this.adapter = adapter;
	}

	boolean enabled;
	ImageView primaryImage;
	ImageView secondaryImage;
	TextView title;
	Button editButton;
}
