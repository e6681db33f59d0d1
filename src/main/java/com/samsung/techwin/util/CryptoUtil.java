/*
 * String helpers for a keyed hash and for number conversion. hmacSha256 signs UTF-8 text with a
 * UTF-8 key and renders the result as lowercase hex; hexDotsToDecimal converts a dotted list of
 * decimal blocks by way of hex.
 */
package com.samsung.techwin.util;

import android.util.Log;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil
{
  // Turns a dotted string of decimal blocks into one decimal number via their joined hex form
  public static String hexDotsToDecimal(String str)
  {
    String retVal = "";
    String[] strArray = str.split("\\.");
    StringBuffer stringToDecimal = new StringBuffer();
    for (String oneBlock : strArray) {
      String data = toPaddedHex(oneBlock);
      stringToDecimal.append(data);
    }
    retVal = hexToDecimal(stringToDecimal.toString());
    return retVal;
  }

  public static String hmacSha256(String message, String key) {
    // Stays empty if any step throws, for example with a null key or message.
    String retVal = "";
    try
    {
      Mac mac = Mac.getInstance("HmacSHA256");
      SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
      mac.init(secret_key);
      retVal = toHex(mac.doFinal(message.getBytes("UTF-8")));
    } catch (Exception e) {
      Log.e("MyCrypto", "[encryptByHmacSHA256] Exception");
      Log.e("MyCrypto", Log.getStackTraceString(e));
    }
    return retVal;
  }

  private static String toHex(byte[] bytes) {
    StringBuffer retVal = new StringBuffer();

    if (bytes != null) {
      retVal = new StringBuffer(2 * bytes.length);
      for (int i = 0; i < bytes.length; ++i) {
        appendHexByte(retVal, bytes[i]);
      }
      String str = retVal.toString();
      return str;
    }
    return "";
  } 
  private static void appendHexByte(StringBuffer hex, byte b) {
    String hexdigit = "0123456789abcdef";
    // Masking after the shift drops sign extension: byte -1 gives 15 and 15, so "ff".
    hex.append(hexdigit.charAt(b >> 4 & 0xF)).append(hexdigit.charAt(b & 0xF));
  }

  private static String toPaddedHex(String s)
  {
    String hexString = Long.toHexString(Long.parseLong(s)).toUpperCase();
    while (hexString.length() < 2) hexString = "0" + hexString;
    return hexString;
  }

  private static String hexToDecimal(String hex)
  {
    return String.valueOf(Long.parseLong(hex, 16));
  }
}
