/*
 * Holds one process-wide key and one clock offset in static fields. fetchAesKey fills them with a
 * blocking OkHttp call, encryptBytes and encryptString read the key, and clearKey empties it so
 * the next fetchAesKey asks again. When no key is held, encryption returns the data unchanged, so
 * a caller that needs ciphertext must check hasKey first. The key is read and written under the
 * class lock; timeOffset is written inside fetchAesKey and read without the lock.
 */
package app.util;

import android.util.Base64;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util2.DeviceInfo;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求加密的密钥：第一次需要时向服务器取（/mobile.php/Index/verify，按设备号发放），参数用它做 AES 加密；
 * 同时记下服务器时间与本地时间之差，请求里的时间 t 用服务器时间。服务器答 400 时密钥作废，下次重取。
 */
public class AesUtil {

    private static String key;
    /**
     * Server time minus local time at the moment of the fetch; it stays 0 until a reply carries a
     * time.
     */
    private static long timeOffset;

    public static synchronized void fetchAesKey() {
        // Concurrent callers wait on the lock, and those that come after a success return here
        // without a second request.
        if (key != null) return;
        try {
            FormBody body = new FormBody.Builder()
                    .add("deviceID", DeviceInfo.getDeviceId(QsHelper.getApplication()))
                    .build();
            Request request = new Request.Builder()
                    .url(ServerUrls.getDefaultHost() + "/mobile.php/Index/verify")
                    .post(body)
                    .build();
            // execute() blocks until the reply arrives, so this must not run on Android's main
            // thread, which forbids network calls.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // The reply may nest its fields under an object "data" or put them at the top
                // level; without such an object the top level is used.
                JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : json;
                // The key is looked up in data first, then at the top level; if neither has it, k
                // is null and the old null key stays.
                JsonElement k = data.has("key") ? data.get("key") : json.get("key");
                if (k != null && !k.isJsonNull()) key = k.getAsString();
                // Example: a server time of 1,000,500 received at a local 1,000,000 gives an
                // offset of 500.
                if (data.has("time")) timeOffset = data.get("time").getAsLong() - System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Any failure is only logged: key stays null, hasKey stays false and encryption passes
            // data through until a later fetch works.
            L.e("AesUtil", "fetch key failed: " + e.getMessage());
        }
    }

    public static synchronized boolean hasKey() {
        return key != null;
    }

    public static synchronized void clearKey() {
        key = null;
    }

    /** The local time corrected to the server's, in milliseconds. */
    public static long getCorrectedTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    /** AES/ECB/PKCS5 with the fetched key; the input as it is when no key could be had. */
    public static byte[] encryptBytes(byte[] data) {
        String k;
        synchronized (AesUtil.class) {
            // The key is copied under the lock and the cipher work runs outside it, so one slow
            // encryption does not block fetchAesKey or clearKey.
            k = key;
        }
        if (k == null) return data;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The UTF-8 bytes of the key string are used as the AES key, so they must come to 16,
            // 24 or 32 bytes; any other length makes init throw, and that surfaces as an
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptString(String text) {
        // NO_WRAP keeps the Base64 on one line; without a key this is just the Base64 of the plain
        // UTF-8 text.
        return Base64.encodeToString(encryptBytes(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
