/*
 * Sets stopped before closing the player, so PlayerHandler drops every message that arrives
 * afterwards.
 */
package com.samsung.ssm.search;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  CancelListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.stopped = true;
    activity.closePlayer();
  }
}
