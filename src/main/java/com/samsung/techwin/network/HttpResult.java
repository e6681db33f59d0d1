package com.samsung.techwin.network;

/** A camera CGI answer: 0 and the body, or an error code. */
class HttpResult {
  int code = -1000000;
  String body;

  void set(int code, String body) {
    this.code = code;
    this.body = body;
  }
}
