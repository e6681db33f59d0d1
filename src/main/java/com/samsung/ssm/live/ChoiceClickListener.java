/*
 * Stores the index of the tapped choice in the activity's deleteMode field and does nothing else.
 */
package com.samsung.ssm.live;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
  final LivePlayerActivity activity;

  ChoiceClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.deleteMode = which;
  }
}
