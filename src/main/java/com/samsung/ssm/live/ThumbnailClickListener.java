/*
 * Opens ThumbnailActivity for the favorite whose rowId FavoriteListAdapter stored as the clicked
 * view's tag, using the adapter's context. The tag must be an Integer.
 */
package com.samsung.ssm.live;

import android.content.Intent;
import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
	final FavoriteListAdapter adapter;

	ThumbnailClickListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		Intent i = new Intent(adapter.context, ThumbnailActivity.class);
		i.putExtra("rowId", id);
		adapter.context.startActivity(i);
	}
}
