/*
 * Caches a camera row's icon and label views as the row's tag.
 */
package com.samsung.ssm.live;

import android.widget.ImageView;
import android.widget.TextView;

class CameraRowHolder
{
  ImageView icon;
  TextView label;
}
