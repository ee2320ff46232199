/*
 * Hashes text with MD5 into a lowercase hex string.
 */
package com.easy.launcher.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

    /**
     * The MD5 digest of the UTF-8 bytes, as 32 lowercase hex characters.
     */
    public static String md5Hash(String text) {
        try {
            // Every Java platform must provide MD5 and UTF-8, so both checked exceptions are not
            // expected here and are rethrown unchecked. A null text throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255, and %02x pads it to two digits, so
                // 10 gives 0a and each byte yields exactly two characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
