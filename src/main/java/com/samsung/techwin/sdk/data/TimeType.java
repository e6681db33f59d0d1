package com.samsung.techwin.sdk.data;

/** Whether a time falls in daylight saving time; DST1 and DST2 are the first (in DST) and second (standard time) run of the hour repeated when DST ends. */
public enum TimeType {
  Normal, DST, DST1, DST2
}
