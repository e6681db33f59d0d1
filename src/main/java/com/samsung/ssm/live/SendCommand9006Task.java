package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Sends focus command 9006 (focus near). The camera entry is looked up by index when the task
 * runs.
 */
class SendCommand9006Task extends TimerTask {
  private final int cameraIndex;
  private final int channel;
  final LivePlayerActivity activity;

  SendCommand9006Task(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    activity.commandSender.sendFocusCommand(activity.cameraEntries.get(cameraIndex), 9006, channel);
  }
}
