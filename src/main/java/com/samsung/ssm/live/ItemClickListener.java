/*
 * Opens BookmarkListFragment's edit dialog for the position of the tapped row.
 */
package com.samsung.ssm.live;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarkListFragment fragment;

	ItemClickListener(BookmarkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showEditDialog(position);
	}
}
