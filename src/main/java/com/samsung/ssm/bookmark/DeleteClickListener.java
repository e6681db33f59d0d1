/*
 * A dialog button handler that calls deleteSelected on the delete activity whatever button id it
 * receives.
 */
package com.samsung.ssm.bookmark;

import android.content.DialogInterface;

// handling for delete button
class DeleteClickListener implements DialogInterface.OnClickListener  {
	
    final BookmarkDeleteActivity activity;
    
    DeleteClickListener(BookmarkDeleteActivity activity2)
    {
    	activity = activity2;
    }
    
	public void onClick(DialogInterface dialog, int which)  {
		activity.deleteSelected();
	}
}
