package com.samsung.techwin.network;

/** Requests the sites and cameras mapped to a user group (5019). */
final class PutTaskWithArg implements Runnable {
  private final int userGroupUid;
  private final int trId;

  PutTaskWithArg(int userGroupUid, int trId) {
    this.userGroupUid = userGroupUid;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/UserGroups/" + userGroupUid + "/SiteMappings", 5019, null);
  }
}
