package com.samsung.ssm.bookmark;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what, removes the progress dialog and leaves the delete screen.
 */
class DeleteHandler extends Handler {
	
    final BookmarkDeleteActivity activity;
    
    DeleteHandler(BookmarkDeleteActivity activity2)
    {
    	activity = activity2;
    }
    
    @Override  
    public void handleMessage(Message msg) {
    	
    	// Close the progress dialog and leave the delete screen
    	activity.removeDialog(BookmarkDeleteActivity.PROGRESS_DIALOG);
    	activity.onBackPressed();
    }
}
