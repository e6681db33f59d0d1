/*
 * Runs on a worker thread. It closes the handle's native channel, marks the channel free and the
 * handle not open, then posts the result, which MediaStreamHandler turns into event 21 before
 * dropping the handle.
 */
package com.samsung.techwin.ipolis.stream;

/** Closes one stream, frees its channel and reports 2003 with the result. */
final class StreamCloseTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;
  private final int previousStatus;

  StreamCloseTask(MediaStream stream, int streamHandle, int previousStatus) {
    this.stream = stream;
    this.streamHandle = streamHandle;
    this.previousStatus = previousStatus;
  }

  @Override
  public void run() {
    int channel = this.stream.mStreamHandleManager.getChannel(this.streamHandle);
    // Skips the native close when the stream was never opened or the handle has no channel, and
    // reports 0.
    int result = (this.previousStatus == MediaStream.STREAM_STATUS_NOT_OPEN || channel < 0) ? 0 : this.stream.mCNBStream.close(channel);
    this.stream.mStreamHandleManager.setOpened(channel, false);
    this.stream.mStreamHandleManager.setStatus(this.streamHandle, MediaStream.STREAM_STATUS_NOT_OPEN);
    this.stream.sendMessage(MediaStream.HANDLER_CLOSE_RESULT, this.streamHandle, result, null);
  }
}
