package com.samsung.techwin.sdk.data;

import java.util.Calendar;
import java.util.GregorianCalendar;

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

  public void setDstStart(String value) {
    this.dstStart = value;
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

  /** When DST starts in the given year, by the recorder's rule (see toCalendar). */
  public GregorianCalendar getDstStart(int year) {
    return toCalendar(this.dstStart, year);
  }

  /** When DST ends in the given year, as a time in DST. */
  public GregorianCalendar getDstEnd(int year) {
    return toCalendar(this.dstEnd, year);
  }

  /**
   * A rule "month,week,weekday,hour": month 1-12, week 1-4 or 5 for the last, weekday 1 (Sunday)
   * to 7, hour of the change. "3,2,1,2" is the second Sunday of March at 02:00. Null when the rule
   * is missing or bad.
   */
  static GregorianCalendar toCalendar(String rule, int year) {
    try {
      String[] part = rule.split(",");
      int week = Integer.parseInt(part[1].trim());
      GregorianCalendar day = new GregorianCalendar(year, Integer.parseInt(part[0].trim()) - 1, 1,
          Integer.parseInt(part[3].trim()), 0, 0);
      day.set(Calendar.DAY_OF_WEEK, Integer.parseInt(part[2].trim()));
      day.set(Calendar.DAY_OF_WEEK_IN_MONTH, week >= 5 ? -1 : week);
      day.getTimeInMillis();
      return day;
    } catch (RuntimeException e) {
      return null;
    }
  }
}
