/*
 * Splits the time of day in code 0 messages into hour, minute and second for the activity; other
 * codes are ignored.
 */
package com.samsung.ssm.search;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TimeLineHandler extends Handler {

  SearchTimeLineActivity activity;

  TimeLineHandler(SearchTimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      // arg1 carries the time of day in seconds
      int hour = msg.arg1 / 3600;
      // For 45296 seconds: hour 12, minute 2096 / 60 = 34, second 2096 - 2040 = 56.
      int min = (msg.arg1 - hour * 3600) / 60;
      int sec = msg.arg1 - hour * 3600 - min * 60;
      boolean fromUser = false;
      // A missing or non-Boolean obj counts as not coming from the user.
      if (msg.obj != null && (msg.obj instanceof Boolean))
        fromUser = (Boolean) msg.obj;
      Log.e("SearchTimeLineActivity", "fromUser " + fromUser);
      activity.setTimeOfDay(hour, min, sec, fromUser);
      break;
    }
  }
}
