/*
 * Runs on a worker thread and passes the time string unchanged to the native play of the handle's
 * channel. The result goes to setPlayResult.
 */
package com.samsung.techwin.ipolis.stream;

/** Plays a playback stream from a time "yyyyMMdd'T'HHmmss[Z]". */
final class StreamTimePlayTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;
  private final String time;

  StreamTimePlayTask(MediaStream stream, int streamHandle, String time) {
    this.stream = stream;
    this.streamHandle = streamHandle;
    this.time = time;
  }

  @Override
  public void run() {
    // Resolved at run time, so a handle removed before this runs gives channel -1.
    int channel = this.stream.mStreamHandleManager.getChannel(this.streamHandle);
    this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(channel, this.time));
  }
}
