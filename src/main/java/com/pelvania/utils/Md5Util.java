/*
 * Hashes strings with MD5 and returns the digest as lowercase hex. One shared MessageDigest is
 * created when the class loads, and md5 is synchronized because concurrent calls on that instance
 * would mix their state. Each digest byte becomes two hex characters through a nibble lookup in
 * HEX_CHARS.
 */
package com.pelvania.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static MessageDigest digest = null;
    /**
     * Set to false when the platform lacks MD5; md5 itself does not read this flag.
     */
    private static boolean md5Available = true;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            md5Available = false;
            e.printStackTrace();
        }
    }

    public synchronized static String md5(String str) {
        // A null or empty string is returned unchanged instead of being hashed.
        if (TextUtils.isEmpty(str) == false) {
            // Uses the default charset, and digest() resets the shared instance for the next call.
            byte[] bytes = digest.digest(str.getBytes());
            return toHex(bytes);
        }
        return str;
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int start, int len) {
        // Two characters per byte, so a 16-byte MD5 digest gives 32 characters.
        StringBuffer hex = new StringBuffer(2 * len);
        int end = start + len;
        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], hex);
        }
        return hex.toString();
    }

    private static void appendHexByte(byte b, StringBuffer hex) {
        // Lookup based on the top 4 bits of the byte
        int value = (b & 0xF0) >> 4;
        char h = HEX_CHARS[value];

        // Lookup based on the bottom 4 bits of the byte
        value = (b & 0x0F);
        char l = HEX_CHARS[value];

        hex.append(h);
        hex.append(l);
    }

    private final static byte[] UPPER_HEX_BYTES = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Lowercase table used by appendHexByte; for example, byte 0x3C maps to '3' then 'c'.
     */
    private static char HEX_CHARS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

}
