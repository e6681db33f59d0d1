/*
 * Carries the connection details of one stream to StreamOpenTask, which takes the token path when
 * the token is non-null and the address-and-port path otherwise. A token request leaves address
 * and port unset, and an address request leaves the token null. The server host can be swapped for
 * a redirect address after construction.
 */
package com.samsung.techwin.core.stream;

/**
 * Where one stream comes from: the server, then the gateway by address and port or by its
 * streaming token, and the video and audio channels of the camera.
 */
public class StreamRequest
{
  private final String serverHost;
  private final int serverPort;
  private String address;
  private String token;
  private int port;
  private final int videoChannel;
  private final int audioChannel;
  private final boolean mobile;
  private final int profile;
  private final boolean playback;
  private boolean multiView;
  private String redirectIp;
  private boolean redirected;

  public StreamRequest(String serverHost, int serverPort, String address, int port, int videoChannel, int audioChannel,
      boolean mobile, int profile, boolean playback) {
    // Chains to the token constructor with a null token, so getToken returns null and the stream
    // opens by address and port.
    this(serverHost, serverPort, (String) null, videoChannel, audioChannel, mobile, profile, playback);
    this.address = address;
    this.port = port;
  }

  public StreamRequest(String serverHost, int serverPort, String token, int videoChannel, int audioChannel,
      boolean mobile, int profile, boolean playback) {
    this.serverHost = serverHost;
    this.serverPort = serverPort;
    this.token = token;
    this.videoChannel = videoChannel;
    this.audioChannel = audioChannel;
    this.mobile = mobile;
    this.profile = profile;
    this.playback = playback;
  }

  /**
   * The redirect takes effect only after both setRedirectIp and setRedirected(true). The original
   * host is kept, and clearing redirected brings it back.
   */
  public String getServerHost() { return this.redirected ? this.redirectIp : this.serverHost; }
  public int getServerPort() { return this.serverPort; }
  public String getAddress() { return this.address; }
  public String getToken() { return this.token; }
  public int getPort() { return this.port; }
  public int getVideoChannel() { return this.videoChannel; }
  public void setPort(int port) { this.port = port; }
  public void setMultiView(boolean multiView) { this.multiView = multiView; }
  public void setRedirectIp(String redirectIp) { this.redirectIp = redirectIp; }
  public void setRedirected(boolean redirected) { this.redirected = redirected; }
}
