/*
 * Opens the next level of the site tree from a row's button by pushing an intent into
 * LiveActivityGroup. Type 1, a device row, opens the camera list for that device within the
 * current site. Any other type opens the site list for the child site whose uid is at the row's
 * position.
 */
package com.samsung.ssm.live;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class DeviceButtonListener implements View.OnClickListener {
  private final int position;
  private final int type;
  final SiteListAdapter adapter;

  DeviceButtonListener(SiteListAdapter adapter, int type, int position) {
    this.adapter = adapter;
    this.type = type;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (this.type == 1) {
      final Intent camIntent = new Intent(this.adapter.activity, LiveCameraListActivity.class);
      camIntent.putExtra("SiteUid", this.adapter.activity.siteUid);
      camIntent.putExtra("DeviceUid", (Serializable)this.adapter.siteIds.get(this.position));
      LiveActivityGroup.instance.pushActivity(camIntent, 1);
    }
    else {
      final Intent siteIntent = new Intent(this.adapter.activity, LiveSiteListActivity.class);
      siteIntent.putExtra("SiteUid", (Serializable)this.adapter.siteIds.get(this.position));
      LiveActivityGroup.instance.pushActivity(siteIntent, 1);
    }
  }
}
