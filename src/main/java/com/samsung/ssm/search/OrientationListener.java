/*
 * Rebuilds the timeline views through initViews on every orientation event, which arrives for each
 * change in angle and not only on rotation.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

  SearchTimeLineActivity activity;

  OrientationListener(SearchTimeLineActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onOrientationChanged(int orientation) {
    activity.initViews();
  }
}
