package com.samsung.techwin.ipolis.stream;

/** Plays a playback stream from a position (seconds from the range start) at a speed. */
final class StreamSpeedStepPlayTask implements Runnable
{
  private final MediaStream stream;
  private final int streamHandle;
  private final double position;
  private final int speed;

  StreamSpeedStepPlayTask(MediaStream stream, int streamHandle, double position, int speed) {
    this.stream = stream;
    this.streamHandle = streamHandle;
    this.position = position;
    this.speed = speed;
  }

  @Override
  public void run() {
    int channel = this.stream.mStreamHandleManager.getChannel(this.streamHandle);
    this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(channel, this.position, this.speed));
  }
}
