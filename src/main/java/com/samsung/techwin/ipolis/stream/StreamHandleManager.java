/*
 * Keeps two tables under one lock: per-handle entries (channel, status, playback flag, caller tag)
 * and a per-channel opened flag sized by initialize. Handles come from a wrapping counter. Open,
 * close and pause tasks update status and the opened flags from worker threads, while
 * MediaStreamHandler reads the tag and removes the entry after a close.
 */
package com.samsung.techwin.ipolis.stream;

import android.util.SparseArray;

/**
 * Maps the stream handles given to callers onto the native channels: which channel a handle
 * uses, its status, whether it plays back, and the caller's tag handed back with every callback.
 */
final class StreamHandleManager
{
  private static final class Entry {
    int channel;
    int status;
    boolean playback;
    Object userCtx;
  }

  private final SparseArray<Entry> entries = new SparseArray<Entry>();
  /**
   * Empty until initialize, so before that every channel reads as not open and setOpened ignores
   * every channel.
   */
  private boolean[] opened = new boolean[0];
  private int nextHandle = 0;

  synchronized void initialize(int streamCount) {
    this.opened = new boolean[streamCount];
    this.entries.clear();
  }

  synchronized void destroy() {
    this.entries.clear();
    // Keeps the channel count but clears every opened flag.
    this.opened = new boolean[this.opened.length];
  }

  synchronized int getStreamCount() {
    return this.opened.length;
  }

  synchronized boolean isOpened(int channel) {
    // Out-of-range channels read as not open, including the -1 that getChannel gives for an
    // unknown handle.
    return channel >= 0 && channel < this.opened.length && this.opened[channel];
  }

  synchronized void setOpened(int channel, boolean isOpened) {
    if (channel >= 0 && channel < this.opened.length)
      this.opened[channel] = isOpened;
  }

  synchronized int getHandleValue() {
    // Pre-increments, so the first handle is 1. After Integer.MAX_VALUE it wraps to 0 and counts
    // up again.
    this.nextHandle = (this.nextHandle == Integer.MAX_VALUE) ? 0 : this.nextHandle + 1;
    return this.nextHandle;
  }

  synchronized void setData(int handle, int channel, boolean isPlayback, Object userCtx) {
    // A new entry's status is the int default 0, and putting it replaces any entry already under
    // that handle.
    Entry entry = new Entry();
    entry.channel = channel;
    entry.playback = isPlayback;
    entry.userCtx = userCtx;
    this.entries.put(handle, entry);
  }

  synchronized int getChannel(int handle) {
    Entry entry = this.entries.get(handle);
    return entry == null ? -1 : entry.channel;
  }

  synchronized int getStatus(int handle) {
    Entry entry = this.entries.get(handle);
    // Unknown handles read as not open, so a removed handle behaves like one never opened.
    return entry == null ? MediaStream.STREAM_STATUS_NOT_OPEN : entry.status;
  }

  synchronized void setStatus(int handle, int status) {
    Entry entry = this.entries.get(handle);
    if (entry != null)
      entry.status = status;
  }

  synchronized boolean isPlayback(int handle) {
    Entry entry = this.entries.get(handle);
    return entry != null && entry.playback;
  }

  synchronized Object getUserCtx(int handle) {
    Entry entry = this.entries.get(handle);
    return entry == null ? null : entry.userCtx;
  }

  synchronized void remove(int handle) {
    this.entries.remove(handle);
  }

  /** A handle whose stream is closed, or -1. */
  synchronized int getAvailableStream() {
    // SparseArray keeps its keys sorted, so this returns the lowest handle whose entry is not
    // open, letting a stale entry be reused.
    for (int i = 0; i < this.entries.size(); i++) {
      if (this.entries.valueAt(i).status == MediaStream.STREAM_STATUS_NOT_OPEN)
        return this.entries.keyAt(i);
    }
    return -1;
  }
}
