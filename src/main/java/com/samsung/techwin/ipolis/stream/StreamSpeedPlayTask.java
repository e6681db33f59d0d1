/*
 * Runs on a worker thread. It resolves the handle's channel and hands the native result of playing
 * at the new speed to setPlayResult.
 */
package com.samsung.techwin.ipolis.stream;

/** Plays a stream at another speed from where it stands. */
final class StreamSpeedPlayTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;
  private final double speed;

  StreamSpeedPlayTask(MediaStream stream, int streamHandle, double speed) {
    this.stream = stream;
    this.streamHandle = streamHandle;
    this.speed = speed;
  }

  @Override
  public void run() {
    // The speed is a double here, unlike the int speed used by the step and open paths.
    int channel = this.stream.mStreamHandleManager.getChannel(this.streamHandle);
    this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(channel, this.speed));
  }
}
