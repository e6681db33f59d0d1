package com.samsung.techwin.sdk.data;

/** One numbered, named entry of a CGI list, such as a preset. */
public class ChannelEntry {
  private int number;
  private String name;

  public int getNumber() {
    return this.number;
  }

  public void setChannelNum(int value) {
    this.number = value;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String value) {
    this.name = value;
  }
}
