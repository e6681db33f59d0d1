/*
 * add skips null and lets a repeated UID replace the earlier site; getSite returns null for an
 * unknown UID. SiteGroup inherits this map, so its SiteNodes are stored here by site UID.
 */
package com.samsung.techwin.sdk.data.site;

import android.util.SparseArray;

/** Sites keyed by UID. */
public class SiteList {
  private final SparseArray<Site> sites = new SparseArray<Site>();

  public void add(Site site) {
    if (site != null)
      this.sites.put(site.getUid(), site);
  }

  public SparseArray<Site> getSites() {
    return this.sites;
  }

  public Site getSite(int uid) {
    return this.sites.get(uid);
  }
}
