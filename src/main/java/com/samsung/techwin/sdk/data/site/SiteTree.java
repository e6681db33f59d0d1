package com.samsung.techwin.sdk.data.site;

import java.util.ArrayList;

/** The user group mappings; the user's own comes first. */
public class SiteTree {
  private final ArrayList<SiteGroup> groups = new ArrayList<SiteGroup>();

  public void add(SiteGroup group) {
    if (group != null)
      this.groups.add(group);
  }

  /** The first group, or an empty one when the server mapped none. */
  public SiteGroup getRootGroup() {
    return this.groups.isEmpty() ? new SiteGroup() : this.groups.get(0);
  }
}
