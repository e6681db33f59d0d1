/*
 * Copies one native decoded frame into Java fields so that it outlives the callback: its bytes,
 * size, dimensions, timestamp and handle. One instance is refilled for each frame.
 */
package com.samsung.techwin.ipolis.stream;

/** One decoded frame copied out of the native record, reused by MediaStreamCallback. */
public class VideoInfo
{
  private byte[] data = new byte[0];
  private int width;
  private int height;
  private double timeStamp;
  private int streamHandle;

  void setVideo(stVideoInfo video) {
    int size = video.getSize();
    // Reallocates only when the frame size changes, so a frame of equal size overwrites the array
    // a caller got from getData.
    if (this.data.length != size) {
      this.data = new byte[size];
    }
    video.getVideo(this.data, size);
    this.width = video.getWidth();
    this.height = video.getHeight();
    this.timeStamp = video.getTimeStamp();
    this.streamHandle = video.getHandle();
  }

  public byte[] getData() { return this.data; }
  public int getWidth() { return this.width; }
  public int getHeight() { return this.height; }
  public double getTimeStamp() { return this.timeStamp; }
  public int getStreamHandle() { return this.streamHandle; }
}
