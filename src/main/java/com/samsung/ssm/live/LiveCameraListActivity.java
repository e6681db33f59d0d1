/*
 * Lists the cameras of one device, chosen by the DeviceUid extra, on the site tab of
 * LiveActivityGroup. The device is looked up in LoginInfo in onCreate and again whenever the group
 * delivers a new intent, after which the adapter redraws. CameraListAdapter and
 * CameraItemClickListener both receive this activity. openPlayer starts the player for a row
 * position. The Favorite and Layout buttons switch the group's tab.
 */
package com.samsung.ssm.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.profile.Device;

import java.util.ArrayList;

public class LiveCameraListActivity extends Activity implements View.OnClickListener {
    /**
     * The SiteUid extra, or -1 when it is absent; it is only logged here.
     */
    int siteUid;
    /**
     * getName is called on it directly, so the intent must carry a DeviceUid that LoginInfo knows.
     */
    Device device;
    private BaseAdapter adapter;
    private ListView deviceListView = null;
    private TextView titleText;

    @Override
    public void onBackPressed() {
        ((LiveActivityGroup) getParent()).onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Favorite_Button:
                LiveActivityGroup.instance.switchTab(0);
                break;
            case R.id.Layout_Button:
                LiveActivityGroup.instance.switchTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.devicelist);

        Log.d("LiveCameraListActivity", "##### onCreate #####");

        Intent intent = getIntent();
        if (intent != null) {
            siteUid = intent.getIntExtra("SiteUid", -1);
            int deviceUid = intent.getIntExtra("DeviceUid", -1);
            device = LoginInfo.getDevice(deviceUid);
        }

        titleText = (TextView) findViewById(R.id.left_text);
        titleText.setText(device.getName());

        Log.i("LiveCameraListActivity", "[onCreate] Site : " + siteUid
                + ", DeviceName : " + device.getName());

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.Favorite_Button);
        favoriteButton.setOnClickListener(this);

        ImageButton siteButton = (ImageButton) findViewById(R.id.Site_Button);
        // The Site button gets no listener; its pressed background marks the current tab.
        siteButton.setBackgroundResource(R.drawable.list_btn_press);

        ImageButton layoutButton = (ImageButton) findViewById(R.id.Layout_Button);
        layoutButton.setOnClickListener(this);

        ArrayList layoutList = LoginInfo.getLayoutArray(1);
        // The layout tab is disabled when LoginInfo has no layouts for key 1.
        if (layoutList == null || layoutList.isEmpty()) {
            layoutButton.setEnabled(false);
        }

        deviceListView = (ListView) findViewById(R.id.DeviceListView);

        adapter = new CameraListAdapter(this, this);

        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(new CameraItemClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The group restarts this class under one id with SINGLE_TOP, so a new device arrives here
        // on the same instance rather than through a fresh onCreate.
        Log.d("LiveCameraListActivity", "##### onNewIntent #####");

        if (intent != null) {
            siteUid = intent.getIntExtra("SiteUid", -1);
            int deviceUid = intent.getIntExtra("DeviceUid", -1);
            device = LoginInfo.getDevice(deviceUid);

            titleText.setText(device.getName());

            Log.i("LiveCameraListActivity", "[onNewIntent] Site : " + siteUid
                    + ", DeviceName : " + device.getName());
        }

        adapter.notifyDataSetChanged();

        deviceListView.invalidateViews();

        super.onNewIntent(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false shows no options menu, since the group delegates onPrepareOptionsMenu to
        // this screen.
        return false;
    }

    /**
     * Starts the player as a normal activity, outside the group's tab stacks. The row's camera and
     * its device are passed, with PlayType 2.
     */
    final void openPlayer(int position) {
        // The field is typed BaseAdapter, so it is cast back to the CameraListAdapter made in
        // onCreate to read the row's ids.
        int deviceUid = ((CameraListAdapter) adapter).getDeviceUid(position);
        int cameraUid = ((CameraListAdapter) adapter).getCameraId(position);

        Intent intent = new Intent(LiveCameraListActivity.this, LivePlayerActivity.class);

        intent.putExtra("PlayType", 2);
        intent.putExtra("DeviceUid", deviceUid);
        intent.putExtra("CameraUid", cameraUid);

        if (intent != null) {
            startActivity(intent);
        }
    }
}
