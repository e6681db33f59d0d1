package com.samsung.techwin.sdk.data;

/** The records of a day (CGI). */
public class TimeLineList {
  private TimeLineEntry[] entries;

  public TimeLineEntry[] getEntries() {
    return this.entries;
  }

  public void setEntries(TimeLineEntry[] value) {
    this.entries = value;
  }
}
