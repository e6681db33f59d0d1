/*
 * Plain holder filled field by field from a parsed CAMERA element. Getters and setters go by
 * different names: setUid pairs with getId, setVideoUid with getChannel, setVideoUidL with
 * getSubChannel, setParentUid with getDeviceUid and setSubType with getType. DeviceInfo.addCamera
 * keys each camera by getId, so the UID must be set before the camera is added.
 */
package com.samsung.techwin.profile;

/** A camera of a device: CAMERA {UID, VideoUID, VideoUID_L, ParentUID (its device), Name, Name2, SubType, EXTENTION}; flags from its recorder. */
public class Camera {
  private int uid;
  private int videoUid;
  private int videoUidL;
  private int parentUid;
  private String name;
  private String name2;
  private int subType;
  /**
   * Null until setExtension runs, so callers must check it before reading the switches.
   */
  private DeviceExtension extension;
  /**
   * Zero until setFlags runs.
   */
  private int flags;

  public int getId() {
    return this.uid;
  }

  public void setUid(int value) {
    this.uid = value;
  }

  public int getChannel() {
    return this.videoUid;
  }

  public void setVideoUid(int value) {
    this.videoUid = value;
  }

  public int getSubChannel() {
    return this.videoUidL;
  }

  public void setVideoUidL(int value) {
    this.videoUidL = value;
  }

  public int getDeviceUid() {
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

  public int getType() {
    return this.subType;
  }

  public void setSubType(int value) {
    this.subType = value;
  }

  public DeviceExtension getExtension() {
    return this.extension;
  }

  public void setExtension(DeviceExtension value) {
    this.extension = value;
  }

  public int getFlags() {
    return this.flags;
  }

  public void setFlags(int value) {
    this.flags = value;
  }
}
