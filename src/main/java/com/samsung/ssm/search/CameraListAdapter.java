/*
 * Lists the cameras of the activity's site and device, reloading that list from LoginInfo whenever
 * notifyDataSetChanged runs, including once from the constructor. Each row shows the camera icon
 * and name with its button hidden. The row is greyed and disabled according to the camera's config
 * entry.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.profile.Camera;

import java.util.ArrayList;

/**
 * Lists the cameras for the activity's site and device. Rows stay disabled unless the camera is
 * connected and flag bit 0 is set.
 */
class CameraListAdapter extends BaseAdapter {

  SearchCameraListActivity activity;

  public CameraListAdapter(SearchCameraListActivity activity, Context context) {
    this.activity = activity;
    inflater = LayoutInflater.from(context);
    // This loads cameras before the first getCount, so activity.siteUid and activity.deviceInfo
    // must already be set when the adapter is built.
    notifyDataSetChanged();
  }

  /**
   * The index is a row position; this and getCameraId read the same list the rows are drawn from.
   */
  public int getDeviceUid(int index) {
    return ((Camera) cameras.get(index)).getDeviceUid();
  }

  public int getCameraId(int index) {
    return ((Camera) cameras.get(index)).getId();
  }

  public int getCount() {
    return (cameras == null ? 0 : cameras.size());
  }

  public Object getItem(int position) {
    return cameras.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  private ArrayList   cameras;

  private LayoutInflater inflater;

  public View getView(int position, View convertView, ViewGroup parent) {
    CameraViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.devicelist_row, null);
      // Creates a holder class to reduce calls to findViewById()
      holder = new CameraViewHolder(this);
      holder.icon = (ImageView) convertView.findViewById(R.id.img);
      holder.nameText = (TextView) convertView.findViewById(R.id.text);
      holder.button = (Button) convertView.findViewById(R.id.btn);
      convertView.setTag(holder);
    } else {
      holder = (CameraViewHolder) convertView.getTag();
    }
    holder.icon.setBackgroundResource(R.drawable.icon_cam);
    holder.nameText.setText(((Camera) cameras.get(position)).getName());
    holder.button.setVisibility(View.GONE);

    boolean enableCamera = false;
    // These defaults disable a camera that has no config entry: connected stays false.
    int channelFlag = -1;
    boolean cameraConnected = false;
    CameraChannel channelInfo = LoginInfo.getConfigEntry(((Camera) cameras.get(position)).getId());
    if (channelInfo != null) {
      // Connected means flags are exactly 1, which also has bit 0 set, so only flags of 1 enable
      // the row: flags 3 stays disabled, and the default -1 has bit 0 set but no connection.
      cameraConnected = channelInfo.getFlags() == 1;
      channelFlag = channelInfo.getFlags();
    }

    // the camera is usable only when connected and flag bit 0 (online) is set
    enableCamera = (((channelFlag & 1) != 0) && cameraConnected);
    if (enableCamera) {
      holder.nameText.setTextColor(Color.WHITE);
      // Both branches set the enabled state because a recycled row keeps the previous camera's
      // state.
      convertView.setEnabled(true);
    } else {
      holder.nameText.setTextColor(Color.GRAY);
      convertView.setEnabled(false);
    }

    return convertView;
  }

  @Override
  public void notifyDataSetChanged() {
    // The list is replaced before super notifies observers, so the view sees the new count at
    // once.
    cameras = LoginInfo.getCameraArray(activity.siteUid, activity.deviceInfo.getUid());
    Log.i("SearchCameraListActivity", "[notifyDataSetChanged] Camera Count : " + cameras.size());
    super.notifyDataSetChanged();
  }
}
