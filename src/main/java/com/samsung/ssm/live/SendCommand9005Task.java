package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Sends zoom command 9005 (zoom out). The camera entry is looked up by index only when the task runs, not
 * when it is scheduled.
 */
class SendCommand9005Task extends TimerTask {
  private final int cameraIndex;
  private final int channel;
  final LivePlayerActivity activity;

  SendCommand9005Task(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    activity.commandSender.sendZoomCommand(activity.cameraEntries.get(this.cameraIndex), 9005, this.channel);
  }
}
