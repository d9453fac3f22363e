/*
 * Encodes bytes as single-line Base64, using NO_WRAP so no line breaks are added; null input gives
 * an empty string.
 */
package app.util2;

import android.util.Base64;

/**
 * 把图片等字节编码成 Base64 文字，供上传。
 */
public class EncodeUtil {

    public static String encode(byte[] bytes) {
        if (bytes == null) return "";
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] bytes) { return encode(bytes); }
}
