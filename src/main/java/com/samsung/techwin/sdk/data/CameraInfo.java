package com.samsung.techwin.sdk.data;

import android.util.SparseArray;

/** The cameras of one CGI device info answer, keyed by camera UID. */
public class CameraInfo {
  private final SparseArray<CameraChannel> channels = new SparseArray<CameraChannel>();

  public void addChannel(CameraChannel channel) {
    if (channel != null)
      this.channels.put(channel.getCameraUid(), channel);
  }

  public SparseArray<CameraChannel> getChannels() {
    return this.channels;
  }

  public CameraChannel getChannel(int cameraUid) {
    return this.channels.get(cameraUid);
  }
}
