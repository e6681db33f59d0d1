/*
 * Starts the player when run. Without a network it sends code 24 with arg1 2, which PlayerHandler
 * turns into dialog 3 and closed slots. Otherwise it stores the configured channels on the
 * activity, hands them to playerView, starts the view and opens the next slot.
 */
package com.samsung.ssm.search;

import android.os.Message;
import android.util.Log;

import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.CameraInfo;

class PlayerViewStarter implements Runnable {

  SearchSinglePlayerActivity activity;

  PlayerViewStarter(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Log.i("SearchSinglePlayerActivity", "playerview post");
if(!Tools.isNetworkConnected(activity)){
    Log.e("SearchSinglePlayerActivity","Network Disconnect!!");
    Message handlerMessage;
    handlerMessage = activity.handler.obtainMessage();
    handlerMessage.what = 24;
    handlerMessage.arg1 = 2;
    activity.handler.sendMessage(handlerMessage);
    }else{
      CameraInfo info = LoginInfo.getConfigInfo();
      activity.cameraChannels = info.getChannels();
      activity.playerView.setCameraInfo(activity.cameraChannels);
      activity.playerView.start();
      activity.playerView.openNext();
}
  }
}
