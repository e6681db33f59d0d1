package com.samsung.techwin.network;

/** Requests the media gateways of a user group (5020). */
final class PutTaskAlt implements Runnable {
  private final int arg;
  private final int trId;

  PutTaskAlt(int arg, int trId) {
    this.arg = arg;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/MediaGateways?UserGroupUID=" + arg, 5020, null);
  }
}
