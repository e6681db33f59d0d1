package com.samsung.ssm.search;

import android.content.DialogInterface;

class IndexSelectListener implements DialogInterface.OnClickListener {

  SearchTimeLineActivity activity;

  IndexSelectListener(SearchTimeLineActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int item) {
    // itemNames and itemIds must be parallel arrays, because the chosen position indexes both.
    activity.selectedIndex = item;
    activity.itemText.setText(activity.itemNames[activity.selectedIndex]);
    activity.closeDialog(0);
    activity.showDialog(0);
    activity.requestTimeLine(activity.searchInfo, activity.itemIds[activity.selectedIndex]);
    dialog.dismiss();
  }
}
