/*
 * Lists the activity's events, one TimeLineEntry per row, each showing the record type's icon and
 * name, both looked up through the activity, and a start-to-end time range. The start goes through
 * Tools.formatDateTime as epoch milliseconds, the end uses the activity's mediumTimeFormat, and
 * the two are joined with " ~ ".
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.TimeLineEntry;

import java.util.GregorianCalendar;

public class EventListAdapter extends BaseAdapter {

  SearchEventListActivity activity;

  public EventListAdapter(SearchEventListActivity activity, Context context) {
    this.activity = activity;
    inflater = LayoutInflater.from(context);
  }

  public int getCount() {
    // getCount and getView read activity.events directly, so it must be non-null and hold only
    // TimeLineEntry objects.
    return activity.events.size();
  }

  public Object getItem(int position) {
    return activity.events.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  private LayoutInflater inflater;

  public View getView(int position, View convertView, ViewGroup parent) {
    EventViewHolder holder;
    // New rows are inflated and their views cached in a holder; recycled rows reuse that holder,
    // and every shown field is rewritten below.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.event_row, null);
      holder = new EventViewHolder(this);
      holder.icon = (ImageView) convertView.findViewById(R.id.EventImage);
      holder.nameText = (TextView) convertView.findViewById(R.id.EventNameText);
      holder.timeText = (TextView) convertView.findViewById(R.id.EventTimeText);
      convertView.setTag(holder);
    } else {
      holder = (EventViewHolder) convertView.getTag();
    }

    TimeLineEntry timeline = (TimeLineEntry) activity.events.get(position);
    holder.icon.setBackgroundResource(activity.getTypeIconRes(timeline.getRecordType()));
    holder.nameText.setText(activity.getTypeNameRes(timeline.getRecordType()));

    GregorianCalendar start = timeline.getStartTime();
    GregorianCalendar end = timeline.getEndTime();
    String startTime = Tools.formatDateTime(start.getTimeInMillis());
    String endTime = activity.mediumTimeFormat.format(end.getTime());
    holder.timeText.setText(startTime + " ~ " + endTime);

    return convertView;
  }
}
