package com.samsung.ssm.live;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {
  final LivePlayerActivity activity;

  ReconnectClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The flag is set before reconnect(), whichever button was pressed.
    activity.reconnectRequested = true;
    activity.reconnect();
  }
}
