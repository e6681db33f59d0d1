/*
 * On run, sends DELETE /V1/Session through WebController.executeRequest, tagged with its
 * transaction id and code 5014.
 */
package com.samsung.techwin.network;

/** Requests the logout (5014). */
final class DeleteTask implements Runnable {
  private final int trId;

  DeleteTask(int trId) {
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.DELETE, "/V1/Session", 5014, null);
  }
}
