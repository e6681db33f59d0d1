package com.samsung.techwin.profile;

/**
 * Plain holder. Address, alias and title start as empty strings, token stays null until set, and
 * the int fields start at 0.
 */
public class StreamProfile
{
  private int streamType;
  private String address = "";
  private String alias = "";
  private int port;
  private boolean enabled;
  private String token;
  private int bufferSize;
  private int retryCount;
  private String title = "";

  public void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setBufferSize(int bufferSize) {
    this.bufferSize = bufferSize;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public int getStreamType() {
    return this.streamType;
  }

  public String getAddress() {
    return this.address;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public int getPort() {
    return this.port;
  }

  public String getToken() {
    return this.token;
  }

  public int getBufferSize() {
    return this.bufferSize;
  }

  public String getTitle() {
    return this.title;
  }

  /**
   * Sets alias and address to the same value. setAddress alone leaves alias unchanged.
   */
  public void setAddressAndAlias(String value) {
    this.alias = value;
    this.address = value;
  }
}
