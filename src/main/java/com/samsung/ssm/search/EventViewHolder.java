/*
 * Caches the icon, type name and time range views of one event row.
 */
package com.samsung.ssm.search;

import android.widget.ImageView;
import android.widget.TextView;

class EventViewHolder {

  EventListAdapter adapter;
  ImageView icon;
  TextView nameText;
  TextView timeText;

  EventViewHolder(EventListAdapter adapter) {
    this.adapter = adapter;
  }
}
