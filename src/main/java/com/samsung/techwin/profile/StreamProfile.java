/*
 * Holds one device's connection settings, namely address, ports, a WAN address and DDNS fields,
 * which are set one by one through setters and read back through getters.
 */
package com.samsung.techwin.profile;

/**
 * Plain holder. Address, alias and WAN address start as empty strings, the DDNS id stays null
 * until set, and the int fields start at 0.
 */
public class StreamProfile
{
  private int uid;
  private String address = "";
  private String alias = "";
  private int port;
  private boolean ddnsActive;
  private String ddnsId;
  private int rtspPort;
  private int ddnsStatus;
  private String wanAddress = "";

  public void setUid(int uid) {
    this.uid = uid;
  }

  /**
   * Stores the value as given; null is kept, so getAddress can return null even though the field
   * starts empty.
   */
  public void setAddress(String address) {
    this.address = address;
  }

  public void setDdnsActive(boolean ddnsActive) {
    this.ddnsActive = ddnsActive;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setWanAddress(String wanAddress) {
    this.wanAddress = wanAddress;
  }

  public void setDdnsId(String ddnsId) {
    this.ddnsId = ddnsId;
  }

  public void setRtspPort(int rtspPort) {
    this.rtspPort = rtspPort;
  }

  public void setDdnsStatus(int ddnsStatus) {
    this.ddnsStatus = ddnsStatus;
  }

  public int getUid() {
    return this.uid;
  }

  public String getAddress() {
    return this.address;
  }

  public boolean isDdnsActive() {
    return this.ddnsActive;
  }

  public int getPort() {
    return this.port;
  }

  public String getDdnsId() {
    return this.ddnsId;
  }

  public int getRtspPort() {
    return this.rtspPort;
  }

  public String getWanAddress() {
    return this.wanAddress;
  }

  /**
   * Writes one value to both alias and address; the two stay equal only until setAddress is
   * called.
   */
  public void setAddressAndAlias(String value) {
    this.alias = value;
    this.address = value;
  }
}
