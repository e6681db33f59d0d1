package com.samsung.techwin.core.stream;

import java.util.GregorianCalendar;

/** How a stream opens: live, or playback over a time range; whether its audio is heard. */
public class OpenOptions
{
  private final boolean defaultCapture;
  private boolean captureEnabled;
  private boolean playback;
  private GregorianCalendar start;
  private GregorianCalendar seek;
  private boolean useDst;
  private int speed;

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

  /**
   * Marks the stream as playback of the range from start, to be played from the seek time (null:
   * from the start) at the speed; useDst marks a start inside the DST run ("Z"). The end and the
   * overlap are not kept: no play call carries them.
   */
  public void setRange(GregorianCalendar start, GregorianCalendar seek, GregorianCalendar end, boolean useDst, int overlap, int speed) {
    this.start = start;
    this.seek = seek;
    this.useDst = useDst;
    this.speed = speed;
    this.playback = true;
  }

  public GregorianCalendar getStart() {
    return this.start;
  }

  public boolean isDst() {
    return this.useDst;
  }

  /** Seconds from the start of the range to where playback begins. */
  public double getSeekPosition() {
    return this.seek == null ? 0.0 : (this.seek.getTimeInMillis() - this.start.getTimeInMillis()) / 1000.0;
  }

  public int getSpeed() {
    return this.speed;
  }
}
