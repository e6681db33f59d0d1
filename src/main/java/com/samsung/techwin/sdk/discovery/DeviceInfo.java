package com.samsung.techwin.sdk.discovery;

/** A device that answered the discovery: its address, web port and MAC address. */
public class DeviceInfo {
    private final String ipAddress;
    private final int port;
    private final String macAddress;

    public DeviceInfo(String ipAddress, int port, String macAddress) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
