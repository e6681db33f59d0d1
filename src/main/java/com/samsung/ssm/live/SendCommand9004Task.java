package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Sends zoom command 9004 (zoom in). The camera entry is looked up by index only when the task runs, not
 * when it is scheduled.
 */
class SendCommand9004Task extends TimerTask {
  private final int cameraIndex;
  private final int channel;
  final LivePlayerActivity activity;

  SendCommand9004Task(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    activity.commandSender.sendZoomCommand(activity.cameraEntries.get(this.cameraIndex), 9004, this.channel);
  }
}
