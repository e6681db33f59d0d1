package com.samsung.ssm.live;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {
  final LivePlayerActivity activity;

  ReconnectClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Checks the network again and, when it is back, reopens the streams.
    activity.livePlayerView.post(new NetworkCheckRunnable(activity));
  }
}
