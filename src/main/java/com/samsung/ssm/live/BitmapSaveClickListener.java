package com.samsung.ssm.live;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.util.Tools;

import java.io.ByteArrayOutputStream;

class BitmapSaveClickListener implements DialogInterface.OnClickListener {
  private final Bundle args;
  private final Bitmap bitmap;
  private final Bitmap thumbnail;
  final LivePlayerActivity activity;

  BitmapSaveClickListener(LivePlayerActivity activity, Bundle args, Bitmap bitmap, Bitmap thumbnail) {
    this.activity = activity;
    this.args = args;
    this.bitmap = bitmap;
    this.thumbnail = thumbnail;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // rowId stays -1 without a non-empty args bundle, and that -1 is then passed to both the
    // database update and the file write.
    int rowId = -1;
    if ((args != null) && (!args.isEmpty())) rowId = args.getInt("rowId");

    ByteArrayOutputStream changedbytes = new ByteArrayOutputStream();

    // PNG is lossless, so quality 100 has no effect. The full image is stored with the current
    // time in milliseconds.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, changedbytes);
    DbManager.updateFavoriteThumbnail(rowId, changedbytes.toByteArray(), System.currentTimeMillis());

    int siteId = this.activity.serverInfo.rowId;
    // A fresh stream is required. Reusing the old one would append the thumbnail bytes after the
    // full image.
    changedbytes = new ByteArrayOutputStream();
    this.thumbnail.compress(Bitmap.CompressFormat.PNG, 100, changedbytes);
    byte[] data = changedbytes.toByteArray();
    Tools.writeThumbnailFile(this.activity, siteId, rowId, data);
  }
}
