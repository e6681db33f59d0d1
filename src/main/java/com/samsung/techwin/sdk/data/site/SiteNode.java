package com.samsung.techwin.sdk.data.site;

import android.util.SparseArray;

/** A site of a user group mapping, holding the devices or layouts mapped under it. */
public class SiteNode extends Site {
  private final SparseArray<DeviceNode> devices = new SparseArray<DeviceNode>();

  public void setSiteUid(int uid) {
    setUid(uid);
  }

  /** Keyed by the node's own UID, so the cameras of one device stay apart. */
  public void addDeviceNode(DeviceNode node) {
    this.devices.put(node.getChildUid(), node);
  }

  public SparseArray<DeviceNode> getDevices() {
    return this.devices;
  }
}
