/*
 * Shows playback speeds from the caller's list, which is held by reference, one row per value. The
 * icon is visible only on the row that matches the activity's playSpeed.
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

import java.util.ArrayList;

class ScaleListAdapter extends BaseAdapter {

  SearchSinglePlayerActivity activity;

  public ScaleListAdapter(SearchSinglePlayerActivity activity, Context context, ArrayList<Integer> scales) {
    this.activity = activity;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    items = scales;
  }

  public Integer getItemAt(int pos) {
    return items.get(pos);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  private LayoutInflater inflater;

  private ArrayList<Integer> items;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ScaleViewHolder holder;
    if (convertView == null) {
      // Passing parent with false gives the row the parent's layout params without attaching it;
      // the ListView attaches the returned view.
      convertView = inflater.inflate(R.layout.gotocamera_row, parent, false);
      holder = new ScaleViewHolder(this);
      holder.icon = (ImageView) convertView.findViewById(R.id.gotocaramelist_img);
      holder.label = (TextView) convertView.findViewById(R.id.gotocaramelist_text);
      convertView.setTag(holder);
    } else {
      holder = (ScaleViewHolder) convertView.getTag();
    }

    // Elements unbox here, so a null speed in the list throws NullPointerException.
    int value = items.get(position);
    // INVISIBLE keeps the icon's space, so labels stay aligned across rows.
    if (activity.playSpeed == value)
      holder.icon.setVisibility(View.VISIBLE);
    else
      holder.icon.setVisibility(View.INVISIBLE);

    // A value of 4 is labelled X 4.
    holder.label.setText(String.format("X %d", value));

    return convertView;
  }
}
