package com.samsung.techwin.sdk.connection;

/**
 * Where and as whom a request goes: the server or a camera gateway by host and port (mode 0), or
 * by a DDNS id that the redirect service turns into an address (mode 1).
 */
public class CameraEntry {
    private String userId = "";
    private String password = "";
    private String serverAddress = "";
    private String ip = "";
    private int port = 80;
    private int connectionMode = 0;
    private boolean redirection = false;

    public CameraEntry() {
    }

    public CameraEntry(String userId, String password, String ddnsId) {
        setConnection(userId, password, ddnsId);
    }

    public CameraEntry(String userId, String password, String host, int port) {
        setConnection(userId, password, host, port);
    }

    /** DDNS: the address comes from the redirect service before the first request. */
    public void setConnection(String userId, String password, String ddnsId) {
        this.userId = userId;
        this.password = password;
        this.serverAddress = ddnsId;
        this.connectionMode = 1;
        this.redirection = false;
    }

    public void setConnection(String userId, String password, String host, int port) {
        this.userId = userId;
        this.password = password;
        this.serverAddress = host;
        this.ip = host;
        this.port = port;
        this.connectionMode = 0;
        this.redirection = false;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    /** The requests are signed with the account's password; the server checks it so. */
    public String getAuthKey() {
        return password;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getConnectionMode() {
        return connectionMode;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getUrl(String path) {
        return "http://" + ip + ":" + port + path;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setWebPort(int port) {
        this.port = port;
    }

    public void setRedirected(boolean redirection) {
        this.redirection = redirection;
    }

    public boolean isRedirection() {
        return redirection;
    }
}
