package com.samsung.ssm.search;

import android.content.DialogInterface;

class ChoiceListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  ChoiceListener(SearchSinglePlayerActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Stores the chosen row. RecordToggleListener adds on 0 and replaces otherwise.
    activity.retryCount = which;
  }
}
