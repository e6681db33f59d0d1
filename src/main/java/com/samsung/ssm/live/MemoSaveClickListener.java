package com.samsung.ssm.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.samsung.ssm.R;

class MemoSaveClickListener implements DialogInterface.OnClickListener {
  private final EditText memoText;
  private final Bundle savedState;
  final LivePlayerActivity activity;

  MemoSaveClickListener(LivePlayerActivity activity, EditText memoText, Bundle savedState) {
    this.activity = activity;
    this.memoText = memoText;
    this.savedState = savedState;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // An empty memo shows a short toast, then the add dialog is removed and reshown with the
    // same bundle, so its rowId is kept.
    if (memoText.getText().toString().length() < 1) {
      Toast.makeText(this.activity, R.string.Enter_Memo, Toast.LENGTH_SHORT).show();
      this.activity.removeDialog(LivePlayerActivity.DIALOG_ADD_FAVORITE);
      this.activity.showDialog(LivePlayerActivity.DIALOG_ADD_FAVORITE, this.savedState);
    } else {
      // rowId stays -1 when the bundle is null or empty.
      int rowId = -1;
      if ((this.savedState != null) && (!this.savedState.isEmpty())) rowId = this.savedState.getInt("rowId");
      this.activity.saveFavorite(rowId, activity.dialogBitmap, this.memoText.getText().toString());
    }
  }
}
