/*
 * Indexes layouts by the UID of their page, so a later layout with the same UID replaces the
 * earlier one.
 */
package com.samsung.techwin.config;

import android.util.SparseArray;

/** The LAYOUTLIST keyed by layout UID. */
public class LayoutList {
  private final SparseArray<LayoutInfo> layouts = new SparseArray<LayoutInfo>();

  public void add(LayoutInfo info) {
    // Layouts without a page are dropped, since their key comes from the page.
    if (info != null && info.getPageConfig() != null)
      this.layouts.put(info.getPageConfig().getUid(), info);
  }

  public LayoutInfo getLayoutInfo(int uid) {
    return this.layouts.get(uid);
  }
}
