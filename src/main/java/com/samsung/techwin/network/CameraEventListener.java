package com.samsung.techwin.network;

/** Hears the result of a request: its id, 0 or an error code, and the response. */
public interface CameraEventListener {
  void onHttpResult(int requestId, int errorCode, ApiResult response);
}
