/*
 * Handles a pick in the speed list. Picking the current row only hides the list. Another row saves
 * the old speed and index as previous, reads the new speed from the item, marks speedChangePending
 * and calls playerView.play with the current position. The controls stay disabled until
 * PlayerHandler's code 222 reply keeps the speed or rolls it back.
 */
package com.samsung.ssm.search;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ScaleItemClickListener implements AdapterView.OnItemClickListener {

  SearchSinglePlayerActivity activity;

  ScaleItemClickListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
    activity.setSpeedListVisible(false);

    if (activity.speedIndex != position) {
      activity.playerView.setVideoLossCheck(true, 60.0f);
      activity.previousSpeed = activity.playSpeed;
      activity.previousSpeedIndex = activity.speedIndex;
      activity.speedIndex = position;

      Object item = parent.getItemAtPosition(position);
      // A null item falls back to speed 1.
      if (item == null)
        activity.playSpeed = 1;
      else
        activity.playSpeed = (Integer) (item);

      activity.speedChangePending = true;
      Log.d("SearchSinglePlayerActivity", "[onItemClick] SetScale : " + activity.playSpeed);
      activity.playerView.play(0, activity.playPosition, activity.playSpeed);
      activity.controlsEnabled = false;

      activity.pauseButton.setEnabled(false);
      activity.seekBar.setEnabled(false);
      activity.ffButton.setEnabled(false);
      activity.setSpeedListVisible(false);
      activity.speedTextView.setEnabled(false);
      activity.flipButton.setEnabled(false);
    }
  }
}
