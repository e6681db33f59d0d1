package com.samsung.techwin.config;

import android.util.SparseArray;

public class PageConfig {
  private int uid;
  private int sizeIndex;
  private int screenMode;
  private String label = "None";
  private SparseArray cameras = new SparseArray();

  public int getUid() {
    return this.uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  /**
   * Cameras are keyed by getId(), so a later camera with the same id replaces the earlier one.
   * Null is ignored.
   */
  public void addCamera(LayoutCam camera) {
    if (camera != null)
      this.cameras.put(camera.getId(), camera);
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

  public void setScreenMode(int screenMode) {
    this.screenMode = screenMode;
  }

  public int getScreenMode() {
    return this.screenMode;
  }

  public SparseArray getCameras() {
    return this.cameras;
  }

  // Page size for each size index; index 16 holds no valid size
  private static final int[] sizeTable = { 1, 4, 6, 9, 12, 16, 20, 25, 30, 36, 49, 64, 6, 8, 10, 10, -1, 12, 13, 17, 21 };
}
