package com.samsung.ssm.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;

import java.util.ArrayList;

/**
 * Camera name list that marks the current camera, or every camera in its group, depending on
 * getStandAlong().
 */
class CameraNameAdapter
  extends BaseAdapter
{
  private ArrayList names;
  private int itemLayout;
  private LayoutInflater inflater;
  final LivePlayerActivity activity;
  
  public CameraNameAdapter(LivePlayerActivity a, Context context, int layout, ArrayList names)
  {
    activity = a;
    inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.names = names;
    itemLayout = layout;
  }
  
  public String getName(int index)
  {
    return (String)names.get(index);
  }
  
  /**
   * Only swaps the list reference. Callers must call notifyDataSetChanged themselves.
   */
  public void setNames(ArrayList namelist)
  {
    names = namelist;
  }
  
  @Override
  public int getCount()
  {
    return names.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return getName(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Rows are recycled, so every branch below sets the marker's visibility. INVISIBLE keeps the
    // row's spacing.
    if (convertView == null) {
      convertView = inflater.inflate(itemLayout, parent, false);
    }
    int currentCamIndex = activity.livePlayerView.getCurCamIndex();
    
    ImageView img = (ImageView)convertView.findViewById(R.id.gotocaramelist_img);
    // When getStandAlong() is non-negative, only the current row is marked.
    if (activity.livePlayerView.getStandAlong() >= 0)
    {
      if (position == currentCamIndex) {
        img.setVisibility(View.VISIBLE);
      } else {
        img.setVisibility(View.INVISIBLE);
      }
    }
    // in grouped view, mark every camera of the current group
    else if (position / activity.streamCount == currentCamIndex / activity.streamCount) {
      // Example: with streamCount 4 and current index 5, the group is 1, so rows 4 to 7 are
      // marked. streamCount must not be 0.
      img.setVisibility(View.VISIBLE);
    } else {
      img.setVisibility(View.INVISIBLE);
    }
    TextView text = (TextView)convertView.findViewById(R.id.gotocaramelist_text);
    text.setText((CharSequence)names.get(position));
    
    return convertView;
  }
}
