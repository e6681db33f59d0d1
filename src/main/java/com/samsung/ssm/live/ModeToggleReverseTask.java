package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Mirror of ModeToggleTask: 9000 when flipped is set, else 9001. The two classes must stay
 * swapped, or both send the same code.
 */
class ModeToggleReverseTask extends TimerTask {
  final LivePlayerActivity activity;
  private final int cameraIndex;
  private final int channel;

  ModeToggleReverseTask(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    if (activity.flipped)
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9000, this.channel);
    else
      activity.commandSender.sendPanTiltCommand(activity.cameraEntries.get(this.cameraIndex), 9001, this.channel);
  }
}
