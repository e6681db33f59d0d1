/*
 * Plain holder for one PRESET element; cameraUid ties it to a camera by UID. PresetList does not
 * key presets, so two presets may share a camera and an index.
 */
package com.samsung.techwin.profile;

/** One PRESET {CameraUID, Index, Name}. */
public class Preset {
  private int cameraUid;
  private int index;
  private String name;

  public int getCameraUid() {
    return this.cameraUid;
  }

  public void setCameraUid(int value) {
    this.cameraUid = value;
  }

  public int getIndex() {
    return this.index;
  }

  public void setIndex(int value) {
    this.index = value;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String value) {
    this.name = value;
  }
}
