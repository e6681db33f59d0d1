/*
 * Wraps a pointer to a native audio record, and each getter reads one field through nbstreamJNI.
 * AudioInfo.setAudio reads getSize first, then copies that many bytes with getAudio.
 */
package com.samsung.techwin.ipolis.stream;

/** Java proxy of one native audio record, valid only while its callback runs. */
public class stAudioInfo
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * The class defines no delete or finalize, so this wrapper never frees the native record,
   * whatever cMemoryOwn says.
   */
  protected stAudioInfo(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Copies up to size bytes into audio; the caller sizes the array from getSize first.
   */
  public int getAudio(byte[] audio, int size) { return nbstreamJNI.stAudioInfo_getAudio(this.swigCPtr, this, audio, size); }
  public int getSize() { return nbstreamJNI.stAudioInfo_getSize(this.swigCPtr, this); }
  public int getChannels() { return nbstreamJNI.stAudioInfo_getChannels(this.swigCPtr, this); }
  public int getRate() { return nbstreamJNI.stAudioInfo_getRate(this.swigCPtr, this); }
  public int getFmt() { return nbstreamJNI.stAudioInfo_getFmt(this.swigCPtr, this); }
  public double getTimeStamp() { return nbstreamJNI.stAudioInfo_getTimeStamp(this.swigCPtr, this); }
  public int getChannelID() { return nbstreamJNI.stAudioInfo_getChannelID(this.swigCPtr, this); }
  public int getHandle() { return nbstreamJNI.stAudioInfo_getHandle(this.swigCPtr, this); }
}
