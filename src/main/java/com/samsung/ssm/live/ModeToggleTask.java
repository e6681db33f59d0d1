package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Sends 9001 when flipped is set, else 9000. The flag is read at run time, so a change after
 * scheduling still applies.
 */
class ModeToggleTask extends TimerTask {
  final LivePlayerActivity activity;
  private final int cameraIndex;
  private final int channel;

  ModeToggleTask(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    if (activity.flipped)
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9001, this.channel);
    else
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9000, this.channel);
  }
}
