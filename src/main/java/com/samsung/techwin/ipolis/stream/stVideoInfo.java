/*
 * Wraps a pointer to a native frame record, and its getters read through nbstreamJNI.
 * VideoInfo.setVideo copies the frame out with getSize, then getVideo.
 */
package com.samsung.techwin.ipolis.stream;

/** Java proxy of one native video record, valid only while its callback runs. */
public class stVideoInfo
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * Holds the pointer without freeing it: the class defines no delete, so the record's lifetime
   * stays with the native side.
   */
  protected stVideoInfo(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Copies up to length bytes of the frame into video, which the caller sizes from getSize.
   */
  public int getVideo(byte[] video, int length) { return nbstreamJNI.stVideoInfo_getVideo(this.swigCPtr, this, video, length); }
  public int getSize() { return nbstreamJNI.stVideoInfo_getSize(this.swigCPtr, this); }
  public int getWidth() { return nbstreamJNI.stVideoInfo_getWidth(this.swigCPtr, this); }
  public int getHeight() { return nbstreamJNI.stVideoInfo_getHeight(this.swigCPtr, this); }
  public double getTimeStamp() { return nbstreamJNI.stVideoInfo_getTimeStamp(this.swigCPtr, this); }
  public int getChannelID() { return nbstreamJNI.stVideoInfo_getChannelID(this.swigCPtr, this); }
  public int getHandle() { return nbstreamJNI.stVideoInfo_getHandle(this.swigCPtr, this); }
}
