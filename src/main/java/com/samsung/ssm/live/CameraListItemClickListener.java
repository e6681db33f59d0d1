package com.samsung.ssm.live;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.profile.Camera;

class CameraListItemClickListener implements AdapterView.OnItemClickListener {
  final LivePlayerActivity activity;

  CameraListItemClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  /**
   * position indexes the preset list, not the cameras. The target is always the current camera,
   * and its entry, node and channel must all share curIndex.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.removeOverlay(false);
    activity.showPtz(true);
    int curIndex = activity.cameraSelector.getCurCamIndex();
    int channel = activity.cameraSelector.getChannelIndex(curIndex);
    int cameraId = ((Camera)activity.cameraNodes.get(curIndex)).getCameraId();
    int presetIndex = activity.presets.getPresetAt(position);

    activity.commandSender.sendPresetCommand((CameraEntry)activity.cameraEntries.get(curIndex), cameraId, channel, presetIndex);
  }
}
