package com.samsung.techwin.network;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Resolves host names on a thread of its own, so that a caller can bound the wait. */
final class DnsResolver {
  private static final DnsResolver instance = new DnsResolver();
  private final ExecutorService executor = Executors.newCachedThreadPool();

  static DnsResolver getInstance() {
    return instance;
  }

  Future<InetAddress> resolve(final String host) {
    return this.executor.submit(new Callable<InetAddress>() {
      @Override
      public InetAddress call() throws Exception {
        return InetAddress.getByName(host);
      }
    });
  }
}
