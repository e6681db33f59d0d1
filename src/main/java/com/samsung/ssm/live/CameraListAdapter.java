/*
 * Feeds the camera list of LiveCameraListActivity. Each time notifyDataSetChanged runs, it fetches
 * the cameras from LoginInfo for the activity's siteUid and device. getView then draws each camera
 * as a row with the camera icon and its name. getDeviceUid and getCameraId read ids by row
 * position, so they match the rows only for the list loaded by the latest refresh. Row views are
 * reused through CameraListRowHolder tags.
 */
package com.samsung.ssm.live;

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

class CameraListAdapter extends BaseAdapter {
	final LiveCameraListActivity activity;
	private LayoutInflater inflater;
	private ArrayList cameras;

	public CameraListAdapter(LiveCameraListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		// Calling the overridden refresh loads the camera list during construction, so the
		// activity's siteUid and device must already be set when the adapter is built.
		notifyDataSetChanged();
	}

	public int getDeviceUid(int index) {
		return ((Camera) cameras.get(index)).getDeviceUid();
	}

	public int getCameraId(int index) {
		return ((Camera) cameras.get(index)).getId();
	}

	@Override
	public int getCount() {
		// Reports 0 rows while no list is held.
		return cameras == null ? 0 : cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraListRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.devicelist_row, null);
			holder = new CameraListRowHolder(this);

			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.text);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn);

			convertView.setTag(holder);
		} else {
			holder = (CameraListRowHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(R.drawable.icon_cam);

		holder.name.setText(((Camera) cameras.get(position)).getName());
		// The action button is hidden for every camera row.
		holder.actionButton.setVisibility(View.GONE);

		// The name colour comes from the camera's config entry. It is white only when an entry
		// exists and bit 0 of its flags is set; for example, flags 3 gives white, while flags 2 or
		// no entry gives gray.
		CameraChannel channel = LoginInfo.getConfigEntry(((Camera) cameras.get(position)).getId());
		if (channel == null) {
			holder.name.setTextColor(Color.GRAY);
		} else if ((channel.getFlags() & 1) != 0) {
			holder.name.setTextColor(Color.WHITE);
		} else {
			holder.name.setTextColor(Color.GRAY);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Replaces the list reference instead of editing it, so every refresh reads LoginInfo
		// again.
		cameras = LoginInfo.getCameraArray(activity.siteUid, activity.device.getUid());
		Log.i("LiveCameraListActivity", "[notifyDataSetChanged] Camera Count : "
				+ cameras.size());
		super.notifyDataSetChanged();
	}
}
