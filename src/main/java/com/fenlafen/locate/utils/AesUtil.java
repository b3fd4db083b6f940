/*
 * Encrypts and decrypts strings with AES, building the key by putting the caller's luckKey into a
 * fixed template and exchanging ciphertext as lowercase hex. encryptByAES turns text into hex
 * through bytesToHexString, and decryptByAES reverses it through hexStringToBytes, so both sides
 * must pass the same luckKey.
 */
package com.fenlafen.locate.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    // 密钥模板, "song" 会被替换
    public static String AES_KEY = "_KEYPLACE__song_";

    public static String encryptByAES(String content, String luckKey) throws Exception {
        // The key is the template's default-charset bytes after replacement; AES accepts only 16,
        // 24 or 32 byte keys, so a luckKey that gives any other length makes init throw.
        String keyContent = AES_KEY.replace("song", luckKey);
        // Plain "AES" lets the provider pick its default mode and padding; both methods use the
        // same transformation, so they stay compatible.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyContent.getBytes(), "AES"));
        byte[] result = cipher.doFinal(content.getBytes());
        return bytesToHexString(result);
    }

    public static String decryptByAES(String content, String luckKey) throws Exception {
        String keyContent = AES_KEY.replace("song", luckKey);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyContent.getBytes(), "AES"));
        byte[] result = cipher.doFinal(hexStringToBytes(content));
        return new String(result);
    }

    private static byte[] hexStringToBytes(String hexString) {
        // An odd length cannot form whole bytes and is rejected; characters outside 0-9a-fA-F make
        // Integer.valueOf throw NumberFormatException.
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException("hexString length not valid");
        }

        byte[] buffer = new byte[hexString.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            // Each pair is parsed as 0..255 and narrowed, e.g. "ff" gives 255, which byteValue
            // turns into -1.
            buffer[i] = Integer.valueOf(hexString.substring(2 * i, 2 * (i + 1)), 16).byteValue();
        }

        return buffer;
    }

    private static String bytesToHexString(byte[] buffer) {
        if (buffer == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String result;
        for (byte b : buffer) {
            // Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff" instead of
            // "ffffffff"; 10 becomes "a", which the next step pads to "0a".
            result = Integer.toHexString(0xFF & b);
            if (result.length() < 2) {
                sb.append(0);
            }
            sb.append(result);
        }

        return sb.toString();
    }


}
