package com.samsung.techwin.ipolis.stream;

/**
 * Java proxy of the native callback. The native side calls back through nbstreamJNI's
 * SwigDirector methods, which land in the overridable callback methods below.
 */
public class CNBCallback
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public CNBCallback()
  {
    this(nbstreamJNI.new_CNBCallback(), true);
    nbstreamJNI.CNBCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }

  protected CNBCallback(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(CNBCallback obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        nbstreamJNI.delete_CNBCallback(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  protected void finalize()
  {
    delete();
  }

  public void callbackVideo(stVideoInfo video) {
  }

  public void callbackAudio(stAudioInfo audio) {
  }

  public void callbackEvent(stEventInfo event) {
  }
}
