package com.samsung.ssm.live;

import android.view.View;
import android.widget.AdapterView;

class CameraSelectClickListener implements AdapterView.OnItemClickListener {
  final LivePlayerActivity activity;

  CameraSelectClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list is hidden on every tap. Playback is only stopped and reset when the tapped camera
    // is available.
    activity.toggleGotoPanel(false);
    if (activity.livePlayerView.changeViewChannel(position)) {
      activity.zoomPan.reset();
      activity.refreshControls();
      // Resets the flip flag and pushes it to the slots, so the pan and tilt tasks start from
      // their unflipped codes.
      activity.flipped = false;
      activity.livePlayerView.setAllRotated(activity.flipped);
    }
    // The header and the controls follow the chosen camera, the one already shown included.
    activity.setOverlayMode(activity.expandedMode);
  }
}
