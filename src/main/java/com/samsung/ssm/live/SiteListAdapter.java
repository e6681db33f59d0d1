/*
 * Builds a flat list of the devices and child sites under the activity's current site and binds
 * each one to a row. notifyDataSetChanged rebuilds siteIds from the LoginInfo site tree, putting
 * the devices first and counting them in deviceCount. That count splits every position into a
 * device (type 1) or a site (type 0), and getView, getIdAt, getViewTypeAt and DeviceButtonListener
 * all rely on the split. The constructor calls notifyDataSetChanged, so the list is filled as soon
 * as the adapter exists.
 */
package com.samsung.ssm.live;

import android.content.Context;
import android.graphics.Color;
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
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.sdk.data.site.DeviceNode;
import com.samsung.techwin.sdk.data.site.SiteGroup;
import com.samsung.techwin.sdk.data.site.SiteNode;
import com.samsung.techwin.sdk.data.site.SiteTree;

import java.util.ArrayList;

class SiteListAdapter extends BaseAdapter {
    final LiveSiteListActivity activity;
    private LayoutInflater inflater;
    private int deviceCount = 0;
    /**
     * Holds device uids first, then child site uids, as boxed Integers.
     */
    ArrayList siteIds = new ArrayList();


    public SiteListAdapter(final LiveSiteListActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    public int getIdAt(int position)
    {
        return (int)siteIds.get(position);
    }

    public int getViewTypeAt(int position) {
        // With deviceCount 2, positions 0 and 1 are devices (1) and position 2 onward are sites
        // (0).
        return (position < deviceCount) ? 1 : 0;
    }

    @Override
    public int getCount()
    {
        return this.siteIds.size();
    }

    @Override
    public Object getItem(int position)
    {
        return siteIds.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SiteRowHolder holder;
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.devicelist_row , null);

            holder = new SiteRowHolder(this);
            holder.icon = ((ImageView)convertView.findViewById(R.id.img));
            holder.label = ((TextView)convertView.findViewById(R.id.text));
            holder.button = ((Button)convertView.findViewById(R.id.btn));
            convertView.setTag(holder);
        }
        else
        {
            holder = (SiteRowHolder)convertView.getTag();
        }
        int viewType;
        ArrayList cameraArray = null;
        if (position < this.deviceCount) {
            viewType = 1;
            int deviceUid = ((int)this.siteIds.get(position));
            holder.label.setText(LoginInfo.getDevice(deviceUid).getName());
            holder.icon.setBackgroundResource(R.drawable.icon_dvr);
            // A device row looks up its cameras within the current site, while a site row uses
            // getCamerasUnder for that site.
            cameraArray = LoginInfo.getCameraArray(this.activity.siteUid, deviceUid);
        } else {
            viewType = 0;
            int siteUid = ((int)this.siteIds.get(position));
            holder.label.setText(LoginInfo.getSite(siteUid).getName());
            holder.icon.setBackgroundResource(R.drawable.icon_site);
            cameraArray = LoginInfo.getCamerasUnder(siteUid);
        }
        // A row with no cameras is marked unavailable, so SiteItemClickListener ignores taps on
        // it, and its label stays grey.
        if ((cameraArray == null) || (cameraArray.size() == 0)) {
            holder.available = false;
            holder.label.setTextColor(Color.GRAY);
        } else {
            holder.available = true;
            // The label starts grey and turns white at the first camera with flag bit 0x1 set,
            // where the loop stops.
            holder.label.setTextColor(Color.GRAY);
            int len = cameraArray.size();
            for (int i = 0; i < len; i++)
                if ((((Camera)cameraArray.get(i)).getFlags() & 0x1) != 0) {
                    holder.label.setTextColor(Color.WHITE);
                    break;
                }
        }
        // A new listener is set on each bind, so a recycled row's button acts on its current
        // position and type.
        holder.button.setOnClickListener(new DeviceButtonListener(this, viewType, position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is emptied first. If the tree or its root group is missing, it stays empty and
        // the early return skips super.notifyDataSetChanged.
        this.siteIds.clear();
        this.deviceCount = 0;
        SiteTree siteTree = LoginInfo.getSiteTree();
        if (siteTree == null) {
            return;
        }
        SiteGroup siteGroup = siteTree.getRootGroup();
        if (siteGroup == null) {
            return;
        }
        SparseArray sites = siteGroup.getSites();
        int siteSize = sites.size();
        for (int i = 0; i < siteSize; i++) {
            // Only the node whose uid equals the current site contributes devices.
            if (((SiteNode)sites.valueAt(i)).getUid() == this.activity.siteUid) {
                SparseArray devices = ((SiteNode)sites.valueAt(i)).getDevices();
                int deviceSize = devices.size();
                for (int j = 0; j < deviceSize; j++) {
                    // The device uid is the device node's parent uid. Devices unknown to LoginInfo
                    // are skipped, and the contains check drops duplicates, so neither is counted
                    // in deviceCount.
                    int deviceUid = ((DeviceNode)devices.valueAt(j)).getParentUid();
                    Device device = LoginInfo.getDevice(deviceUid);
                    if ((device != null) && (!this.siteIds.contains(Integer.valueOf(deviceUid)))) {
                        this.siteIds.add(Integer.valueOf(deviceUid));
                        Log.i("LiveSiteListActivity", "[notifyDataSetChanged] Device name : " + device.getName());
                        this.deviceCount += 1;
                    }
                }
            }
        }
        // Child sites are added in a second pass after all devices, so they fill the positions
        // from deviceCount onward.
        for (int i = 0; i < siteSize; i++) {
            int parentUid = ((SiteNode)sites.valueAt(i)).getParentUid();
            int siteUid = ((SiteNode)sites.valueAt(i)).getUid();
            if (parentUid == this.activity.siteUid) {
                this.siteIds.add(Integer.valueOf(siteUid));
                Log.i("LiveSiteListActivity", "[notifyDataSetChanged] Site name : " + LoginInfo.getSite(siteUid).getName());
            }
        }
        super.notifyDataSetChanged();
    }
}
