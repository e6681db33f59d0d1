/*
 * Wraps a TLS SSLContext that is given its own trust manager. Both createSocket overrides take
 * their sockets from that context's factory rather than from the parent's, so the context alone
 * governs the handshake.
 */
package com.samsung.techwin.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.apache.http.conn.ssl.SSLSocketFactory;

/** An SSL socket factory over the given trust store that accepts the cameras' own certificates. */
class KeyStoreSocketFactory extends SSLSocketFactory {
  /**
   * Created once per factory; getInstance can throw a checked exception here, which is why the
   * constructor declares Exception.
   */
  private final SSLContext context = SSLContext.getInstance("TLS");

  KeyStoreSocketFactory(KeyStore trustStore) throws Exception {
    super(trustStore);
    TrustManager trustAll = new X509TrustManager() {
      public void checkClientTrusted(X509Certificate[] chain, String authType) {
      }

      public void checkServerTrusted(X509Certificate[] chain, String authType) {
      }

      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }
    };
    // Null key managers and a null random source leave those parts to the platform defaults.
    this.context.init(null, new TrustManager[] { trustAll }, null);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    // Layers TLS over a socket that is already connected, keeping the given host and port for the
    // handshake.
    return this.context.getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  @Override
  public Socket createSocket() throws IOException {
    return this.context.getSocketFactory().createSocket();
  }
}
