package com.samsung.ssm.search;

import android.content.DialogInterface;

import com.samsung.ssm.db.DbManager;

class RecordToggleListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  RecordToggleListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Choice 0 deletes the server's oldest bookmark, and any other choice deletes them all. The
    // add dialog follows either way.
    if (activity.deleteMode == 0) {
      DbManager.deleteBookmarkLastItem(activity.serverInfo.rowId);
    } else {
      DbManager.clearServerBookmarks(activity.serverInfo.rowId);
    }
    activity.showDialog(1);
  }
}
