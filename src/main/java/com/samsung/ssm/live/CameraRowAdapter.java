/*
 * Lists camera channels held in a SparseArray of ChannelEntry, with list positions following the
 * array's key order through valueAt and keyAt. setItems must be called before the list asks for a
 * count, because items starts null.
 */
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
  private SparseArray items;
  private LayoutInflater inflater;
  
  public CameraRowAdapter(Context context)
  {
    inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  public ChannelEntry getEntry(int position)
  {
    return (ChannelEntry)items.valueAt(position);
  }
  
  public void setItems(SparseArray items)
  {
    this.items = items;
  }
  
  /**
   * Returns the SparseArray key at a position, which can differ from the entry's own number.
   */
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
    return getEntry(position);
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
    // Rows are recycled, and the holder stored as the view's tag saves looking up the child views
    // again.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.gotocamera_row, parent, false);
      
      holder = new CameraRowHolder();
      holder.icon = ((ImageView)convertView.findViewById(R.id.gotocaramelist_img));
      holder.label = ((TextView)convertView.findViewById(R.id.gotocaramelist_text));
      convertView.setTag(holder);
    } else {
      holder = (CameraRowHolder)convertView.getTag();
    }
    // This list never shows the icon.
    holder.icon.setVisibility(View.GONE);
    
    int number = ((ChannelEntry)items.valueAt(position)).getNumber();
    String name = ((ChannelEntry)items.valueAt(position)).getName();
    
    // The number is zero-padded to two digits, then right-aligned in three columns: 5 gives " 05"
    // and 123 gives "123", so channel 5 named Gate reads " 05 Gate".
    String nameLabel = String.format("%3s %s", String.format("%02d", number), name);
    
    holder.label.setText(nameLabel);
    
    return convertView;
  }
}
