/*
 * Plain holder for one DEVICE element. DeviceInfoList.add keys each DeviceInfo by this device's
 * getUid, so the UID must be set before that call, and of two devices with one UID only the later
 * is kept.
 */
package com.samsung.techwin.profile;

/** A recorder: DEVICE {UID, ParentUID (its media gateway), Name, Name2, ModelName}. */
public class Device {
  private int uid;
  private int parentUid;
  private String name;
  private String name2;
  private String modelName;

  public int getUid() {
    return this.uid;
  }

  public void setUid(int value) {
    this.uid = value;
  }

  /**
   * Matches a key of MediaGatewayList.getStreamProfile when that gateway is listed; otherwise that
   * lookup returns null.
   */
  public int getParentUid() {
    return this.parentUid;
  }

  public void setParentUid(int value) {
    this.parentUid = value;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public String getName2() {
    return this.name2;
  }

  public void setName2(String value) {
    this.name2 = value;
  }

  public String getModelName() {
    return this.modelName;
  }

  public void setModelName(String value) {
    this.modelName = value;
  }
}
