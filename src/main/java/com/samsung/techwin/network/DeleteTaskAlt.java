/*
 * On run, sends GET /V1/Layouts through WebController.executeRequest with its transaction id, code
 * 5023 and no payload.
 */
package com.samsung.techwin.network;

/** Requests the layout list (5023). */
final class DeleteTaskAlt implements Runnable {
  private final int trId;

  DeleteTaskAlt(int trId) {
    this.trId = trId;
  }

  @Override
  public void run() {
    WebController.executeRequest(this.trId, HttpMethod.GET, "/V1/Layouts", 5023, null);
  }
}
