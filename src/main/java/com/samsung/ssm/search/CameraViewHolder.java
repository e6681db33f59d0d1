/*
 * Caches the icon, name and button views of one camera row so CameraListAdapter looks them up
 * once.
 */
package com.samsung.ssm.search;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CameraViewHolder {

  CameraListAdapter adapter;
  ImageView         icon;
  TextView          nameText;
  Button            button;

  CameraViewHolder(CameraListAdapter adapter) {
    this.adapter = adapter;
  }
}
