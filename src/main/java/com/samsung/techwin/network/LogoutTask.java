package com.samsung.techwin.network;

/** Requests the layouts mapped to a user group (5022). */
final class LogoutTask implements Runnable {
  private final int arg;
  private final int trId;

  LogoutTask(int arg, int trId) {
    this.arg = arg;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/UserGroups/" + arg + "/LayoutMappings", 5022, null);
  }
}
