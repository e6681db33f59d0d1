/*
 * Encrypts and decrypts strings with AES under a key derived from a caller-supplied key string,
 * and carries the ciphertext as uppercase hex text. encrypt and decrypt each turn the key string's
 * UTF-8 bytes into 16 key bytes through deriveKey, then call the matching AES helper; encrypt
 * hex-encodes the output, and decrypt hex-decodes its input first. Both return "" for empty input
 * or when any step throws, so a failure looks like an empty result.
 */
package com.samsung.ssm.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    /**
     * Null or empty data returns "" before the key is read; a null key with real data throws
     * inside the try and also ends as "" after logging.
     */
    public static String encrypt(String rand_key, String data){
        String s = "";
        if(TextUtils.isEmpty(data))
            return s;
        try{
            byte canon_key[] = deriveKey(rand_key.getBytes("UTF-8"));
            byte enc_data[] = aesEncrypt(canon_key, data.getBytes("UTF-8"));
            s = bytesToHex(enc_data);
        }catch(Exception e){
        	Log.e("MyCrypto","[MyCrypto] encrypt Exception");
            Log.e("MyCrypto",Log.getStackTraceString(e));
        }
        return s;
    }
    /**
     * Emits the high nibble, then the low one. The & 0xf after the shift drops the sign bits of a
     * negative byte: (byte)0xA5 is -91, -91 >> 4 is -6, and -6 & 0xf is 10, which gives "A5".
     */
    private static void appendHexByte(StringBuffer buf, byte b){
        buf.append("0123456789ABCDEF".charAt(b >> 4 & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));
    }
    /**
     * Reads two hex digits per byte, in either case. An odd last digit is dropped by the halved
     * length, and byteValue wraps values above 127, so "FF" becomes -1.
     */
    private static byte[] hexToBytes(String str){
        byte buffer[] = new byte[str.length() / 2];
        for(int i = 0; i < buffer.length; i++)
            buffer[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).byteValue();
        return buffer;
    }
    /**
     * Uses a SHA1PRNG from the "Crypto" provider, seeded with the key bytes, as the randomness for
     * a 128-bit AES KeyGenerator. Both paths return 16 bytes, but encrypt and decrypt only agree
     * when both take the same path.
     */
    private static byte[] deriveKey(byte seed[]) throws NoSuchAlgorithmException,NoSuchProviderException,InvalidKeySpecException,UnsupportedEncodingException {
        KeyGenerator localKeyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom localSecureRandom;
        try {
            localSecureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } catch (NoSuchProviderException e) {
            // Current platforms have no "Crypto" provider: there the key comes from PBKDF2 over the seed.
            PBEKeySpec spec = new PBEKeySpec(new String(seed, "UTF-8").toCharArray(), seed, 1000, 128);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        }
        // Seeding comes before init, so the generator draws its key bytes from the seeded source.
        localSecureRandom.setSeed(seed);
        localKeyGenerator.init(128, localSecureRandom);

        return localKeyGenerator.generateKey().getEncoded();
    }
    private static byte[] aesEncrypt(byte key[], byte input[]) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        // The bare "AES" transformation leaves mode and padding to the provider defaults;
        // aesDecrypt requests the same transformation, which keeps the two sides matched.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, spec);
        return cipher.doFinal(input);
    }
    public static String decrypt(String rand_key, String enc_data){
        String s = "";
        if(TextUtils.isEmpty(enc_data))
            return s;
        try {
            byte canon_key[] = deriveKey(rand_key.getBytes("UTF-8"));
            byte bdec_data[] = aesDecrypt(canon_key, hexToBytes(enc_data));

            s = new String(bdec_data);
        }catch(Exception e){
        	Log.e("MyCrypto","[MyCrypto] decrypt Exception");
            Log.e("MyCrypto",Log.getStackTraceString(e));
        }
        return s;
    }
    /**
     * A null array yields ""; otherwise the output has two characters per byte, so 16 cipher bytes
     * give 32 characters.
     */
    private static String bytesToHex(byte bytes[]){
        if(bytes != null){
            StringBuffer stringbuffer = new StringBuffer(bytes.length * 2);
            for(int i = 0; i < bytes.length; i++)
                appendHexByte(stringbuffer, bytes[i]);
            return stringbuffer.toString();
        }else{
            return "";
        }
    }
    private static byte[] aesDecrypt(byte key[], byte input[])
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, spec);
        return cipher.doFinal(input);
    }
}
