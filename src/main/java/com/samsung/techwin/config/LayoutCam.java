package com.samsung.techwin.config;

/** One LAYOUTCAM: its 1-based slot (Channel) and the camera UID. */
public class LayoutCam {
  private int slot;
  private int cameraUid;

  public int getSlot() {
    return this.slot;
  }

  public int getId() {
    return this.slot;
  }

  public void setChannel(int value) {
    this.slot = value;
  }

  public int getCameraUid() {
    return this.cameraUid;
  }

  public void setCamUid(int value) {
    this.cameraUid = value;
  }
}
