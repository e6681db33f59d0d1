/*
 * Caches one calendar cell's day TextView so CalendarAdapter finds it only once.
 */
package com.samsung.ssm.search;

import android.widget.TextView;

class DayViewHolder {

  CalendarAdapter adapter;
  TextView        dayText;

  DayViewHolder(CalendarAdapter adapter) {
    this.adapter = adapter;
  }
}
