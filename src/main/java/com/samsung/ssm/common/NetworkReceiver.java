/*
 * Turns connectivity broadcasts into handler messages: each non-sticky broadcast sends the message
 * id set through setTarget, with arg1 2, arg2 0 and no object. The initial sticky broadcast
 * delivered on registration is dropped, so registering does not fire a message at once. Until
 * setTarget supplies a handler, broadcasts are ignored.
 */
package com.samsung.ssm.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Network broadcast receiver.
 * 
 */
public class NetworkReceiver extends BroadcastReceiver {

	private Handler handler;
	private int messageWhat;

	/**
	 * Message.obtain reuses a pooled message; nothing is sent while handler is null.
	 */
	private void sendToHandler(int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	public void setTarget(Handler handler, int whatMessage) {
		this.handler = handler;
		messageWhat = whatMessage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NetworkReceiver", "[onReceive] ##### onReceive ##### ");
		// A sticky broadcast replays the last state when the receiver is registered, not a new
		// change, so it is ignored.
		boolean isSticky = isInitialStickyBroadcast();
		if (isSticky) {
			Log.i("NetworkReceiver", "[onReceive] isSticky " + isSticky);
			return;
		}
		sendToHandler(messageWhat, 2, 0, null);
	}
}
