package com.samsung.ssm.live;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.techwin.sdk.data.ChannelEntry;

class CameraRowAdapter
  extends BaseAdapter
{
  /**
   * setItems must be called before the list asks for rows. Positions index the SparseArray in
   * ascending key order, not by key.
   */
  private SparseArray items;
  private LayoutInflater inflater;
  
  public CameraRowAdapter(Context context)
  {
    inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
  }
  
  public ChannelEntry getDevice(int position)
  {
    return (ChannelEntry)items.valueAt(position);
  }
  
  public void setItems(SparseArray items)
  {
    this.items = items;
  }
  
  public int getKeyAt(int index)
  {
    return items.keyAt(index);
  }
  
  @Override
  public int getCount()
  {
    return items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return getDevice(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CameraRowHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.gotocamera_row, parent, false);
      
      holder = new CameraRowHolder();
      holder.icon = ((ImageView)convertView.findViewById(R.id.gotocaramelist_img));
      holder.label = ((TextView)convertView.findViewById(R.id.gotocaramelist_text));
      convertView.setTag(holder);
    } else {
      holder = (CameraRowHolder)convertView.getTag();
    }
    // 8 is View.GONE, so this list never shows the icon.
    holder.icon.setVisibility(8);
    
    int deviceId = ((ChannelEntry)items.valueAt(position)).getNumber();
    String name = ((ChannelEntry)items.valueAt(position)).getName();
    
    // The number is padded to two digits, then right-aligned to three characters. Example: 7 and
    // "Cam" give " 07 Cam", while 123 gives "123 Cam".
    String nameLabel = String.format("%3s %s", new Object[] { String.format("%02d", new Object[] { Integer.valueOf(deviceId) }), name });
    
    holder.label.setText(nameLabel);
    
    return convertView;
  }
}
