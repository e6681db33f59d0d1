/*
 * Lists devices found by a network scan and returns the chosen one's IP address and port to the
 * caller. onCreate wires the header and rescan clicks, attaches an IPListAdapter and starts a
 * Sender whose onDiscovered callbacks add each result to the adapter. Header clicks sort by IP or
 * port, toggling direction on repeated clicks, while rescan clears the list and starts the scan
 * again. onDestroy stops the scanner.
 */
package com.samsung.ssm.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.techwin.sdk.discovery.DiscoveryListener;
import com.samsung.techwin.sdk.discovery.DeviceInfo;
import com.samsung.techwin.sender.Sender;

public class IPInstallerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DiscoveryListener {

	private ListView listView;
	private IPListAdapter adapter;
	private Sender scanner;

	/**
	 * Direction for the next IP sort; it flips after each IP sort and is reset to true whenever a
	 * port sort runs.
	 */
	private boolean ipAscending = true;
	private boolean portAscending = true;
	private ImageView ipSortIcon;
	private ImageView portSortIcon;

	private void setSortIconsVisibility(int visible) {

		portSortIcon.setVisibility(visible);
		ipSortIcon.setVisibility(visible);
	}

	/**
	 * Shows an up arrow for ascending and a down arrow for descending.
	 */
	private void showSortIcon(ImageView view, boolean isAscending) {
		view.setVisibility(View.VISIBLE);
		if (isAscending) {
			view.setBackgroundResource(R.drawable.arrow_up);

		} else {
			view.setBackgroundResource(R.drawable.arrow_down);

		}
	}

	@Override
	public void onDiscovered(DeviceInfo result) {
		adapter.addItem(result);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ip_installer_port_relativeLayout:
			// Resetting the other column's direction makes a switch of columns start ascending
			// again; for example, the first port click sorts ascending and the second descending.
			ipAscending = true;
			setSortIconsVisibility(View.GONE);
			showSortIcon(portSortIcon, portAscending);

			adapter.sortByPort(portAscending);
			portAscending = !portAscending;
			break;
		case R.id.ip_installer_ip_relativeLayout:
			portAscending = true;
			setSortIconsVisibility(View.GONE);
			showSortIcon(ipSortIcon, ipAscending);

			adapter.sortByIp(ipAscending);
			ipAscending = !ipAscending;
			break;
		case R.id.IPInstaller_ReScan:
			// Rescan hides the arrows because the cleared list no longer reflects any sort order.
			setSortIconsVisibility(View.GONE);
			adapter.clearItems();
			scanner.start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ip_installer_list);
		TheApp.applyOrientation(IPInstallerActivity.this);

		((TextView) findViewById(R.id.left_text))
				.setText(R.string.Auto_Add);
		RelativeLayout ipLayout = (RelativeLayout) findViewById(R.id.ip_installer_ip_relativeLayout);
		RelativeLayout portLayout = (RelativeLayout) findViewById(R.id.ip_installer_port_relativeLayout);
		ipSortIcon = (ImageView) findViewById(R.id.ip_installer_ip_sort);
		portSortIcon = (ImageView) findViewById(R.id.ip_installer_port_sort);
		ImageButton scanButton = (ImageButton) findViewById(R.id.IPInstaller_ReScan);

		setSortIconsVisibility(View.GONE);
		portLayout.setOnClickListener(this);
		ipLayout.setOnClickListener(this);
		scanButton.setOnClickListener(this);

		adapter = new IPListAdapter(this);
		listView = (ListView) findViewById(R.id.IPInstallerListView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		scanner = new Sender();
		scanner.setListener(this);
		scanner.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanner != null) {
			scanner.stop();
			scanner = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DeviceInfo item = (DeviceInfo) this.adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("ip", item.getIpAddress());
		intent.putExtra("port", item.getPort());
		setResult(RESULT_OK, intent);
		finish();
	}

}
