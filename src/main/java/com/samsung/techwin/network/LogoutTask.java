/*
 * On run, builds the path from the user group UID and sends it as a GET under code 5022; for
 * example, UID 7 gives /V1/UserGroups/7/LayoutMappings.
 */
package com.samsung.techwin.network;

/** Requests the layouts mapped to a user group (5022). */
final class LogoutTask implements Runnable {
  private final int userGroupUid;
  private final int trId;

  LogoutTask(int userGroupUid, int trId) {
    this.userGroupUid = userGroupUid;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/UserGroups/" + userGroupUid + "/LayoutMappings", 5022, null);
  }
}
