/*
 * Saves a bookmark named after the input's text, which is read when the button is pressed, so
 * edits made after construction are included.
 */
package com.samsung.ssm.search;

import android.content.DialogInterface;
import android.widget.EditText;

class InputConfirmListener implements DialogInterface.OnClickListener {

  SearchSinglePlayerActivity activity;

  private final EditText inputText;

  InputConfirmListener(SearchSinglePlayerActivity activity, final EditText input) {
    this.activity = activity;
    inputText = input;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.saveBookmark(inputText.getText().toString());
  }
}
