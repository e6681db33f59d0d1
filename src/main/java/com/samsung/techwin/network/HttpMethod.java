package com.samsung.techwin.network;

/** The HTTP methods WebController sends. */
enum HttpMethod {
  GET, POST, PUT, DELETE
}
