/*
 * Hashes text with SHA-1 and renders the digest as a lower-case hex string, using a fixed digit
 * table.
 */
package com.dallero.mopub.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Utils() {
    }

    /**
     * The SHA-1 of the string's UTF-8 bytes as 40 lower-case hex digits.
     */
    public static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            // SHA-1 yields 20 bytes, and each byte becomes two characters, giving 40.
            char[] hex = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                // Java bytes are signed, so the mask drops sign-extended bits. For example, byte
                // 0xA3 becomes 'a' followed by '3'.
                hex[2 * i] = HEX[(hash[i] >> 4) & 0x0f];
                hex[2 * i + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-1.
            throw new IllegalStateException(e);
        }
    }
}
