package com.samsung.ssm.live;

import android.os.Message;
import android.util.Log;

import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.CameraInfo;

class NetworkCheckRunnable implements Runnable {
  final LivePlayerActivity activity;

  NetworkCheckRunnable(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Log.i("LivePlayerActivity", "[onResume] PlayerView post");

    if (!Tools.isNetworkConnected(activity)) {
      Log.e("LivePlayerActivity", "Network Disconnect!!");

      // Offline: message 24 with arg1 2 goes to uiHandler, and no playback is started.
      Message msg = activity.uiHandler.obtainMessage();
      msg.what = 24;
      msg.arg1 = 2;
      activity.uiHandler.sendMessage(msg);
    } else {
      CameraInfo configInfo = LoginInfo.getConfigInfo();
      // Without config info, the previous currentUid is kept.
      if (configInfo != null) {
        activity.currentUid = configInfo.getUid();
      }
      // The site uid and camera list are set and the cameras refreshed before startPlayback, which
      // runs last.
      activity.resetView();
      activity.cameraSelector.setSiteUid(activity.siteInfo.siteId);
      activity.cameraSelector.setCameraList(activity.cameraAdapter, activity.currentUid);
      activity.cameraSelector.refreshCameras();
      activity.cameraSelector.startPlayback();
    }
  }
}
