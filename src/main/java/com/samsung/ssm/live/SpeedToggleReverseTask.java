package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Mirror of SpeedToggleTask: 9002 when flipped is set, else 9003. The two classes must stay
 * swapped, or both send the same code.
 */
class SpeedToggleReverseTask extends TimerTask {
  final LivePlayerActivity activity;
  private final int cameraIndex;
  private final int channel;

  SpeedToggleReverseTask(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    if (activity.flipped)
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9002, this.channel);
    else
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9003, this.channel);
  }
}
