/*
 * Copies one native audio packet into Java fields so that it outlives the callback that delivered
 * it. The same instance is refilled for each packet.
 */
package com.samsung.techwin.ipolis.stream;

/** One audio packet copied out of the native record, reused by MediaStreamCallback. */
public class AudioInfo
{
  private byte[] data = new byte[0];
  private int rate;
  private int channels;
  private int format;
  private int streamHandle;

  void setAudio(stAudioInfo audio) {
    int size = audio.getSize();
    // Reallocates only when the size changes, so packets of equal size reuse the buffer, and an
    // array taken from getData is overwritten by the next packet.
    if (this.data.length != size) {
      this.data = new byte[size];
    }
    audio.getAudio(this.data, size);
    this.rate = audio.getRate();
    this.channels = audio.getChannels();
    this.format = audio.getFmt();
    this.streamHandle = audio.getHandle();
  }

  public byte[] getData() { return this.data; }
  public int getRate() { return this.rate; }
  public int getChannels() { return this.channels; }
  public int getFormat() { return this.format; }
  public int getStreamHandle() { return this.streamHandle; }
}
