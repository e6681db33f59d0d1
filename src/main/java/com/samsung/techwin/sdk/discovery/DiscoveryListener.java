package com.samsung.techwin.sdk.discovery;

/** Hears each device the discovery finds, on the UI thread. */
public interface DiscoveryListener {
    void onDiscovered(DeviceInfo result);
}
