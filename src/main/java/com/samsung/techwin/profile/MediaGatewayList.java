/*
 * Gateways held as StreamProfile objects keyed by their getUid.
 */
package com.samsung.techwin.profile;

import android.util.SparseArray;

/** The MEDIAGATEWAYLIST keyed by gateway UID. */
public class MediaGatewayList {
  private final SparseArray<StreamProfile> gateways = new SparseArray<StreamProfile>();

  public void add(StreamProfile gateway) {
    // Null is skipped, and a repeated UID replaces the earlier gateway.
    if (gateway != null)
      this.gateways.put(gateway.getUid(), gateway);
  }

  public SparseArray<StreamProfile> getGateways() {
    return this.gateways;
  }

  /**
   * Returns null when no gateway has that UID, for example a device whose parent UID is not
   * listed.
   */
  public StreamProfile getStreamProfile(int uid) {
    return this.gateways.get(uid);
  }
}
