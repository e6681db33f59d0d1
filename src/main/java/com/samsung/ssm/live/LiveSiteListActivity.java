/*
 * Lists sites for live viewing inside the parent LiveActivityGroup and starts LivePlayerActivity
 * for a chosen entry. siteUid comes with the launching or a newer intent, defaults to 1 (which
 * shows the fixed site-list title) and is forwarded when a device is opened. The favorite and
 * layout buttons switch the group's tabs, while SiteListAdapter and SiteItemClickListener drive
 * the list.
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
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.sdk.data.site.Site;

import java.util.ArrayList;

public class LiveSiteListActivity extends Activity implements View.OnClickListener {

	private ListView siteList = null;
	BaseAdapter adapter = null;
	private TextView titleView;
	
	int siteUid = 1;

	/**
	 * Play type 0 sends id as the SiteUid; any other type sends the current siteUid plus id as the
	 * DeviceUid.
	 */
	final void openPlayer(final int index, final int id, final int playType) {

		Intent intent = new Intent(LiveSiteListActivity.this,	LivePlayerActivity.class);
		intent.putExtra("PlayType", playType); // 재생 방식 
		if (playType == 0) {
			intent.putExtra("SiteUid", id);
		} else {
			intent.putExtra("SiteUid", siteUid);
			intent.putExtra("DeviceUid", id);
		}

		if (intent != null) {
			LiveSiteListActivity.this.startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the parent, which must be a LiveActivityGroup.
		final LiveActivityGroup parent =(LiveActivityGroup) this.getParent();
		parent.onBackPressed();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The favorite button selects tab 0 and the layout button tab 2 of the group.
		switch (v.getId()) {
			case R.id.Favorite_Button: {
				LiveActivityGroup.instance.switchTab(0);
				break;
			}
			case R.id.Layout_Button: {
				LiveActivityGroup.instance.switchTab(2);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist);
		TheApp.applyOrientation(this);

		Log.d("LiveSiteListActivity", "##### onCreate #####");
		
		// 전달된 siteUid 를 저장해 둔다.
		final Intent intent = getIntent();
		if (intent != null) {
			// Falls back to 1 when the extra is absent.
			siteUid = intent.getIntExtra("SiteUid", 1);
			Log.i("LiveSiteListActivity", "[onCreate] SiteUid : " + siteUid);
		}
		titleView = (TextView)findViewById(R.id.left_text);
		// siteUid 1 shows the fixed site-list string; any other id shows that site's name.
		titleView.setText(siteUid == 1 ? getText(R.string.Site_List) : LoginInfo.getSite(siteUid).getName());

		final ImageButton favoriteButton = (ImageButton)findViewById(R.id.Favorite_Button);
		favoriteButton.setOnClickListener(this);

		final ImageButton siteButton = (ImageButton)findViewById(R.id.Site_Button);
		siteButton.setBackgroundResource(R.drawable.list_btn_press);

		final ImageButton layoutButton = (ImageButton)findViewById(R.id.Layout_Button);
		layoutButton.setOnClickListener(this);
		final ArrayList layouts = LoginInfo.getLayoutArray(1);
		// The layout button is disabled when getLayoutArray(1) returns null or an empty list.
		if (layouts == null || layouts.isEmpty()) {
			layoutButton.setEnabled(false);
		}

		siteList = (ListView)findViewById(R.id.DeviceListView);
		adapter = new SiteListAdapter(this, this);
		siteList.setAdapter(adapter);
		siteList.setOnItemClickListener(new SiteItemClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			siteUid = intent.getIntExtra("SiteUid", 1);
			if (siteUid == 1) {
				titleView.setText(R.string.Site_List);
			} else {
				Site site = LoginInfo.getSite(siteUid);
				titleView.setText(site.getName());
			}
			Log.i("LiveSiteListActivity", "[onNewIntent] SiteUid : " + siteUid);
		}
		// Rows are refreshed after siteUid may have changed.
		adapter.notifyDataSetChanged();
		siteList.invalidateViews();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// Redraws the rows each time the activity comes back.
		siteList.invalidateViews();
		super.onResume();
	}
}
