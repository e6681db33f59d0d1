/*
 * Runs on a worker thread: it looks up the handle's channel when it runs and hands the native play
 * result to MediaStream.setPlayResult.
 */
package com.samsung.techwin.ipolis.stream;

/** Resumes a stream where it stands. */
final class StreamPlayTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;

  StreamPlayTask(MediaStream stream, int streamHandle) {
    this.stream = stream;
    this.streamHandle = streamHandle;
  }

  @Override
  public void run() {
    this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(this.stream.mStreamHandleManager.getChannel(this.streamHandle)));
  }
}
