/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 * Every other method is an alias of hash.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名与密码摘要：MD5，32 位小写十六进制。
 */
public class UrlHasher {

    public static String hash(String text) {
        // A null input is hashed as the empty string instead of throwing.
        if (text == null) text = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first. The & 0xf masks the sign
                // extension of negative bytes, so byte 0xAB gives 10 then 11, which is "ab".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are always present on the platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    public static String GetMD5Code(String text) { return hash(text); }

    public static String encode(String password) { return hash(password); }

    public static String encrypt(String password) { return hash(password); }
}
