/*
 * Fills a month grid with one cell per entry of the activity's days list, sizing each cell to fit
 * seven columns and six rows. Each cell shows its day number, bold when it falls on today. Days of
 * the shown month get larger text and a record or no-record background, while days of neighbouring
 * months get smaller, dimmer text. Text colour depends on the column, and getView writes hasRecord
 * back into each shown-month DayInfo so it matches the background.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.ssm.R;

import java.util.Date;

class CalendarAdapter extends BaseAdapter {

  SearchCalendarActivity activity;

  public CalendarAdapter(SearchCalendarActivity activity, Context context) {
    this.activity = activity;
    inflater = LayoutInflater.from(context);
  }

  public int getCount() {
    // The row count comes straight from activity.days, so that list must be set before the grid
    // asks for it.
    return activity.days.size();
  }

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }

  private LayoutInflater inflater;

  public View getView(int position, View convertView, ViewGroup parent) {
    DayViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.day, null);
      // Creates a holder class to reduce calls to findViewById()
      holder = new DayViewHolder(this);
      holder.dayText = (TextView) convertView.findViewById(R.id.Day_TextView);
      convertView.setTag(holder);
    } else {
      holder = (DayViewHolder) convertView.getTag();
    }

    // The cell side is the smaller of a seventh of the screen width and a sixth of the grid
    // height; for a 1080-pixel screen and a 900-pixel grid that is min(154, 150) = 150.
    int cellWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 7;
    int cellHeight = activity.calendarGrid.getHeight() / 6;
    int cellSize = Math.min(cellWidth, cellHeight);
    holder.dayText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellSize));

    DayInfo day = null;
    if ((activity.days != null))
      day = (DayInfo) activity.days.get(position);
    if (day == null)
      return null;

    holder.dayText.setText("" + day.day);

    Date today = new Date();
    // getYear counts from 1900 and getMonth from zero, so day.month must be zero-based; the else
    // branch sets the flags outright, which clears bold left on a recycled cell.
    if ((day.year == (today.getYear() + 1900)) && (day.month == today.getMonth()) && (day.day == today.getDate()))
      holder.dayText.setPaintFlags(holder.dayText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
    else
      holder.dayText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);

    if (day.currentMonth) {
      holder.dayText.setTextSize(23);
      // hasRecords is indexed by day of month minus one, so day 1 reads slot 0. hasRecord is set
      // to match the background drawn.
      if (activity.hasRecords != null && activity.days != null && activity.hasRecords[day.day - 1]) {
        holder.dayText.setBackgroundResource(R.drawable.gridview_recode_selector);
        day.hasRecord = true;
      } else {
        holder.dayText.setBackgroundResource(R.drawable.gridview_norecode_selector);
        day.hasRecord = false;
      }

      // Position modulo 7 is the column, so columns 0 and 6 get their own colours, as in the
      // other-month branch below.
      if ((position % 7) == 0)
        holder.dayText.setTextColor(Color.rgb(233, 18, 18));
      else if ((position % 7) == 6)
        holder.dayText.setTextColor(Color.rgb(0, 135, 207));
      else
        holder.dayText.setTextColor(Color.WHITE);
    } else {
      // Cells of the other months get smaller, dimmer text and leave hasRecord untouched.
      holder.dayText.setBackgroundResource(R.drawable.gridview_norecode_selector);
      holder.dayText.setTextSize(16);

      if ((position % 7) == 0)
        holder.dayText.setTextColor(Color.rgb(254, 98, 98));
      else if ((position % 7) == 6)
        holder.dayText.setTextColor(Color.rgb(80, 162, 255));
      else
        holder.dayText.setTextColor(Color.rgb(198, 201, 206));
    }
    return convertView;
  }
}
