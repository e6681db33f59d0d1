package com.samsung.techwin.sdk.data;

/** Whether a time falls in daylight saving time. */
public enum TimeType {
  Normal, DST
}
