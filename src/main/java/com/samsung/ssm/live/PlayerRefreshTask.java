/*
 * Calls zoomOut on the activity's zoomPan each time the timer fires.
 */
package com.samsung.ssm.live;

import java.util.TimerTask;

class PlayerRefreshTask extends TimerTask {
  final LivePlayerActivity activity;

  PlayerRefreshTask(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.zoomPan.zoomOut();
  }
}
