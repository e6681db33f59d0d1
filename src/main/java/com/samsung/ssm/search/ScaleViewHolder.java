/*
 * Caches the check icon and speed label of one speed row.
 */
package com.samsung.ssm.search;

import android.widget.ImageView;
import android.widget.TextView;

class ScaleViewHolder {

  ScaleListAdapter adapter;
  ImageView icon;
  TextView label;

  ScaleViewHolder(ScaleListAdapter a) {
    adapter = a;
  }
}
