/*
 * On run, sends GET /V1/Sites under code 5021 with its transaction id; the path is the same for
 * every instance.
 */
package com.samsung.techwin.network;

/** Requests the site list (5021). */
final class LogoutTaskWithArg implements Runnable {
  private final int userGroupUid;
  private final int trId;

  LogoutTaskWithArg(int userGroupUid, int trId) {
    this.userGroupUid = userGroupUid;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/Sites", 5021, null);
  }
}
