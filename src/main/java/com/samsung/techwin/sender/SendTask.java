/*
 * Runs a delayed send for its Sender: it marks owner.sending, waits 500 ms, calls send, then
 * clears the flag; if sleep or send throws, the exception is logged and sending stays true.
 */
package com.samsung.techwin.sender;

import android.util.Log;

class SendTask implements Runnable
{
  final Sender owner;

  SendTask(Sender sender)
  {
    this.owner = sender;
  }

  public void run() {
    try {
      this.owner.sending = true;
      Thread.sleep(500L);
      this.owner.send();
      this.owner.sending = false;
    } catch (Exception e) {
      Log.e("IPInstaller", "[startSend] Exception");
      Log.e("IPInstaller", Log.getStackTraceString(e));
    }
  }
}
