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
    // An empty memo shows a short toast, then dialog 3 is removed and reshown with the same
    // bundle, so its rowId is kept.
    if (memoText.getText().toString().length() < 1) {
      Toast.makeText(this.activity, R.string.Enter_Memo, 0).show();
      this.activity.removeDialog(3);
      this.activity.showDialog(3, this.savedState);
    } else {
      // rowId stays -1 when the bundle is null or empty.
      int rowId = -1;
      if ((this.savedState != null) && (!this.savedState.isEmpty())) rowId = this.savedState.getInt("rowId");
      this.activity.saveFavorite(rowId, activity.dialogBitmap, this.memoText.getText().toString());
    }
  }
}
