package com.samsung.techwin.network;

/** Requests the session keep-alive, reported under the request code given (5017). */
final class PutTask implements Runnable {
  private final int requestCode;
  private final int trId;

  PutTask(int requestCode, int trId) {
    this.requestCode = requestCode;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.PUT, "/V1/Session", requestCode, null);
  }
}
