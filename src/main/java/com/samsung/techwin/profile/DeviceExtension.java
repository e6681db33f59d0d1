/*
 * Three switches of a camera, each false until its setter runs.
 */
package com.samsung.techwin.profile;

/** A camera's EXTENTION {VideoOn, AudioOn, ConvertOn}. */
public class DeviceExtension {
  /**
   * A missing or unparsed value therefore reads as off.
   */
  private boolean videoOn;
  private boolean audioOn;
  private boolean convertOn;

  public boolean isVideoOn() {
    return this.videoOn;
  }

  public void setVideoOn(boolean value) {
    this.videoOn = value;
  }

  public boolean isAudioOn() {
    return this.audioOn;
  }

  public void setAudioOn(boolean value) {
    this.audioOn = value;
  }

  public boolean isConvertOn() {
    return this.convertOn;
  }

  public void setConvertOn(boolean value) {
    this.convertOn = value;
  }
}
