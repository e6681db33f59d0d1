package com.samsung.techwin.sdk.data;

/** One camera as its recorder describes it (CGI device info): device, DST, speeds, PTZ, status. */
public class CameraChannel {
  private int deviceUid;
  private String modelName;
  private String gmt;
  private boolean dstEnabled;
  private String dstStart;
  private String dstEnd;
  private int cameraUid;
  private int[] pbSpeeds;
  private int live;
  private int playback;
  private boolean ptz;
  private int status;

  public int getDeviceUid() {
    return this.deviceUid;
  }

  public void setDeviceUid(int value) {
    this.deviceUid = value;
  }

  public String getModelName() {
    return this.modelName;
  }

  public void setModelName(String value) {
    this.modelName = value;
  }

  public String getGmt() {
    return this.gmt;
  }

  public void setGmt(String value) {
    this.gmt = value;
  }

  public boolean isDstEnabled() {
    return this.dstEnabled;
  }

  public void setDstEnabled(boolean value) {
    this.dstEnabled = value;
  }

  public String getDstStart() {
    return this.dstStart;
  }

  public void setDstStart(String value) {
    this.dstStart = value;
  }

  public String getDstEnd() {
    return this.dstEnd;
  }

  public void setDstEnd(String value) {
    this.dstEnd = value;
  }

  public int getCameraUid() {
    return this.cameraUid;
  }

  public void setCameraUid(int value) {
    this.cameraUid = value;
  }

  public int[] getScales() {
    return this.pbSpeeds;
  }

  public void setPbSpeeds(int[] value) {
    this.pbSpeeds = value;
  }

  public int getLive() {
    return this.live;
  }

  public void setLive(int value) {
    this.live = value;
  }

  public int getPlayback() {
    return this.playback;
  }

  public void setPlayback(int value) {
    this.playback = value;
  }

  public boolean isPtzSupported() {
    return this.ptz;
  }

  public void setPtz(boolean value) {
    this.ptz = value;
  }

  public int getFlags() {
    return this.status;
  }

  public void setStatus(int value) {
    this.status = value;
  }
}
