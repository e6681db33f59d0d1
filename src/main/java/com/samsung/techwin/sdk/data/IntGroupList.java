package com.samsung.techwin.sdk.data;

import java.util.ArrayList;

/** Groups of ints (CGI), such as the overlaps of a day. */
public class IntGroupList {
  private final ArrayList<int[]> values = new ArrayList<int[]>();

  public void addGroup(int[] group) {
    if (group != null)
      this.values.add(group);
  }

  public ArrayList<int[]> getValues() {
    return this.values;
  }
}
