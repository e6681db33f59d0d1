/*
 * Forwards a tap on a favorite row to LiveFavoriteListActivity.openPlayer with the row's position,
 * which the activity maps to a favorite.
 */
package com.samsung.ssm.live;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final LiveFavoriteListActivity activity;

	FavoriteItemClickListener(LiveFavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openPlayer(position);
	}

}
