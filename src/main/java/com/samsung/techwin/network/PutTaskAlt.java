/*
 * On run, appends the user group UID as a query parameter and sends a GET under code 5020; for
 * example, UID 12 gives /V1/MediaGateways?UserGroupUID=12.
 */
package com.samsung.techwin.network;

/** Requests the media gateways of a user group (5020). */
final class PutTaskAlt implements Runnable {
  private final int userGroupUid;
  private final int trId;

  PutTaskAlt(int userGroupUid, int trId) {
    this.userGroupUid = userGroupUid;
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/MediaGateways?UserGroupUID=" + userGroupUid, 5020, null);
  }
}
