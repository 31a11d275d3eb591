/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters, or an empty string if anything throws, a null input included.
 */
package com.branevel.mine.MinePresenter;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Utils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String getMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking after the shift drops sign extension: byte 0xFF gives index 15 for both
                // halves, so it prints as FF.
                sb.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
