/*
 * Wraps one native stream object, kept as a raw pointer in swigCPtr, and forwards each call to a
 * static nbstreamJNI method together with that pointer and this object. The public constructor
 * allocates the native object sized for maxStreamCount and owns it. Most calls take a channel
 * number and return an int code from native code. delete frees the native object at most once, and
 * finalize calls delete when the wrapper is collected.
 */
package com.samsung.techwin.ipolis.stream;

class CNBStream
{
  /**
   * True when this wrapper must free the native object; delete clears it before freeing, so the
   * object is released only once.
   */
  protected boolean swigCMemOwn;
  /**
   * Native address; 0 means there is no object, either after delete or when the wrapper was built
   * with a zero pointer.
   */
  private long swigCPtr;

  public CNBStream(int maxStreamCount)
  {
    this(nbstreamJNI.new_CNBStream(maxStreamCount), true);
  }

  /**
   * Wraps an existing pointer; with cMemoryOwn false, delete only zeroes the pointer and leaves
   * freeing to whoever owns it.
   */
  protected CNBStream(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * A null wrapper reaches native code as pointer 0.
   */
  protected static long getCPtr(CNBStream obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  public int close(int dwChannel) {
    return nbstreamJNI.CNBStream_close(this.swigCPtr, this, dwChannel);
  }

  /**
   * synchronized, so a call from user code and one from the finalizer cannot both free the object.
   * The pointer is zeroed even when it is not owned, and any method called after delete passes 0
   * to native code.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        nbstreamJNI.delete_CNBStream(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  /**
   * Calls the native destroy but keeps swigCPtr and ownership, so delete or finalize can still
   * free the object afterwards.
   */
  public void destroy() {
    nbstreamJNI.CNBStream_destroy(this.swigCPtr, this);
  }

  protected void finalize()
  {
    delete();
  }

  public int getAudioChannels(int dwChannel) {
    return nbstreamJNI.CNBStream_getAudioChannels(this.swigCPtr, this, dwChannel);
  }

  public int getAudioRate(int dwChannel) {
    return nbstreamJNI.CNBStream_getAudioRate(this.swigCPtr, this, dwChannel);
  }

  public int getChannelStatus(int dwChannel) {
    return nbstreamJNI.CNBStream_getChannelStatus(this.swigCPtr, this, dwChannel);
  }

  public String getErrorStr(int dwError) {
    return nbstreamJNI.CNBStream_getErrorStr(this.swigCPtr, this, dwError);
  }

  public String getStatusMessage(int unit)
  {
    return nbstreamJNI.CNBStream_getStatusMessage(this.swigCPtr, this, unit);
  }

  public int getVideoFrameRate(int dwChannel) {
    return nbstreamJNI.CNBStream_getVideoFrameRate(this.swigCPtr, this, dwChannel);
  }

  public int getVideoHeight(int dwChannel) {
    return nbstreamJNI.CNBStream_getVideoHeight(this.swigCPtr, this, dwChannel);
  }

  public int getVideoWidth(int dwChannel) {
    return nbstreamJNI.CNBStream_getVideoWidth(this.swigCPtr, this, dwChannel);
  }

  public int init() {
    return nbstreamJNI.CNBStream_init(this.swigCPtr, this);
  }

  /**
   * The four open overloads reach distinct native entry points, chosen by argument list; this one
   * adds url before format and dwTimeOut.
   */
  public int open(int dwChannel, String address, int port, int netType, int recvType, int mediaType, String id, String passwd, String url, int format, int dwTimeOut)
  {
    return nbstreamJNI.CNBStream_open__SWIG_2(this.swigCPtr, this, dwChannel, address, port, netType, recvType, mediaType, id, passwd, url, format, dwTimeOut);
  }

  /**
   * Variant with a timeout before the credentials, a second timeout after url, and a trailing
   * flag.
   */
  public int open(int dwChannel, String address, int port, int netType, int recvType, int mediaType, int timeout1, String id, String passwd, String url, int timeout2, int flag) {
    return nbstreamJNI.CNBStream_open__SWIG_3(this.swigCPtr, this, dwChannel, address, port, netType, recvType, mediaType, timeout1, id, passwd, url, timeout2, flag);
  }

  /**
   * Variant with no url, ending in format and dwTimeOut.
   */
  public int open(int dwChannel, String address, int port, int netType, int recvType, int mediaType, String id, String passwd, int format, int dwTimeOut)
  {
    return nbstreamJNI.CNBStream_open__SWIG_0(this.swigCPtr, this, dwChannel, address, port, netType, recvType, mediaType, id, passwd, format, dwTimeOut);
  }

  /**
   * Variant with one timeout before the credentials, no url, and a trailing flag.
   */
  public int open(int dwChannel, String address, int port, int netType, int recvType, int mediaType, int timeout, String id, String passwd, int format, int flag)
  {
    return nbstreamJNI.CNBStream_open__SWIG_1(this.swigCPtr, this, dwChannel, address, port, netType, recvType, mediaType, timeout, id, passwd, format, flag);
  }

  public int pause(int dwChannel) {
    return nbstreamJNI.CNBStream_pause(this.swigCPtr, this, dwChannel);
  }

  /**
   * The six play overloads each reach a different native entry point and forward their parameters
   * unchanged, so the overload is picked only by argument list.
   */
  public int play(int dwChannel) {
    return nbstreamJNI.CNBStream_play__SWIG_0(this.swigCPtr, this, dwChannel);
  }

  public int play(int dwChannel, double startTime) {
    return nbstreamJNI.CNBStream_play__SWIG_1(this.swigCPtr, this, dwChannel, startTime);
  }

  public int play(int dwChannel, double startTime, int speed) {
    return nbstreamJNI.CNBStream_play__SWIG_2(this.swigCPtr, this, dwChannel, startTime, speed);
  }

  public int play(int dwChannel, String startTime, int accurate) {
    return nbstreamJNI.CNBStream_play__SWIG_5(this.swigCPtr, this, dwChannel, startTime, accurate);
  }

  /**
   * Unlike the other overloads, this one takes a String first and the channel second.
   */
  public int play(String begin, int dwChannel, double startTime, int speed) {
    return nbstreamJNI.CNBStream_play__SWIG_3(this.swigCPtr, this, begin, dwChannel, startTime, speed);
  }

  public int play(int dwChannel, String time) {
    return nbstreamJNI.CNBStream_play__SWIG_4(this.swigCPtr, this, dwChannel, time);
  }

  /**
   * Passes both the callback's pointer and the callback object itself; a null callback gives
   * pointer 0.
   */
  public int setCallback(int callbackType, CNBCallback callback) {
    return nbstreamJNI.CNBStream_setCallback(this.swigCPtr, this, callbackType, CNBCallback.getCPtr(callback), callback);
  }

  public int setDisplaySize(int dwChannel, int width, int height) {
    return nbstreamJNI.CNBStream_setDisplaySize(this.swigCPtr, this, dwChannel, width, height);
  }

  public int setFrameMode(int dwChannel, int frameMode) {
    return nbstreamJNI.CNBStream_setFrameMode(this.swigCPtr, this, dwChannel, frameMode);
  }

  public int setLogLevel(int logLevel) {
    return nbstreamJNI.CNBStream_setLogLevel(this.swigCPtr, this, logLevel);
  }

  public int setMaxBufferSize(int dwChannel, int videoBufCount, int audioBufCount) {
    return nbstreamJNI.CNBStream_setMaxBufferSize(this.swigCPtr, this, dwChannel, videoBufCount, audioBufCount);
  }

  public int setModelType(int dwChannel, int modelType) {
    return nbstreamJNI.CNBStream_setModelType(this.swigCPtr, this, dwChannel, modelType);
  }
}
