/*
 * Converts config-file text between plain form and Base64-wrapped DES/CBC/PKCS5Padding ciphertext.
 * readText passes JSON through and decrypts anything else with the built-in default key, while
 * encode goes the other way through encryptDefault. decode, decodeText and encodeText are aliases
 * of these two paths. Both directions share the static iv, so changing it makes earlier encrypted
 * text unreadable.
 */
package app.util2;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TextReader {
    public static byte[] iv = new byte[]{(byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8};

    /**
     * The text of a config file of a level: plain JSON as it stands, else the encrypted form,
     * decrypted with the default key.
     */
    public static String readText(String text) {
        if (text == null) return null;
        String trimmed = text.trim();
        // A leading { or [ after trimming is taken as JSON and returned trimmed, without
        // decryption.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) return trimmed;
        return decryptDefault(trimmed);
    }

    public static String decodeText(String text) {
        return decode(text);
    }

    public static String encodeText(String text) {
        return encode(text);
    }

    public static String decode(String text) {
        return readText(text);
    }

    /** The text in the encrypted form that decode reads. */
    public static String encode(String text) {
        return encryptDefault(text);
    }

    /**
     * Any decryption error, such as bad Base64, a wrong key or bad padding, is printed and turned
     * into an empty string rather than null.
     */
    public static String decryptDefault(String text) {
        try {
            return decrypt(text, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String text, String key) throws Exception {
        byte[] result = Base64.decode(text.getBytes(), Base64.DEFAULT);

        // ---解密的模式是 DES/CBC/PKCS5Padding ，当然 ，加密的模式=解密的模式---
        IvParameterSpec iv1 = new IvParameterSpec(iv);
        // The key string's bytes in the platform charset become the DES key, so encrypt and
        // decrypt must be given the same string.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher_txt = Cipher.getInstance("DES/CBC/PKCS5Padding");   // 解密的模式
        cipher_txt.init(Cipher.DECRYPT_MODE, keySpec, iv1);           // 使用DES算法时，IV 长度是 8 个字节

        byte[] decryptedData = cipher_txt.doFinal(result);
        // The plaintext is rebuilt with the platform default charset, which must match the one
        // encrypt used for text.getBytes().
        return new String(decryptedData);
    }
    public static String encryptDefault(String text) {
        try {
            return encrypt(text, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String text, String key) throws Exception {
        IvParameterSpec iv1 = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher_txt = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher_txt.init(Cipher.ENCRYPT_MODE, keySpec, iv1);
        byte[] encryptedData = cipher_txt.doFinal(text.getBytes());
        // Base64.DEFAULT wraps long output into lines and ends it with a line break, which
        // readText's trim removes before decoding.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }
}
