/*
 * Lists the cameras of one device inside the search activity group. Choosing a row that is enabled
 * pushes the calendar screen for that device and camera onto the group's history. The device comes
 * from the "DeviceUid" extra through LoginInfo. When the group shows this screen again with a new
 * intent, onNewIntent takes the new device and refreshes the list in place, so the activity is not
 * rebuilt.
 */
package com.samsung.ssm.search;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;

public class SearchCameraListActivity extends ListActivity {
	private BaseAdapter adapter;
	private TextView titleText;

	int siteUid;
	com.samsung.techwin.profile.Device deviceInfo;

	private void openCalendar(int position) {
		// The adapter turns a row position into the device and camera ids, so rows and ids stay in
		// the adapter's order.
		int deviceUid = ((CameraListAdapter) adapter).getDeviceUid(position);
		int cameraUid = ((CameraListAdapter) adapter).getCameraId(position);
		Intent intent = new Intent(this, SearchCalendarActivity.class);
		intent.putExtra("deviceUid", deviceUid);
		intent.putExtra("cameraUid", cameraUid);
		// pushActivityClearTop adds only CLEAR_TOP, so a calendar already in the group's slot is
		// restarted for the new camera instead of reused.
		SearchActivityGroup.instance.pushActivityClearTop(intent);
	}

	@Override
	public void onBackPressed() {
		((SearchActivityGroup) getParent()).onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		Log.d("SearchCameraListActivity", "##### onCreate #####");

		Intent intent = getIntent();
		if (intent != null) {
			siteUid = intent.getIntExtra("SiteUid", -1);
			// With no extra, -1 is passed to the lookup. The title below needs a device back from
			// it.
			deviceInfo = LoginInfo.getDevice(intent.getIntExtra("DeviceUid", -1));
		}
		titleText = (TextView) findViewById(R.id.left_text);
		titleText.setText(deviceInfo.getName());

		Log.i("SearchCameraListActivity", "[onCreate] Site : " + siteUid + ", DeviceName : " + deviceInfo.getName());
		adapter = new CameraListAdapter(this, this);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Rows the adapter shows as disabled are only logged and never open the calendar.
		if (!v.isEnabled()) {
			Log.e("SearchCameraListActivity", "[onItemClick] playback OFF");
		} else {
			openCalendar(position);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("SearchCameraListActivity", "##### onNewIntent #####");
		if (intent != null) {
			siteUid = intent.getIntExtra("SiteUid", -1);
			deviceInfo = LoginInfo.getDevice(intent.getIntExtra("DeviceUid", -1));

			titleText.setText(deviceInfo.getName());

			Log.i("SearchCameraListActivity", "[onNewIntent] Site : " + siteUid + ", DeviceName : " + deviceInfo.getName());
		}
		// notifyDataSetChanged together with invalidateViews makes every visible row rebind for
		// the new device.
		adapter.notifyDataSetChanged();
		getListView().invalidateViews();
		super.onNewIntent(intent);
	}
}
