/*
 * Adapter that lists discovered devices as IP and port rows. addItem takes devices one at a time
 * and keeps at most one per MAC address, and the two sort methods reorder the same list in place
 * with IpComparator and PortComparator before redrawing.
 */
package com.samsung.ssm.server;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.techwin.sdk.discovery.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class IPListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	/**
	 * Holds DeviceInfo objects in display order, with no two sharing a MAC address.
	 */
	private ArrayList items;
	private final Comparator portComparator;
	private final Comparator ipComparator;

	public IPListAdapter(Context context)
	{
		portComparator = new PortComparator(this);
		ipComparator = new IpComparator(this);
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
	}

	public void clearItems()
	{
		items.clear();
		notifyDataSetChanged();
	}

	public void addItem(DeviceInfo item)
	{
		// A null item is ignored. A device whose MAC is already listed is dropped, so the first
		// copy stays; each add scans the whole list.
		if (item != null) {
			// 중복 여부
			DeviceInfo temp = null;
			for (Iterator i = items.iterator(); i.hasNext();) {
				temp = (DeviceInfo) i.next();
				if (item.getMacAddress().equals(temp.getMacAddress())) {
					return;
				}
			}
			// Only a new device reaches this point, so the list is redrawn only when it actually
			// grew.
			items.add(item);
			Log.i("IPInstallerAdapter", "[addItem] IP : " + item.getIpAddress() + ", MAC:" + item.getMacAddress());
			notifyDataSetChanged();
		}
	}

	// The first sort sets the secondary order; the stable second sort sets the primary one.
	public void sortByPort(boolean ascending)
	{
		// Collections.sort is stable, so the first sort decides order among equal keys of the
		// second. Example: .2:80, .1:554, .1:80 sorted by IP gives .1:80, .1:554, .2:80, then by
		// port gives .1:80, .2:80, .1:554.
		Collections.sort(items, ipComparator);
		Collections.sort(items, portComparator);
		if (!ascending)
			Collections.reverse(items);
		notifyDataSetChanged();
	}

	public void sortByIp(boolean ascending)
	{
		Collections.sort(items, portComparator);
		Collections.sort(items, ipComparator);
		if (!ascending)
			Collections.reverse(items);
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup)
	{
		IpInstallerRowHolder rowholder;
		// A new row is inflated only when there is none to recycle; otherwise the holder is taken
		// from its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.ip_installer_row, null);

			rowholder = new IpInstallerRowHolder();
			rowholder.ipText = (TextView) view.findViewById(R.id.ip_installer_ip);
			rowholder.portText = (TextView) view.findViewById(R.id.ip_installer_port);
			view.setTag(rowholder);
		}
		else {
			rowholder = (IpInstallerRowHolder) view.getTag();
		}

		DeviceInfo dev = (DeviceInfo) items.get(position);
		String ip = dev.getIpAddress();
		int port = dev.getPort();

		rowholder.ipText.setText(ip);
		rowholder.portText.setText(String.valueOf(port));

		return view;
	}
}
