package com.samsung.techwin.config;

import android.util.SparseArray;

public class PageConfig {
  private int page;
  private int sizeIndex;
  private int channel;
  private String label = "None";
  private SparseArray handlers = new SparseArray();

  public int getPage() {
    return this.page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  /**
   * Handlers are keyed by getId(), so a later handler with the same id replaces the earlier one.
   * Null is ignored.
   */
  public void addHandler(LayoutCam handler) {
    if (handler != null)
      this.handlers.put(handler.getId(), handler);
  }

  public void setLabel(String label)
  {
    // Null or empty input is stored as "None", so getLabel never returns null.
    if ((label == null) || (label.length() == 0)) {
      this.label = "None";
    }
    else {
      this.label = label;
    }
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setSizeIndex(int index) {
    this.sizeIndex = index;
  }

  public int getPageSize() {
    int result = 1;

    // Index 16 maps to -1 in the table, so it is excluded; indexes outside 0..20 also fall back to
    // 1. For example, index 3 gives 9.
    if ((this.sizeIndex > -1) && (this.sizeIndex < 21) && (this.sizeIndex != 16)) {
      result = sizeTable[this.sizeIndex];
    }

    return result;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public int getChannel() {
    return this.channel;
  }

  public SparseArray getHandlers() {
    return this.handlers;
  }

  // Page size for each size index; index 16 holds no valid size
  private static final int[] sizeTable = { 1, 4, 6, 9, 12, 16, 20, 25, 30, 36, 49, 64, 6, 8, 10, 10, -1, 12, 13, 17, 21 };
}
