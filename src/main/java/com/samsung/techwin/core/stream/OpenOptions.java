package com.samsung.techwin.core.stream;

import java.util.GregorianCalendar;

/** How a stream opens: live, or playback over a time range; whether its audio is heard. */
public class OpenOptions
{
  private final boolean defaultCapture;
  private boolean captureEnabled;
  private boolean playback;

  public OpenOptions(boolean captureEnabled, boolean reserved) {
    this.defaultCapture = captureEnabled;
    this.captureEnabled = captureEnabled;
  }

  public void init() {
    this.captureEnabled = this.defaultCapture;
    this.playback = false;
  }

  public void setCaptureEnabled(boolean enabled) {
    this.captureEnabled = enabled;
  }

  public boolean isCaptureEnabled() {
    return this.captureEnabled;
  }

  public boolean isPlayback() {
    return this.playback;
  }

  /** Marks the stream as playback; the range itself goes to the player through its play calls. */
  public void setRange(GregorianCalendar start, GregorianCalendar end, GregorianCalendar dstTime, boolean useDst, int order, int eventMask) {
    this.playback = true;
  }
}
