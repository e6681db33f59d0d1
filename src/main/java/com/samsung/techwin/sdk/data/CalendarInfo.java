package com.samsung.techwin.sdk.data;

/** The recorded days of a month (CGI), day 1 first. */
public class CalendarInfo {
  private boolean[] recordedDays;

  public boolean[] getRecordedDays() {
    return this.recordedDays;
  }

  public void setCalendar(boolean[] value) {
    this.recordedDays = value;
  }
}
