package com.samsung.techwin.sdk.data.site;

/** One mapped entry: ParentUID (device or parent layout), UID (camera or layout), Type. */
public class DeviceNode {
  private int parentUid;
  private int childUid;
  private int type;

  public int getParentUid() {
    return this.parentUid;
  }

  public void setParentUid(int value) {
    this.parentUid = value;
  }

  public int getChildUid() {
    return this.childUid;
  }

  public void setChildUid(int value) {
    this.childUid = value;
  }

  public int getType() {
    return this.type;
  }

  public void setType(int value) {
    this.type = value;
  }
}
