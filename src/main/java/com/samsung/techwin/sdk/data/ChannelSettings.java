/*
 * Plain holder for one camera's settings. ChannelSettingsList keys on getUid, so setUid must run
 * first. setCodec pairs with getVideoCodec; the codec and quality numbers are kept as given, and
 * the resolution stays a string.
 */
package com.samsung.techwin.sdk.data;

/** The video and audio settings of one camera (CGI). */
public class ChannelSettings {
  private int uid;
  private int codec;
  private int audioCodec;
  private String resolution;
  private int quality;

  public int getUid() {
    return this.uid;
  }

  public void setUid(int value) {
    this.uid = value;
  }

  public int getVideoCodec() {
    return this.codec;
  }

  public void setCodec(int value) {
    this.codec = value;
  }

  public int getAudioCodec() {
    return this.audioCodec;
  }

  public void setAudioCodec(int value) {
    this.audioCodec = value;
  }

  public String getResolution() {
    return this.resolution;
  }

  public void setResolution(String value) {
    this.resolution = value;
  }

  public int getQuality() {
    return this.quality;
  }

  public void setQuality(int value) {
    this.quality = value;
  }
}
