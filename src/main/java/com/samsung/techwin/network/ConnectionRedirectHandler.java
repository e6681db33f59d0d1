package com.samsung.techwin.network;

import java.net.URI;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/** Follows a camera's redirect and remembers where it led, so that HttpController may retry there. */
class ConnectionRedirectHandler extends DefaultRedirectHandler {
  private final HttpController controller;

  ConnectionRedirectHandler(HttpController controller) {
    this.controller = controller;
  }

  @Override
  public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
    URI uri = super.getLocationURI(response, context);
    this.controller.redirectUri = uri;
    return uri;
  }
}
