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
      Message msg = activity.handler.obtainMessage();
      msg.what = 24;
      msg.arg1 = 2;
      activity.handler.sendMessage(msg);
    } else {
      CameraInfo configInfo = LoginInfo.getConfigInfo();
      // Without config info, the previous camera states are kept.
      if (configInfo != null) {
        activity.cameraChannels = configInfo.getChannels();
      }
      // The favorite marks and camera states are set before the streams start, which opens the
      // first page last.
      activity.refreshControls();
      activity.livePlayerView.updateFavoriteMarks(activity.serverInfo.rowId);
      activity.livePlayerView.updateCameraStates(activity.cameras.size(), activity.cameraChannels);
      activity.livePlayerView.start();
      activity.livePlayerView.openNext();
    }
  }
}
