/*
 * Holds user groups in a sparse array keyed by UID.
 */
package com.samsung.techwin.sdk.data.site;

import android.util.SparseArray;

/** User groups keyed by UID. */
public class UserGroupList {
  private final SparseArray<UserGroup> groups = new SparseArray<UserGroup>();

  public void add(UserGroup group) {
    // Null is ignored; a repeated UID replaces the stored group.
    if (group != null)
      this.groups.put(group.getUid(), group);
  }

  public SparseArray<UserGroup> getGroups() {
    return this.groups;
  }
}
