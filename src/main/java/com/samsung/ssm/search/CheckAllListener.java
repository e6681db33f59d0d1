/*
 * Makes row 0 of a multi-choice dialog a select-all switch over eventChecked: toggling it sets
 * every row, and toggling another row checks row 0 only when rows 1 onward are all checked.
 */
package com.samsung.ssm.search;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CheckAllListener implements DialogInterface.OnMultiChoiceClickListener {

  SearchTimeLineActivity activity;

  CheckAllListener(SearchTimeLineActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    if (which == 0) {
      for (int i = 0; i < activity.eventChecked.length; i++) {
        ((AlertDialog) dialog).getListView().setItemChecked(i, isChecked);
        activity.eventChecked[i] = isChecked;
      }
    } else {
      int count = 0;
      // Counts the unbroken run of checked rows from row 1; with five rows and row 3 unchecked the
      // count is 2, which is below 4, so row 0 is cleared.
      for (int i = 1; i < activity.eventChecked.length && activity.eventChecked[i]; i++) {
        count++;
      }

      if ((activity.eventChecked.length - 1) == count) {
        ((AlertDialog) dialog).getListView().setItemChecked(0, true);
        activity.eventChecked[0] = true;
      } else {
        if ((activity.eventChecked.length - 1) > count) {
          ((AlertDialog) dialog).getListView().setItemChecked(0, false);
          activity.eventChecked[0] = false;
        }
      }
    }
  }
}
