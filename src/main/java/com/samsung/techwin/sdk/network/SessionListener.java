/*
 * Handles the keep-alive broadcast by sending a keep-alive through a command sender that has this
 * receiver as its listener; each result reaching onHttpResult goes to onSessionResult with the
 * context saved from the last broadcast.
 */
package com.samsung.techwin.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;

/**
 * Receives the keep-alive alarm ("ssm.session.request"), keeps the session alive and hands the
 * result to onSessionResult.
 */
public abstract class SessionListener extends BroadcastReceiver implements CameraEventListener {
    private Context context;

    public abstract void onSessionResult(Context context, int errorCode);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Saved for onHttpResult, which gets no context; null until a broadcast arrives.
        this.context = context;
        new CameraCommandSender(this, null).sendKeepAlive();
    }

    @Override
    public void onHttpResult(int requestId, int errorCode, ApiResult response) {
        onSessionResult(context, errorCode);
    }
}
