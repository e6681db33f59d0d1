package com.samsung.ssm.search;

import android.content.DialogInterface;

import com.samsung.ssm.db.DbManager;

class RecordToggleListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  RecordToggleListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Choice 0 adds an entry for the server id, and any other choice replaces it. Dialog 1 follows
    // either way.
    if (activity.retryCount == 0) {
      DbManager.deleteBookmarkLastItem(activity.serverInfo.rowId);
    } else {
      DbManager.clearServerBookmarks(activity.serverInfo.rowId);
    }
    activity.showDialog(1);
  }
}
