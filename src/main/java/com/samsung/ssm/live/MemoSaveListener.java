/*
 * Save button of the memo edit dialog. An empty memo shows a toast and reopens the dialog for the
 * same position. Otherwise the comment is written to the database, copied into the in-memory
 * favorite, and the list is redrawn.
 */
package com.samsung.ssm.live;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;

class MemoSaveListener implements DialogInterface.OnClickListener {
	final BookmarkListFragment fragment;
	private final EditText input;
	private final int position;
	private final int memoId;

	MemoSaveListener(BookmarkListFragment fragment, EditText input, int position, int memoId) {
		this.fragment = fragment;
		this.input = input;
		this.position = position;
		this.memoId = memoId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only a length of zero counts as empty; a memo of spaces is saved.
		if (input.getText().toString().length() < 1) {
			Toast.makeText(fragment.getActivity().getParent(), R.string.Enter_Memo,
					Toast.LENGTH_SHORT).show();
			fragment.showEditDialog(position);
		} else {
			DbManager.updateFavoriteComment(memoId, input.getText().toString());
			// The item at position must be the favorite that memoId names, because the database
			// and the list are updated separately.
			fragment.items.get(position).comment = input.getText().toString();
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
