/*
 * Network helpers: an int parser with a fallback, and a local IPv4 lookup that asks the Wi-Fi
 * service when Wi-Fi is connected and otherwise scans network interfaces.
 */
package com.samsung.techwin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtil
{
  /**
   * Null, non-numeric text and values outside int range all throw NumberFormatException and yield
   * defaultValue.
   */
  public static int parseIntOrDefault(String s, int defaultValue)
  {
    int retVal = 0;
    try {
      retVal = Integer.parseInt(s);
    } catch (NumberFormatException e) {
      retVal = defaultValue;
    }
    return retVal;
  }

  public static String getLocalIp(Context context) {
    // Returned when no address is found or when any step throws.
    String retVal = "127.0.0.1";
    try {
      if (isWifiConnected(context)) {
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        if (wifiInfo != null) {
          // formatIpAddress turns the int address into dotted text.
          retVal = Formatter.formatIpAddress(wifiInfo.getIpAddress());
          Log.i("Utils", "[getLocalIp] Address(WiFi) : " + retVal);
        } else {
          Log.e("Utils", "[getLocalIP] WifiInfo is null!!");
        }
      } else {
        Enumeration en = NetworkInterface.getNetworkInterfaces();
        // Returns the first non-loopback IPv4 address in enumeration order; IPv6 and loopback
        // entries are skipped.
        while ((en != null) && (en.hasMoreElements())) {
          NetworkInterface intf = (NetworkInterface)en.nextElement();
          Enumeration enumIpAddr = intf.getInetAddresses();
          while (enumIpAddr.hasMoreElements()) {
            InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();

            if ((inetAddress.isLoopbackAddress()) || (!(inetAddress instanceof Inet4Address)))
              continue;
            retVal = inetAddress.getHostAddress();

            Log.i("Utils", "[getLocalIp] Address(3G/4G) : " + retVal);
            return retVal;
          }
        }
      }
    } catch (Exception e) {
      Log.e("Utils", Log.getStackTraceString(e));
    }

    return retVal;
  }

  public static boolean isWifiConnected(Context context) {
    // It returns false when no Wi-Fi network info exists.
    NetworkInfo activeNetwork = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    // A Wi-Fi network that exists but is not connected also gives false.
    return activeNetwork != null ? activeNetwork.isConnected() : false;
  }
}
