/*
 * Opens the player for a tapped layout row, passing the position, the layout uid from
 * LayoutListAdapter and 3.
 */
package com.samsung.ssm.live;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class LayoutItemClickListener implements AdapterView.OnItemClickListener {
	final LiveLayoutListActivity activity;

	LayoutItemClickListener(LiveLayoutListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LayoutRowHolder holder = (LayoutRowHolder) view.getTag();
		// LayoutListAdapter.getView sets enabled; a row where no camera has non-zero flags is
		// logged and ignored. The cast below needs activity.adapter to be a LayoutListAdapter.
		if (!holder.enabled) {
			Log.e("LiveLayoutListActivity", "[onItemClick] DISABLE " + position);
			return;
		}
		LayoutListAdapter adapter = (LayoutListAdapter) activity.adapter;
		int pageUid = adapter.getLayoutUid(position);
		activity.openPlayer(position, pageUid, 3);
	}
}
