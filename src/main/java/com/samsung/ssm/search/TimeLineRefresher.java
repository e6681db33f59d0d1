/*
 * Reapplies the chosen event types to the timeline and enables the start time and play buttons
 * only if the filter leaves records. It then redraws at currentTime and passes the activity's
 * handler to the view.
 */
package com.samsung.ssm.search;

import com.samsung.techwin.sdk.data.RecordType;

class TimeLineRefresher implements Runnable {

  SearchTimeLineActivity activity;

  TimeLineRefresher(SearchTimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.timeLineView.setEventTypeOnly(activity.eventTypes);
    if (activity.timeLines != null && activity.timeLines.length > 0) {
      activity.updateTimeLineState();
    }

    boolean hasRecords = activity.timeLineView.applyEventTypes(activity.eventTypes);
    activity.startTimeButton.setEnabled(hasRecords);
    // When All is among the types, eventButton keeps its current state.
    if (activity.eventTypes.contains(RecordType.All) == false)
      activity.eventButton.setEnabled(hasRecords);

    activity.playButton.setEnabled(hasRecords);
    activity.timeLineView.setTimeAndDraw(activity.currentTime);
    activity.timeLineView.setHandler(activity.handler);
  }
}
