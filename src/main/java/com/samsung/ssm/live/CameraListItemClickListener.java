/*
 * Handles a tap in the preset list. It closes the preset panel, refreshes the buttons, and sends a
 * preset command for the current camera, using that camera's slot as the channel.
 */
package com.samsung.ssm.live;

import android.view.View;
import android.widget.AdapterView;

class CameraListItemClickListener implements AdapterView.OnItemClickListener {
  final LivePlayerActivity activity;

  CameraListItemClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.togglePresetPanel(false);
    activity.updateButtonStates(true);
    int curIndex = activity.livePlayerView.getCurCamIndex();
    int channel = activity.livePlayerView.getSlotId(curIndex);
    int cameraId = activity.cameras.get(curIndex).getId();
    // The list position is mapped to the preset's key, and that key is the index sent.
    int presetIndex = activity.presetAdapter.getKeyAt(position);

    activity.commandSender.sendPresetCommand(activity.cameraEntries.get(curIndex), cameraId, channel, presetIndex);
  }
}
