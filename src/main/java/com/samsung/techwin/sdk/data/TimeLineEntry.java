package com.samsung.techwin.sdk.data;

import java.util.GregorianCalendar;

/** One record of a time line: camera, kind, start and end with their DST flags. */
public class TimeLineEntry {
  private int channelId;
  private RecordType type;
  private GregorianCalendar startTime;
  private TimeType startFlag;
  private GregorianCalendar endTime;
  private TimeType endFlag;

  public int getChannelId() {
    return this.channelId;
  }

  public void setChannelId(int value) {
    this.channelId = value;
  }

  public RecordType getType() {
    return this.type;
  }

  public void setType(RecordType value) {
    this.type = value;
  }

  public GregorianCalendar getStartTime() {
    return this.startTime;
  }

  public void setStartTime(GregorianCalendar value) {
    this.startTime = value;
  }

  public TimeType getStartFlag() {
    return this.startFlag;
  }

  public void setStartFlag(TimeType value) {
    this.startFlag = value;
  }

  public GregorianCalendar getEndTime() {
    return this.endTime;
  }

  public void setEndTime(GregorianCalendar value) {
    this.endTime = value;
  }

  public TimeType getEndFlag() {
    return this.endFlag;
  }

  public void setEndFlag(TimeType value) {
    this.endFlag = value;
  }

  /** The CGI's record type number: 1 Normal, then Sensor, VideoLoss, MotionDetection, VideoAnalysis, AudioDetection. */
  public static RecordType parseRecordType(int type) {
    RecordType[] types = RecordType.values();
    return (type >= 1 && type < types.length) ? types[type] : RecordType.Normal;
  }

  /** The CGI's flag: 1 is a time in daylight saving time. */
  public static TimeType parseFlag(int flag) {
    return flag == 1 ? TimeType.DST : TimeType.Normal;
  }
}
