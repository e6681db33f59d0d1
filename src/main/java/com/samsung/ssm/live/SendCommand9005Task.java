package com.samsung.ssm.live;

import com.samsung.techwin.sdk.connection.CameraEntry;

import java.util.TimerTask;

/**
 * Sends simple command 9005. The camera entry is looked up by index only when the task runs, not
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
    activity.commandSender.sendZoomCommand((CameraEntry)activity.cameraEntries.get(this.cameraIndex), 9005, this.channel);
  }
}
