/*
 * Edit button of a layout row. It opens a new LiveLayoutListActivity for that layout by putting
 * the layout's uid under the LayoutUid extra. It pushes the intent through LiveActivityGroup with
 * the value 2.
 */
package com.samsung.ssm.live;

import android.content.Intent;
import android.view.View;

import com.samsung.techwin.config.PageConfig;

class LayoutEditClickListener implements View.OnClickListener {
	final LayoutListAdapter adapter;
	private final PageConfig layout;

	LayoutEditClickListener(LayoutListAdapter adapter, PageConfig layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, LiveLayoutListActivity.class);
		intent.putExtra("LayoutUid", layout.getUid());
		LiveActivityGroup.instance.pushActivity(intent, 2);
	}
}
