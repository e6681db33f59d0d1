/*
 * Runs several camera streams over one CNBStream, mapping each caller-visible handle to a native
 * channel through StreamHandleManager. The constructor loads the native library, and initialize
 * must succeed before streams are opened, since it creates mCNBStream and registers one callback
 * object for video, audio and event data. open, close, pause and play each start a new thread
 * running a task object that gets this MediaStream, so the calls return at once. Results come back
 * as status changes in the handle manager or as messages posted through sendMessage to mHandler,
 * while media and events go to the listener through MediaStreamCallback.
 */
package com.samsung.techwin.ipolis.stream;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.techwin.network.Redirection;
import com.samsung.techwin.core.stream.OpenOptions;
import com.samsung.techwin.core.stream.StreamRequest;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public final class MediaStream
{
  /**
   * Callback type ids passed to setCallback in initialize.
   */
  private static final int CALLBACK_TYPE_AUDIO = 1;
  private static final int CALLBACK_TYPE_EVENT = 2;
  private static final int CALLBACK_TYPE_VIDEO = 0;
  private static final int FALSE = 0;
  /**
   * Message what codes posted through sendMessage; package-private so other classes in this
   * package can use them.
   */
  static final int HANDLER_CLOSE_RESULT = 2003;
  static final int HANDLER_OPEN_RESULT = 2000;
  static final int HANDLER_PAUSE_RESULT = 2002;
  static final int HANDLER_PLAY_RESULT = 2001;
  private static final int NULL = -1;
  /**
   * Status values stored per handle: open() sets OPENNING, close() sets CLOSING, and a successful
   * play sets PLAY.
   */
  public static final int STREAM_STATUS_CLOSING = 3;
  public static final int STREAM_STATUS_NOT_OPEN = 0;
  public static final int STREAM_STATUS_OPEN = 1;
  public static final int STREAM_STATUS_OPENNING = 2;
  public static final int STREAM_STATUS_PAUSE = 5;
  public static final int STREAM_STATUS_PLAY = 4;
  private static final String TAG = "MediaStream";
  private static final int TRUE = 1;
  /**
   * Null until initialize creates it, and set back to null by destroy.
   */
  CNBStream mCNBStream;
  /**
   * Built with this MediaStream; every message from sendMessage goes to it.
   */
  Handler mHandler = new MediaStreamHandler(this);

  /**
   * Shared with MediaStreamCallback; it keeps per-handle channel, playback flag, status and data,
   * and getAvailableChannel locks on it.
   */
  StreamHandleManager mStreamHandleManager;
  private CNBCallback mStreamCallback;
  MediaStream.OnMediaListener mListener;
  /**
   * Static, so both flags are shared by every instance in the process.
   */
  private static boolean isNeon = false;
  private static boolean isCallNativeLibrary = false;

  /**
   * The library loads before the handle manager and callback exist, and the callback gets the same
   * manager instance as this object.
   */
  public MediaStream(MediaStream.OnMediaListener listener)
  {
    callNativeLibrary();

    this.mStreamHandleManager = new StreamHandleManager();
	this.mStreamCallback = new MediaStreamCallback(listener, this.mStreamHandleManager);
    this.mListener = listener;
  }

  /**
   * Scans channels from 0 and claims the first free one while holding the manager's lock, so two
   * concurrent opens cannot take the same channel. With 4 channels and 0 and 1 open, it marks 2 as
   * opened and returns 2.
   */
  private int getAvailableChannel()
  {
    synchronized (this.mStreamHandleManager) {
      int count = this.mStreamHandleManager.getStreamCount();

      for (int i = 0; i < count; ++i) {
        if (this.mStreamHandleManager.isOpened(i)) {
          continue;
        }
        this.mStreamHandleManager.setOpened(i, true);
        return i;
      }
    }

    Log.e("MediaStream", "Channel is all opened!!");
    return -1;
  }

  /**
   * Starts at 3, which is returned when Redirection's constructor or setRedirection throws. Only a
   * result of 0 writes the redirect IP into the request; any other value is returned with the
   * request untouched.
   */
  final int getRedirectionUrl(String ip, StreamRequest streamRequest) {
    int result = 3;
    try {
      Redirection redirection = new Redirection(ip);
      result = redirection.setRedirection();
      if (result == 0)
      {
        Log.i("MediaStream", "[getRedirectionUrl] Redirection.ON");
        streamRequest.setRedirectIp(redirection.getRedirectIp());
        streamRequest.setRedirected(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * A null time gives null, and a formatting failure gives an empty string. The pattern yields
   * eight date digits, a literal T and six time digits in the formatter's default time zone; isGMT
   * only appends Z and does not convert the time.
   */
  final String getStringTime(GregorianCalendar time, boolean isGMT)
  {
    String result = null;

    if (time == null) {
      return result;
    }

    result = "";
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
      result = sdf.format(time.getTime());
      if (isGMT) {
        result = result + "Z";
      }
    }
    catch (Exception e) {
      Log.e("MediaStream", Log.getStackTraceString(e));
    }

    return result;
  }

  /**
   * With no handler the message is dropped silently; obtainMessage takes a message from the
   * handler's pool.
   */
  final void sendMessage(int what, int arg1, int arg2, Object obj) {
    if (this.mHandler == null)
      return;
    Message msg = this.mHandler.obtainMessage();
    msg.what = what;
    msg.arg1 = arg1;
    msg.arg2 = arg2;
    msg.obj = obj;
    this.mHandler.sendMessage(msg);
  }

  /**
   * Success only records the play status and sends no message. Failures are posted as
   * HANDLER_PLAY_RESULT with the handle in arg1 and the error in arg2.
   */
  final void setPlayResult(int streamHandle, int result)
  {
    if (result == 0)
      this.mStreamHandleManager.setStatus(streamHandle, STREAM_STATUS_PLAY);
    else
      sendMessage(HANDLER_PLAY_RESULT, streamHandle, result, null);
  }

  /**
   * Returns before the native close runs, since the work happens on a new thread.
   */
  public void close(int streamHandle)
  {
    if (this.mCNBStream == null) {
      Log.e("MediaStream", "MediaStream is Not Initialize!!");
      return;
    }
    // The status is read before being set to closing, so the close task receives the state the
    // stream was in.
    int curStatus = getStreamStatus(streamHandle);
    this.mStreamHandleManager.setStatus(streamHandle, STREAM_STATUS_CLOSING);

    Thread t = new Thread(new StreamCloseTask(this, streamHandle, curStatus));
    t.start();
  }

  /**
   * Clears the handle manager first, then the Java callback reference, then destroys the native
   * object and drops it. If called before initialize, the null mCNBStream throws and the exception
   * is only logged.
   */
  public void destroy()
  {
    Log.d("MediaStream", "##### destory #####");
    try {
      this.mStreamHandleManager.destroy();
      this.mStreamCallback = null;
      this.mCNBStream.destroy();
      this.mCNBStream = null;
      System.gc();
    } catch (Exception e) {
      Log.e("MediaStream", Log.getStackTraceString(e));
    }
  }

  /**
   * Runs at most once per process. isNeon selects between the two library names, so setNeon
   * affects loading only if it is called before the first MediaStream is built. A failed load
   * exits the process.
   */
  public static void callNativeLibrary() {
    if (isCallNativeLibrary)
      return;
    try {
      isCallNativeLibrary = true;
      if (isNeon) {
        System.loadLibrary("stream");
        Log.d("MediaStream", "[callNativeLibrary] Load Library use Neon ==> " + isNeon);
      } else {
        System.loadLibrary("stream_S2");
        Log.d("MediaStream", "[callNativeLibrary] Load Library use Neon ==> " + isNeon);
      }
    } catch (UnsatisfiedLinkError ule) {
      Log.e("MediaStream", "[callNativeLibrary] Native code library failed to load." + ule);
      System.exit(1);
    }
  }

  /**
   * Locks on this MediaStream, not on the handle manager that getAvailableChannel locks on.
   */
  public synchronized int getAvailableStream()
  {
    int streamHandle = this.mStreamHandleManager.getAvailableStream();
    return streamHandle;
  }

  public int getStreamStatus(int streamHandle) {
    int curStatus = this.mStreamHandleManager.getStatus(streamHandle);
    return curStatus;
  }

  /**
   * Returns -1 when the handle lookup or the native call throws, for example before initialize.
   */
  public int getVideoFrameRate(int streamHandle) {
    int frameRate = -1;
    try {
      int channel = this.mStreamHandleManager.getChannel(streamHandle);
      frameRate = this.mCNBStream.getVideoFrameRate(channel);
    } catch (Exception e) {
      Log.e("MediaStream", Log.getStackTraceString(e));
    }
    return frameRate;
  }

  /**
   * Callback and handle manager are sized before the native object is created. One callback object
   * is registered for video, audio and event. On an exception mCNBStream may stay null.
   */
  public void initialize(int maxStreamCount) {
    try {
      ((MediaStreamCallback)this.mStreamCallback).initialize(maxStreamCount);
      this.mStreamHandleManager.initialize(maxStreamCount);
      // init runs before the log level and callbacks are set on the new native object.
      this.mCNBStream = new CNBStream(maxStreamCount);
      this.mCNBStream.init();
      this.mCNBStream.setLogLevel(3);
      this.mCNBStream.setCallback(CALLBACK_TYPE_VIDEO, this.mStreamCallback);
      this.mCNBStream.setCallback(CALLBACK_TYPE_AUDIO, this.mStreamCallback);
      this.mCNBStream.setCallback(CALLBACK_TYPE_EVENT, this.mStreamCallback);
    }
    catch (Exception e) {
      Log.e("MediaStream", Log.getStackTraceString(e));
    }
  }

  /**
   * Returns the handle at once with the opening status. The native open runs on a new thread. The
   * channel may be -1 when none is free.
   */
  public int open(int cameraChannel, StreamRequest streamRequest, Object data, OpenOptions openOptions) {
    // Handle and channel are recorded with the playback flag and data before the task thread
    // starts. The opening status is written after start.
    int streamHandle = this.mStreamHandleManager.getHandleValue();
    int channel = getAvailableChannel();
    boolean isPlayback = openOptions.isPlayback();
    this.mStreamHandleManager.setData(streamHandle, channel, isPlayback, data);

    Thread t = new Thread(new StreamOpenTask(this, streamRequest, openOptions, isPlayback, streamHandle, channel));
    t.start();
    this.mStreamHandleManager.setStatus(streamHandle, STREAM_STATUS_OPENNING);
    return streamHandle;
  }

  public void pause(int streamHandle) {
    // Only playback streams can pause. Others get a HANDLER_PAUSE_RESULT message with error
    // -100030, and nothing native is called.
    if (!this.mStreamHandleManager.isPlayback(streamHandle)) {
      sendMessage(HANDLER_PAUSE_RESULT, streamHandle, -100030, null);
    } else {
      Thread t = new Thread(new StreamPauseTask(this, streamHandle));
      t.start();
    }
  }

  /**
   * Each play overload starts a different task class; parameters are passed to it unchanged.
   */
  public void play(int streamHandle) {
    Thread t = new Thread(new StreamPlayTask(this, streamHandle));
    t.start();
  }

  public void play(int streamHandle, double speed) {
    Thread t = new Thread(new StreamSpeedPlayTask(this, streamHandle, speed));
    t.start();
  }

  public void play(int streamHandle, double speed, int stepFrame) {
    Thread t = new Thread(new StreamSpeedStepPlayTask(this, streamHandle, speed, stepFrame));
    t.start();
  }

  /**
   * A null time reaches the task as a null string.
   */
  public void play(int streamHandle, GregorianCalendar time, boolean isGMT) {
    String t = getStringTime(time, isGMT);
    Thread thread = new Thread(new StreamTimePlayTask(this, streamHandle, t));
    thread.start();
  }

  public void play(int streamHandle, GregorianCalendar time, boolean isGMT, int presentationTime) {
    String t = getStringTime(time, isGMT);
    Thread thread = new Thread(new StreamTimeModePlayTask(this, streamHandle, t, presentationTime));
    thread.start();
  }

  /**
   * Errors are only logged; nothing reports failure to the caller.
   */
  public void setDisplaySize(int streamHandle, int width, int height) {
    try {
      int channel = this.mStreamHandleManager.getChannel(streamHandle);
      this.mCNBStream.setDisplaySize(channel, width, height);
    } catch (Exception e) {
      Log.e("MediaStream", Log.getStackTraceString(e));
    }
  }

  public void setMaxBuffer(int streamHandle, int videoCount, int audioCount) {
    try {
      int channel = this.mStreamHandleManager.getChannel(streamHandle);
      this.mCNBStream.setMaxBufferSize(channel, videoCount, audioCount);
    } catch (Exception e) {
      Log.e("MediaStream", Log.getStackTraceString(e));
    }
  }

  /**
   * Takes effect only before callNativeLibrary first runs.
   */
  @Deprecated
  public static void setNeon(boolean isNeon) {
    MediaStream.isNeon = isNeon;
  }

   /**
    * The listener given to the constructor goes to MediaStreamCallback together with the handle
    * manager.
    */
   public interface OnMediaListener
  {
    void onAudio(AudioInfo info, Object userData);
    void onVideo(VideoInfo info, Object userData);
    void onEvent(EventInfo eventInfo, Object userData);
  }
}
