/*
 * When the edit dialog is confirmed, stores the typed comment in the database under bookmarkId,
 * then updates the in-memory item at position and refreshes the adapter so the row shows the new
 * text without reloading. position must still index the same bookmark in activity.bookmarks.
 */
package com.samsung.ssm.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

import com.samsung.ssm.db.DbManager;

class EditClickListener implements DialogInterface.OnClickListener {
	
    final BookmarkListActivity activity;
    private final int bookmarkId;
    private final EditText input;
    private final int position;
    
    EditClickListener(BookmarkListActivity activity2, int bookmarkId,
               EditText input, int position)
    {
    	activity = activity2;
    	
        this.bookmarkId = bookmarkId;
        this.input = input;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        DbManager.updateBookmarkComment(bookmarkId, input.getText().toString());
        BookmarkItem item = (BookmarkItem)activity.bookmarks.get(position);
        item.comment = input.getText().toString();
        activity.adapter.notifyDataSetChanged();
    }
}
