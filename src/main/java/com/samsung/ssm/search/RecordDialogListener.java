/*
 * Moves the timeline's current time to the start of a timeline entry found by findTimeIndex, then
 * refreshes the time texts and redraws. Dialog row 0 searches records and any other row searches
 * the other kind.
 */
package com.samsung.ssm.search;

import android.content.DialogInterface;
import android.util.Log;

class RecordDialogListener implements DialogInterface.OnClickListener {

  SearchTimeLineActivity activity;

  RecordDialogListener(SearchTimeLineActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    boolean isRecord = (which == 0);
    int searchIndex = activity.findTimeIndex(isRecord);
    Log.i("SearchTimeLineActivity", "isRecord dst " + isRecord + " searchIndex " + searchIndex);
    // A result of -1 means nothing was found: currentTime stays put, but the views are refreshed
    // the same way.
    if (searchIndex == -1) {
      activity.updateStartTimeText();
      activity.updateEndTime(null);
      activity.updateEndTimeText();
      activity.timeLineView.setTimeAndDraw(activity.currentTime);
    } else {
      activity.currentTime.setTime(activity.timeLines[searchIndex].getStartTime().getTime());
      activity.updateStartTimeText();
      activity.updateEndTime(null);
      activity.updateEndTimeText();
      activity.timeLineView.setTimeAndDraw(activity.currentTime);
    }
  }
}
