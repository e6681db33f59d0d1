package com.samsung.techwin.sdk.data;

import java.util.GregorianCalendar;

/** One record of a time line: camera, kind, start and end; the time type is the start DST flag, and after TimeLineUtils.splitByDst its run of the repeated hour. */
public class TimeLineEntry {
  private int id;
  private RecordType recordType;
  private GregorianCalendar startTime;
  private TimeType timeType;
  private GregorianCalendar endTime;
  private TimeType endTimeType;
  private Object data;

  public int getId() {
    return this.id;
  }

  public void setId(int value) {
    this.id = value;
  }

  public RecordType getRecordType() {
    return this.recordType;
  }

  public void setRecordType(RecordType value) {
    this.recordType = value;
  }

  public GregorianCalendar getStartTime() {
    return this.startTime;
  }

  public void setStartTime(GregorianCalendar value) {
    this.startTime = value;
  }

  public TimeType getTimeType() {
    return this.timeType;
  }

  public void setTimeType(TimeType value) {
    this.timeType = value;
  }

  public GregorianCalendar getEndTime() {
    return this.endTime;
  }

  public void setEndTime(GregorianCalendar value) {
    this.endTime = value;
  }

  public TimeType getEndTimeType() {
    return this.endTimeType;
  }

  public void setEndTimeType(TimeType value) {
    this.endTimeType = value;
  }

  public Object getData() {
    return this.data;
  }

  public void setData(Object value) {
    this.data = value;
  }

  /** A record is named by its kind. */
  public String getName() {
    return this.recordType == null ? "" : this.recordType.name();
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
