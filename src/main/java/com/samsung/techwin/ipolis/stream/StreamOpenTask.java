/*
 * Runs on a worker thread. It opens the native channel either through the server with the
 * streaming token or directly by gateway address and port, passing the handle along, then posts
 * the open result. On success it starts playing and hands the play result to setPlayResult.
 */
package com.samsung.techwin.ipolis.stream;

import com.samsung.techwin.core.stream.OpenOptions;
import com.samsung.techwin.core.stream.StreamRequest;

/**
 * Opens one stream on its channel and reports 2000 with the result; a live stream then plays at
 * once, a playback stream from the begin time of its range ("Z" inside the DST run), at its seek
 * position and speed.
 */
final class StreamOpenTask implements Runnable
{
  private final MediaStream stream;
  private final StreamRequest request;
  private final OpenOptions options;
  private final boolean isPlayback;
  private final int streamHandle;
  private final int channel;

  StreamOpenTask(MediaStream stream, StreamRequest request, OpenOptions options, boolean isPlayback, int streamHandle, int channel) {
    this.stream = stream;
    this.request = request;
    this.options = options;
    this.isPlayback = isPlayback;
    this.streamHandle = streamHandle;
    this.channel = channel;
  }

  @Override
  public void run() {
    int result;
    // A negative channel or a missing request fails at once with 100001 and never reaches the
    // native library.
    if (this.channel < 0 || this.request == null) {
      result = 100001;
    } else if (this.request.getToken() != null) {
      result = this.stream.mCNBStream.open(this.channel, this.request.getServerHost(), this.request.getServerPort(), 0, 0,
          this.request.getVideoChannel(), null, null, this.request.getToken(), this.streamHandle, 15000);
    } else {
      result = this.stream.mCNBStream.open(this.channel, this.request.getAddress(), this.request.getPort(), 0, 0,
          this.request.getVideoChannel(), null, null, this.streamHandle, 15000);
    }
    // On failure the channel is freed and the handle marked not open before reporting, so
    // getAvailableStream can hand the handle out again.
    if (result != 0) {
      this.stream.mStreamHandleManager.setOpened(this.channel, false);
      this.stream.mStreamHandleManager.setStatus(this.streamHandle, MediaStream.STREAM_STATUS_NOT_OPEN);
      this.stream.sendMessage(MediaStream.HANDLER_OPEN_RESULT, this.streamHandle, result, null);
      return;
    }
    // Status is set before the message is posted, so the handle is already open when the listener
    // gets event 20.
    this.stream.mStreamHandleManager.setStatus(this.streamHandle, MediaStream.STREAM_STATUS_OPEN);
    this.stream.sendMessage(MediaStream.HANDLER_OPEN_RESULT, this.streamHandle, result, null);
    // Playback starts from the range start formatted by getStringTime, seeking getSeekPosition
    // seconds in; a seek five minutes after the start gives 300.0. A live stream just plays its
    // channel.
    if (this.isPlayback)
      this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(this.stream.getStringTime(this.options.getStart(),
          this.options.isDst()), this.channel, this.options.getSeekPosition(), this.options.getSpeed()));
    else
      this.stream.setPlayResult(this.streamHandle, this.stream.mCNBStream.play(this.channel));
  }
}
