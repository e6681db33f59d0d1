package com.samsung.techwin.network;

/** Requests the sites and cameras mapped to a user group (5019). */
final class PutTaskWithArg implements Runnable {
  private final int arg;
  private final int trId;

  PutTaskWithArg(int arg, int trId) {
    this.arg = arg;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/UserGroups/" + arg + "/SiteMappings", 5019, null);
  }
}
