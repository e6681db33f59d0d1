/*
 * Caches a site row's views. available starts false and is set by getView from the row's camera
 * list.
 */
package com.samsung.ssm.live;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SiteRowHolder
{
  Button button;
  TextView label;
  ImageView icon;
  boolean available;
  final SiteListAdapter adapter;

  SiteRowHolder(SiteListAdapter adapter)
  {
    this.adapter = adapter;
    this.available = false;
  }
}
