/*
 * Entries are keyed by getNumber, which setChannelNum fills, so the number must be set before add;
 * a repeated number replaces the earlier entry and null is skipped.
 */
package com.samsung.techwin.sdk.data;

import android.util.SparseArray;

/** Numbered entries keyed by their number. */
public class ChannelList {
  private final SparseArray<ChannelEntry> entries = new SparseArray<ChannelEntry>();

  public void add(ChannelEntry entry) {
    if (entry != null)
      this.entries.put(entry.getNumber(), entry);
  }

  public SparseArray<ChannelEntry> getChannels() {
    return this.entries;
  }
}
