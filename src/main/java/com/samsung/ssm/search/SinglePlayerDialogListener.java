/*
 * Closes the player when a dialog button is pressed; unlike CancelListener it leaves stopped
 * unchanged.
 */
package com.samsung.ssm.search;

import android.content.DialogInterface;

class SinglePlayerDialogListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  SinglePlayerDialogListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.closePlayer();
  }
}
