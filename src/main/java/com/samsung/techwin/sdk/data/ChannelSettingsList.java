/*
 * Keyed by getUid; null is skipped, a repeated UID replaces the earlier settings, and getSettings
 * returns the map itself.
 */
package com.samsung.techwin.sdk.data;

import android.util.SparseArray;

/** Channel settings keyed by camera UID. */
public class ChannelSettingsList {
  private final SparseArray<ChannelSettings> settings = new SparseArray<ChannelSettings>();

  public void add(ChannelSettings channelSettings) {
    if (channelSettings != null)
      this.settings.put(channelSettings.getUid(), channelSettings);
  }

  public SparseArray<ChannelSettings> getSettings() {
    return this.settings;
  }
}
