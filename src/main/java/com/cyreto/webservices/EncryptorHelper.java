package com.cyreto.webservices;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of request bodies and passwords. The key is the key string's UTF-8
 * bytes, zero-padded or cut to 16 bytes. The cipher text is carried as Base64, and stringToHex
 * turns that text into lowercase hex for the form field.
 */
public class EncryptorHelper {

    public static String AESEncryptString(String text, String key) {
        return Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String stringToHex(String text) {
        return Utils.byteArrayToHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Undoes stringToHex, then AESEncryptString. */
    public static String decrypt(String hex, String key) {
        byte[] base64 = new byte[hex.length() / 2];
        for (int i = 0; i < base64.length; i++) {
            base64[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(base64)),
                StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(
                    Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
