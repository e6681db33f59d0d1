package com.samsung.techwin.sdk.data.site;

/** A user group: UID and its permission bits. */
public class UserGroup {
  private int uid;
  private int permission;

  public int getUid() {
    return this.uid;
  }

  public void setUid(int value) {
    this.uid = value;
  }

  public int getPermission() {
    return this.permission;
  }

  public void setPermission(int value) {
    this.permission = value;
  }
}
