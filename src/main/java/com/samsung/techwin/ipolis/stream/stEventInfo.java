/*
 * Wraps a pointer to a native event record; each getter reads one field through nbstreamJNI, and
 * EventInfo.setEvent copies out the type, info and handle.
 */
package com.samsung.techwin.ipolis.stream;

/** Java proxy of one native event record, valid only while its callback runs. */
public class stEventInfo
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected stEventInfo(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public int getEventType() { return nbstreamJNI.stEventInfo_getEventType(this.swigCPtr, this); }
  public int getEventInfo() { return nbstreamJNI.stEventInfo_getEventInfo(this.swigCPtr, this); }
  /**
   * EventInfo does not copy the channel ID; callers identify the stream by its handle.
   */
  public int getChannelID() { return nbstreamJNI.stEventInfo_getChannelID(this.swigCPtr, this); }
  public int getHandle() { return nbstreamJNI.stEventInfo_getHandle(this.swigCPtr, this); }
}
