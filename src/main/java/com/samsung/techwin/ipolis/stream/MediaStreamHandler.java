package com.samsung.techwin.ipolis.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns the task results (2000 open, 2001 play, 2002 pause, 2003 close; arg1 handle, arg2
 * result) into stream events 20, 2, 1 and 21 for the listener, on the UI thread.
 */
final class MediaStreamHandler extends Handler
{
  private final MediaStream stream;

  MediaStreamHandler(MediaStream stream) {
    super(Looper.getMainLooper());
    this.stream = stream;
  }

  @Override
  public void handleMessage(Message msg) {
    int eventType;
    switch (msg.what) {
    case MediaStream.HANDLER_OPEN_RESULT: eventType = 20; break;
    case MediaStream.HANDLER_PLAY_RESULT: eventType = 2; break;
    case MediaStream.HANDLER_PAUSE_RESULT: eventType = 1; break;
    case MediaStream.HANDLER_CLOSE_RESULT: eventType = 21; break;
    default: return;
    }
    int handle = msg.arg1;
    Object userCtx = this.stream.mStreamHandleManager.getUserCtx(handle);
    if (eventType == 21)
      this.stream.mStreamHandleManager.remove(handle);
    if (this.stream.mListener != null)
      this.stream.mListener.onEvent(new EventInfo(eventType, msg.arg2, handle), userCtx);
  }
}
