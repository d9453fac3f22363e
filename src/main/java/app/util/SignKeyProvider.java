/*
 * Two static helpers with no shared state besides one SecureRandom. getSignKey makes a new 16-byte
 * seed, and hashWithKey makes an HMAC-SHA256 of a string under a given key. A caller passes the
 * seed from the first into the second.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：每次请求一个随机种子，参数串用它做 HMAC-SHA256，十六进制小写。
 */
public class SignKeyProvider {

    /**
     * One generator is kept for the class; SecureRandom may be used from several threads at once.
     */
    private static final SecureRandom random = new SecureRandom();

    public static byte[] getSignKey() {
        // A fresh 16-byte array each call, so no two calls share a seed buffer.
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        return seed;
    }

    public static String hashWithKey(String text, byte[] key) {
        try {
            // A new Mac per call, because Mac objects are not meant to be shared between threads.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] hash = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            // The & 0xf drops the sign, so byte -1 gives "ff"; 32 hash bytes give 64 lowercase hex
            // characters.
            for (byte b : hash) sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            return sb.toString();
        } catch (Exception e) {
            // An empty key or a null text also lands here and comes out wrapped in
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
