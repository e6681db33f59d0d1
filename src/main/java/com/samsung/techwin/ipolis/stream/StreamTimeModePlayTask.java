/*
 * Runs on a worker thread and passes the time and mode to the native play of the handle's channel,
 * reporting the result through setPlayResult.
 */
package com.samsung.techwin.ipolis.stream;

/** Plays a playback stream from a time with a presentation mode. */
final class StreamTimeModePlayTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;
  private final String time;
  private final int mode;

  StreamTimeModePlayTask(MediaStream stream, int streamHandle, String time, int mode) {
    this.stream = stream;
    this.streamHandle = streamHandle;
    this.time = time;
    this.mode = mode;
  }

  @Override
  public void run() {
    // The channel is resolved when the task runs, not when it is created, so a handle removed in
    // between gives -1.
    int channel = this.stream.mStreamHandleManager.getChannel(this.streamHandle);
    this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(channel, this.time, this.mode));
  }
}
