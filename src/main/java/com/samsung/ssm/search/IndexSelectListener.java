/*
 * Applies a pick in the overlap chooser: the label changes, the request dialog is rebuilt and
 * shown, and timelines are requested again with the chosen overlap value before the chooser
 * closes.
 */
package com.samsung.ssm.search;

import android.content.DialogInterface;

class IndexSelectListener implements DialogInterface.OnClickListener {

  SearchTimeLineActivity activity;

  IndexSelectListener(SearchTimeLineActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int item) {
    // overlapLabels and overlapValues must be parallel arrays, because the chosen position
    // indexes both.
    activity.selectedOverlap = item;
    activity.overlapButton.setText(activity.overlapLabels[activity.selectedOverlap]);
    // Calling removeDialog first makes showDialog create the dialog anew instead of reusing the
    // cached one.
    activity.removeDialog(SearchTimeLineActivity.DIALOG_REQUEST);
    activity.showDialog(SearchTimeLineActivity.DIALOG_REQUEST);
    activity.requestTimeLines(activity.searchType, activity.overlapValues[activity.selectedOverlap]);
    dialog.dismiss();
  }
}
