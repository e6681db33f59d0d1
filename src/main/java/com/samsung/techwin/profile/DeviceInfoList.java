/*
 * getDeviceInfos hands out the map itself, so callers see later additions.
 */
package com.samsung.techwin.profile;

import android.util.SparseArray;

/** The DEVICEINFOLIST keyed by device UID. */
public class DeviceInfoList {
  private final SparseArray<DeviceInfo> deviceInfos = new SparseArray<DeviceInfo>();

  public void add(DeviceInfo info) {
    // Skips null and any info without a device, since the key comes from the device; a repeated
    // UID replaces the earlier entry.
    if (info != null && info.getDevice() != null)
      this.deviceInfos.put(info.getDevice().getUid(), info);
  }

  public SparseArray<DeviceInfo> getDeviceInfos() {
    return this.deviceInfos;
  }
}
