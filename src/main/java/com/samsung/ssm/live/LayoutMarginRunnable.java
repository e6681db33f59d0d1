package com.samsung.ssm.live;

import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.ssm.TheApp;

class LayoutMarginRunnable implements Runnable {
  private final RelativeLayout.LayoutParams layoutParams;
  final LivePlayerActivity activity;

  LayoutMarginRunnable(LivePlayerActivity activity, RelativeLayout.LayoutParams layoutParams) {
    this.activity = activity;
    this.layoutParams = layoutParams;
  }

  @Override
  public void run() {
    // The status bar height is used directly as the top margin, in pixels.
    int statusBarHeight = TheApp.getStatusBarHeight();
    this.layoutParams.setMargins(0, statusBarHeight, 0, 0);
    this.activity.headerLayout.setLayoutParams(this.layoutParams);
    // The controls appear only after the player view has been repositioned.
    this.activity.infoLayout.setVisibility(View.VISIBLE);
  }
}
