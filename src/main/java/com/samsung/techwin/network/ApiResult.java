package com.samsung.techwin.network;

/** The answer to one request: its request code, the parsed data and the raw body. */
public class ApiResult {
  private int requestType;
  private Object data;
  private String body;
  private boolean hasData;

  public void setRequestCode(int requestCode) {
    this.requestType = requestCode;
  }

  public int getRequestType() {
    return this.requestType;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public Object getData() {
    return this.data;
  }

  public Object getResult() {
    return this.data;
  }

  public void setRawString(String body) {
    this.body = body;
  }

  public String getBody() {
    return this.body;
  }

  public void setHasData(boolean hasData) {
    this.hasData = hasData;
  }
}
