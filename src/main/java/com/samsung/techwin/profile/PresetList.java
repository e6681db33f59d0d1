/*
 * Keeps presets in the order added, duplicates included, unlike the UID-keyed lists; null is
 * skipped and getPresets returns the list itself.
 */
package com.samsung.techwin.profile;

import java.util.ArrayList;

/** The PRESETLIST in the order given. */
public class PresetList {
  private final ArrayList<Preset> presets = new ArrayList<Preset>();

  public void add(Preset preset) {
    if (preset != null)
      this.presets.add(preset);
  }

  public ArrayList<Preset> getPresets() {
    return this.presets;
  }
}
