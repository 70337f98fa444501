/*
 * Converts a byte array to lowercase hexadecimal text, two digits per byte with the high nibble
 * first, so {0x1F, (byte) 0xA0} becomes "1fa0".
 */
package com.cyreto.webservices;

public class Utils {

    /** Lowercase hex of the bytes; null gives null. */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
