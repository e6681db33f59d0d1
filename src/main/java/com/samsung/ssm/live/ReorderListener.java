/*
 * Applies a drag-and-drop move in BookmarkListFragment: it moves the favorite, rewrites every
 * sequence number in the database and redraws the list.
 */
package com.samsung.ssm.live;

import android.util.SparseIntArray;

import com.mobeta.android.dslv.DragSortListView;
import com.samsung.ssm.db.DbManager;

class ReorderListener implements DragSortListView.DropListener {
	final BookmarkListFragment fragment;

	ReorderListener(BookmarkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drop(int from, int to) {
		// A drop on the same slot changes nothing and skips the database write.
		if (from != to) {
			FavoriteItem item = fragment.items.remove(from);
			fragment.items.add(to, item);

			// Store the new position of every favorite
			SparseIntArray array = new SparseIntArray();
			int n = fragment.items.size();
			for (int i = 0; i < n; i++) {
				// Maps each rowId to its new index. For example, moving from 0 to 2 in [A, B, C]
				// gives [B, C, A], so B maps to 0, C to 1 and A to 2.
				array.put(fragment.items.get(i).rowId, i);
			}

			DbManager.updateFavoriteSequences(array);
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
