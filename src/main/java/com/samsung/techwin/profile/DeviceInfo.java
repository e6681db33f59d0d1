/*
 * Pairs one Device with its cameras; setDevice must run before the pair goes into DeviceInfoList,
 * which keys on the device's UID.
 */
package com.samsung.techwin.profile;

import android.util.SparseArray;

/** One DEVICEINFO: the device and its cameras keyed by UID. */
public class DeviceInfo {
  private Device device;
  private final SparseArray<Camera> cameras = new SparseArray<Camera>();

  public void setDevice(Device device) {
    this.device = device;
  }

  public Device getDevice() {
    return this.device;
  }

  public void addCamera(Camera camera) {
    // Null is skipped, and a camera whose getId repeats replaces the earlier one.
    if (camera != null)
      this.cameras.put(camera.getId(), camera);
  }

  /**
   * Null when no camera has that UID.
   */
  public Camera getCamera(int uid) {
    return this.cameras.get(uid);
  }
}
