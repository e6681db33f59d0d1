package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Sends 9003 when flipped is set, else 9002. The flag and the camera entry are both read at
 * run time.
 */
class SpeedToggleTask extends TimerTask {
  private final int cameraIndex;
  private final int channel;
  final LivePlayerActivity activity;

  SpeedToggleTask(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    if (activity.flipped)
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9003, this.channel);
    else
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9002, this.channel);
  }
}
