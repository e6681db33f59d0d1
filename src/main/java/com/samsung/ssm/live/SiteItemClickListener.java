/*
 * Opens the player for a tapped site or device row, using that row's id and view type from
 * SiteListAdapter.
 */
package com.samsung.ssm.live;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SiteItemClickListener implements AdapterView.OnItemClickListener {
  final LiveSiteListActivity activity;

  SiteItemClickListener(LiveSiteListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    SiteRowHolder holder = (SiteRowHolder)v.getTag();
    // available is false for rows with no cameras, so taps on them are logged and ignored.
    if (!holder.available) {
      Log.e("LiveSiteListActivity", "[onItemClick] status DEACTIVATED " + position);
      return;
    }

    int siteUid = ((SiteListAdapter)this.activity.adapter).getIdAt(position);
    int viewType = ((SiteListAdapter)this.activity.adapter).getViewTypeAt(position);
    this.activity.openPlayer(position, siteUid, viewType);
  }
}
