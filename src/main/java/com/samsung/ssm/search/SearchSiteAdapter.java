/*
 * Feeds a list with the devices and child sites of the activity's site. notifyDataSetChanged
 * rebuilds entries from the login site tree: first device ids from the site whose uid matches
 * siteUid, counted in deviceCount, then the uids of sites whose parent is that site. Positions
 * below deviceCount are devices and the rest are sites, which getViewType and getView both rely
 * on. getView fills a recycled row with a name and icon and greys the label unless some camera
 * underneath has channel flags equal to 1.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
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
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.sdk.data.site.DeviceNode;
import com.samsung.techwin.sdk.data.site.SiteGroup;
import com.samsung.techwin.sdk.data.site.SiteNode;
import com.samsung.techwin.sdk.data.site.SiteTree;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class SearchSiteAdapter extends BaseAdapter {

	final SearchSiteListActivity activity;
	private LayoutInflater inflater;
	/**
	 * Boxed Integer ids, device ids first and then site ids; readers unbox them with (Integer)
	 * casts.
	 */
	private ArrayList entries = new ArrayList();
	/**
	 * Number of leading device entries; reset on each rebuild.
	 */
	private int deviceCount = 0;
	
	public SearchSiteAdapter(SearchSiteListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		// Runs the overridden rebuild so the list is filled as soon as the adapter exists.
		notifyDataSetChanged();
	}
	
	public int getEntryId(int pos) {
		
		return (Integer)entries.get(pos);
	}
	
	/**
	 * Returns 1 for device rows and 0 for site rows; with deviceCount 2, positions 0 and 1 give 1
	 * and position 2 gives 0.
	 */
	public int getViewType(int position) {
		
		if(position < deviceCount)
			return 1;
		else
			return 0;
			
	}

	
	@Override
	public int getCount() {
		
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchRowHolder holder;
		
		// Inflates and tags a holder only for a fresh row; recycled rows reuse the holder stored
		// in their tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.devicelist_row, null);
			holder = new SearchRowHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.img);
			holder.label = (TextView)convertView.findViewById(R.id.text);
			holder.button = (Button)convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		}
		else {
			holder = (SearchRowHolder)convertView.getTag();
		}
		
		// a row is shown as online when any of its cameras has channel state 1
		holder.online = false;
		// Device row: online if any camera of this device in the site has a config entry with
		// flags 1; the loop stops at the first such camera.
		if(position < deviceCount) {
			int did = (Integer)entries.get(position);
			Device dev = LoginInfo.getDevice(did);			
			boolean anyOnline = false;
			holder.online = anyOnline;
			ArrayList cameras = LoginInfo.getCameraArray(activity.siteUid, did);
			int N = cameras.size();
			for(int j = 0; j < N; j++) {
				Camera camera = ((Camera)cameras.get(j));
				CameraChannel ch = LoginInfo.getConfigEntry(camera.getId());
				if(ch != null) {
					if((ch.getFlags() == 1))
						anyOnline = true;
				}
				
				if(anyOnline) {					
					break;
				}
			}
			holder.online = anyOnline;
			
			if(holder.online) {
				ArrayList camArray = LoginInfo.getCameraArray(activity.siteUid, did);
				if(camArray == null || camArray.size() == 0)
					holder.online = false;
				else
					holder.online = true;
			}
			
			
			holder.label.setText(dev.getName());
			holder.icon.setBackgroundResource(R.drawable.icon_dvr);
		}
		else {
			holder.online = false;
			int sid = (Integer)entries.get(position);
			holder.label.setText(LoginInfo.getSite(sid).getName());
			holder.icon.setBackgroundResource(R.drawable.icon_site);

			
			boolean anyOnline = false;
			// A null camera list counts as zero cameras, which leaves the site shown offline.
			ArrayList cameras = LoginInfo.getCamerasUnder(sid);
			
			int N = 0;
			if(cameras != null)
				N = cameras.size();
			for(int j = 0; j < N; j++) {
				Camera camera = ((Camera)cameras.get(j));
				CameraChannel ch = LoginInfo.getConfigEntry(camera.getId());
				if(ch != null) {
					if((ch.getFlags() == 1))
						anyOnline = true;
				}
				
				if(anyOnline) {
					break;
				}
			}
			holder.online = anyOnline;
			if(holder.online) {
				if(cameras == null || cameras.size() == 0)
					holder.online = false;
				else
					holder.online = true;
			}
		}
		
		if(holder.online)
			holder.label.setTextColor(0xffffffff);
		else holder.label.setTextColor(0xff888888);
		
		holder.button.setClickable(false);
		
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Clearing first makes each call start from an empty list and zero devices.
		entries.clear();
		deviceCount = 0;
		
		SiteTree tree = LoginInfo.getSiteTree();
		// With no tree or no root the list stays empty, and the list is told so.
		if(tree == null) {
			super.notifyDataSetChanged();
			return;
		}
		SiteGroup group = tree.getRootGroup();
		if(group == null) {
			super.notifyDataSetChanged();
			return;
		}

		SparseArray array = group.getSites();
		int N = array.size();
		
		// get device data
		for(int i =0; i < N; i++) {
			int sid = ((SiteNode)array.valueAt(i)).getUid();
			
			// Devices come only from the site whose uid equals siteUid; getParentUid of each
			// device node gives the id looked up in LoginInfo.
			if(sid == activity.siteUid) {
				SparseArray nodes = ((SiteNode)array.valueAt(i)).getDevices();
				int NN = nodes.size();
				for(int j =0; j < NN; j++) {
					int did = ((DeviceNode)nodes.valueAt(j)).getParentUid();
					Device e = LoginInfo.getDevice(did);
					// Skips ids unknown to LoginInfo and ids already added, so each device appears
					// once and deviceCount counts only the added ones.
					if(e != null && !entries.contains(did)) {
						entries.add(did);
						Log.i("SearchServerListActivity", "[notifyDataSetChanged] Device name : " + e.getName());
						deviceCount++;
					}
					
				}
			}
		}
		
		// get plain site
		for(int i = 0; i < N; i++) {
			int pid = ((SiteNode)array.valueAt(i)).getParentUid();
			int sid = ((SiteNode)array.valueAt(i)).getUid();
			
			// This second pass runs after all devices are added, keeping every device before every
			// site in entries.
			if(pid == activity.siteUid) {
				entries.add(sid);
				Log.i("SearchServerListActivity", "[notifyDataSetChanged] Site name : " + LoginInfo.getSite(sid).getName());
			}
		}

		super.notifyDataSetChanged();
	}
}
