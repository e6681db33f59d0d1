/*
 * Pauses the handle's native channel on a worker thread and posts the result, which
 * MediaStreamHandler reports as event 1.
 */
package com.samsung.techwin.ipolis.stream;

/** Pauses a playback stream and reports 2002 with the result. */
final class StreamPauseTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;

  StreamPauseTask(MediaStream stream, int streamHandle) {
    this.stream = stream;
    this.streamHandle = streamHandle;
  }

  @Override
  public void run() {
    int result = this.stream.mCNBStream.pause(this.stream.mStreamHandleManager.getChannel(this.streamHandle));
    // Status becomes paused only on a 0 result. On failure it keeps its previous value, but the
    // result is still reported.
    if (result == 0)
      this.stream.mStreamHandleManager.setStatus(this.streamHandle, MediaStream.STREAM_STATUS_PAUSE);
    this.stream.sendMessage(MediaStream.HANDLER_PAUSE_RESULT, this.streamHandle, result, null);
  }
}
