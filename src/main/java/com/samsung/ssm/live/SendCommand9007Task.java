package com.samsung.ssm.live;

import java.util.TimerTask;

/**
 * Sends focus command 9007 (focus far). The camera entry is looked up when the task runs.
 */
class SendCommand9007Task extends TimerTask {
  private final int cameraIndex;
  private final int channel;
  final LivePlayerActivity activity;

  SendCommand9007Task(LivePlayerActivity activity, int cameraIndex, int channel) {
    this.activity = activity;
    this.cameraIndex = cameraIndex;
    this.channel = channel;
  }

  @Override
  public void run() {
    this.activity.commandSender.sendFocusCommand(this.activity.cameraEntries.get(this.cameraIndex), 9007, this.channel);
  }
}
