package com.samsung.techwin.sdk.data;

/** A group of ints (CGI), such as the overlap numbers of a day; the last group given stands. */
public class IntGroupList {
  private int[] values;

  public int[] getValues() {
    return this.values;
  }

  public void addGroup(int[] value) {
    this.values = value;
  }
}
