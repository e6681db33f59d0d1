/*
 * Discovers devices by sending one UDP request and collecting answers for a fixed window. start
 * runs a SendTask on a new thread; send turns each answer into a DeviceInfo through parse and
 * posts every complete one to the main thread for the listener. The volatile stopped flag is
 * shared by the caller, the scan thread and the posted runnables, so stop ends the receive loop
 * and also drops results posted but not yet delivered.
 */
package com.samsung.techwin.sender;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.techwin.sdk.discovery.DeviceInfo;
import com.samsung.techwin.sdk.discovery.DiscoveryListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Finds devices on the local network: one UDP request "DISCOVER" to the discovery port, then
 * answers "ip=<address>;port=<web port>;mac=<MAC>" until the scan time ends. The request goes to
 * the broadcast address unless the setting ssm.discovery.address names another.
 */
public class Sender {
    static final int DISCOVERY_PORT = 7711;
    private static final int SCAN_MILLIS = 2000;

    boolean sending = false;
    private volatile boolean stopped = false;
    private DiscoveryListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(DiscoveryListener listener) {
        this.listener = listener;
    }

    /** Scans on a thread of its own; a scan still under way goes on beside the new one. */
    public void start() {
        // Cleared before the thread starts, so an earlier stop does not end the new scan at once.
        stopped = false;
        new Thread(new SendTask(this)).start();
    }

    public void stop() {
        stopped = true;
    }

    void send() throws Exception {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setBroadcast(true);
            // The 200 ms receive timeout keeps the loop re-checking stopped and the 2000 ms
            // deadline instead of blocking on a silent network.
            socket.setSoTimeout(200);
            byte[] request = "DISCOVER".getBytes("US-ASCII");
            InetAddress target = InetAddress.getByName(System.getProperty("ssm.discovery.address", "255.255.255.255"));
            socket.send(new DatagramPacket(request, request.length, target, DISCOVERY_PORT));
            long end = System.currentTimeMillis() + SCAN_MILLIS;
            byte[] buffer = new byte[512];
            while (!stopped && System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // The buffer is reused, so only the received length is decoded; an answer longer
                // than 512 bytes arrives cut off.
                final DeviceInfo device = parse(new String(packet.getData(), 0, packet.getLength(), "US-ASCII"));
                if (device != null && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because stop or setListener may
                            // have run after the post.
                            if (!stopped && listener != null)
                                listener.onDiscovered(device);
                        }
                    });
                }
            }
        } finally {
            socket.close();
        }
    }

    static DeviceInfo parse(String answer) {
        String ip = null, mac = null;
        int port = -1;
        for (String field : answer.trim().split(";")) {
            String[] pair = field.split("=", 2);
            if (pair.length != 2)
                continue;
            if ("ip".equals(pair[0])) ip = pair[1];
            else if ("mac".equals(pair[0])) mac = pair[1];
            else if ("port".equals(pair[0])) {
                try {
                    port = Integer.parseInt(pair[1]);
                } catch (NumberFormatException e) {
                    Log.e("Sender", "[parse] bad port : " + pair[1]);
                }
            }
        }
        return (ip == null || mac == null || port < 0) ? null : new DeviceInfo(ip, port, mac);
    }
}
