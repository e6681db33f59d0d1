package com.samsung.ssm.search;

import android.content.DialogInterface;

class ChoiceListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  ChoiceListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Stores the chosen row. RecordToggleListener deletes the oldest bookmark on 0 and all of
    // them otherwise.
    activity.deleteMode = which;
  }
}
