package com.samsung.techwin.network;

/** Requests the user groups of the logged-in user (5018). */
final class GetTask implements Runnable {
  private final int trId;

  GetTask(int trId) {
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/UserGroups", 5018, null);
  }
}
