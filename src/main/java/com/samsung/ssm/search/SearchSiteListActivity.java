/*
 * Lists the sites and devices of one site level inside SearchActivityGroup, where the level is the
 * SiteUid extra, 1 by default. Tapping a device row pushes that device's camera list. Tapping any
 * other row pushes another instance of this list for the child site. onNewIntent switches the
 * level in place, and back presses go to the group.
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
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.sdk.data.site.Site;

public class SearchSiteListActivity extends ListActivity {

	private TextView titleText;
	private BaseAdapter adapter = null;
	/**
	 * Uid 1 is shown with the generic site list title; other uids show the site's name.
	 */
	int siteUid = 1;

	@Override
	public void onBackPressed() {
		((SearchActivityGroup) getParent()).onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		TheApp.applyOrientation(this);

		Intent intent = this.getIntent();
		if (intent != null) {
			this.siteUid = intent.getIntExtra("SiteUid", 1);
			Log.i("SearchServerListActivity", "[onCreate] SiteUid : "
					+ this.siteUid);
		}

		this.titleText = ((TextView) findViewById(R.id.left_text));
		this.titleText.setText(R.string.Site_List);

		adapter = new SearchSiteAdapter(this, this);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// View type 1 marks a device row, whose id is a device uid; for any other row the id is a
		// site uid.
		int type = ((SearchSiteAdapter) adapter).getViewType(position);
		int uid = ((SearchSiteAdapter) adapter).getEntryId(position);
		if (type == 1) {
			Intent intent = new Intent(this, SearchCameraListActivity.class);
			intent.putExtra("SiteUid", siteUid);
			intent.putExtra("DeviceUid", uid);
			SearchActivityGroup.instance.pushActivity(intent);
		} else {
			Intent intent = new Intent(this, SearchSiteListActivity.class);
			intent.putExtra("SiteUid", uid);
			SearchActivityGroup.instance.pushActivity(intent);
		}

		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			this.siteUid = intent.getIntExtra("SiteUid", 1);

			if (this.siteUid == 1) {
				this.titleText.setText(R.string.Site_List);
			} else {
				Site site = LoginInfo.getSite(this.siteUid);
				this.titleText.setText(site.getName());
			}
			Log.i("SearchServerListActivity", "[onNewIntent] SiteUid : "
					+ this.siteUid);
		}
		// Refreshes the rows after siteUid may have changed.
		adapter.notifyDataSetChanged();
		getListView().invalidateViews();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		getListView().invalidateViews();
		super.onResume();
	}
}
