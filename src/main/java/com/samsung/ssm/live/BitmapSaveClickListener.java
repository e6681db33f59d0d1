package com.samsung.ssm.live;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.util.Tools;

import java.io.ByteArrayOutputStream;

class BitmapSaveClickListener implements DialogInterface.OnClickListener {
  private final Bundle args;
  private final Bitmap thumbnail;
  private final Bitmap image;
  final LivePlayerActivity activity;

  BitmapSaveClickListener(LivePlayerActivity activity, Bundle args, Bitmap thumbnail, Bitmap image) {
    this.activity = activity;
    this.args = args;
    this.thumbnail = thumbnail;
    this.image = image;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // rowId stays -1 without a non-empty args bundle, and that -1 is then passed to both the
    // database update and the file write.
    int rowId = -1;
    if ((args != null) && (!args.isEmpty())) rowId = args.getInt("rowId");

    ByteArrayOutputStream changedbytes = new ByteArrayOutputStream();

    // PNG is lossless, so quality 100 has no effect. The thumbnail is stored with the current
    // time in milliseconds.
    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, changedbytes);
    DbManager.updateFavoriteThumbnail(rowId, changedbytes.toByteArray(), System.currentTimeMillis());

    int serverRowId = this.activity.serverInfo.rowId;
    // A fresh stream is required. Reusing the old one would append the full image bytes after the
    // thumbnail.
    changedbytes = new ByteArrayOutputStream();
    this.image.compress(Bitmap.CompressFormat.PNG, 100, changedbytes);
    byte[] data = changedbytes.toByteArray();
    Tools.writeThumbnailFile(this.activity, serverRowId, rowId, data);
  }
}
