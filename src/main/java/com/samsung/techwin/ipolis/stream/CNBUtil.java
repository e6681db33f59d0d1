/*
 * Wraps one native utility object and forwards getTemporaryRandomString to nbstreamJNI with its
 * pointer; the no-argument constructor owns the object, and delete or finalize frees it at most
 * once, as in CNBStream.
 */
package com.samsung.techwin.ipolis.stream;

public class CNBUtil
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public CNBUtil()
  {
    this(nbstreamJNI.new_CNBUtil(), true);
  }

  protected CNBUtil(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(CNBUtil obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        nbstreamJNI.delete_CNBUtil(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  protected void finalize()
  {
    delete();
  }

  public String getTemporaryRandomString() {
    return nbstreamJNI.CNBUtil_getTemporaryRandomString(this.swigCPtr, this);
  }
}
