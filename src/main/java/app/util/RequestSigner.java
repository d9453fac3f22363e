/*
 * Signs and encrypts HTTP request parameters before sending: signRequest picks the query map for
 * GET and the field map otherwise, then replaces its contents with a single "p" entry.
 * buildSignedParams drops empty keys and null values, sorts the remaining keys and joins them as
 * key=value pairs. It hashes that string with the key from SignKeyProvider, then adds the key run
 * through AesUtil.encryptBytes and Base64, and the Base64 sign. Finally the whole map is written
 * as JSON and passed through AesUtil.encryptString. The map passed in is changed in place at each
 * step.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garletix.qsbase.common.http.HttpRequest;
import com.garletix.qsbase.common.log.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestSigner {
    public static void signRequest(HttpRequest request) {
        if ("GET".equalsIgnoreCase(request.getRequestType())) {
            HashMap<String, Object> queryMap = request.getQueryMap();
            String url_final = buildSignedParams(queryMap);
            // Only the GET value is URI-encoded, as it goes into the query string; the field value
            // is stored as is.
            url_final = Uri.encode(url_final);
            L.i("EncryptionHelper", "encryption... after url encode:" + url_final);
            queryMap.clear();
            queryMap.put("p", url_final);
        } else {
            HashMap<String, Object> filedMap = request.getFiledMap();
            String url_final = buildSignedParams(filedMap);
            filedMap.clear();
            filedMap.put("p", url_final);
        }
    }

    public static void removeEmptyEntries(Map<String, Object> params) {
        int size = params.size();
        // Keys are copied to an array first so removing entries while looping does not throw
        // ConcurrentModificationException.
        String[] keys = params.keySet()
                              .toArray(new String[size]);
        for (String key : keys) {
            if (TextUtils.isEmpty(key) || params.get(key) == null) {
                params.remove(key);
            }
        }
    }

    public static String buildSignedParams(Map<String, Object> paramList) {
        if (paramList == null || paramList.isEmpty()) {
            if (L.isEnable()) L.e("EncryptionHelper", "encryption... params is empty");
            return null;
        }
        removeEmptyEntries(paramList);
        if (paramList.isEmpty()) {
            if (L.isEnable()) L.e("EncryptionHelper", "encryption... after filter empty key value, params is empty");
            return null;
        }
        List<String> listParams = new ArrayList<>(paramList.keySet());
        byte[] key_seed = SignKeyProvider.getSignKey();
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... key length：" + key_seed.length);
        byte[] key_encrypted = AesUtil.encryptBytes(key_seed);
        String encode_key2 = Base64.encodeToString(key_encrypted, Base64.NO_WRAP);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... encode_key2：" + encode_key2);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... 排序参数(前)：" + listParams.toString());
        // Natural String order is case-sensitive, so b, A, a sort to A, a, b.
        Collections.sort(listParams);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... 排序参数(后)：" + listParams.toString());
        StringBuilder field_vals = new StringBuilder();
        for (int i = 0, size = listParams.size(); i < size; i++) {
            String key = listParams.get(i);
            if (i != 0) field_vals.append("&");
            // {"b":2,"a":int[]{1,2}} joins to a=[1,2]&b=2.
            field_vals.append(key).append("=").append(toParamString(paramList.get(key)));
        }
        String fields_vals = field_vals.toString();
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... field_vals：" + fields_vals);
        String hashSecret = SignKeyProvider.hashWithKey(fields_vals, key_seed);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... hashSecret：" + hashSecret);
        String sign = Base64.encodeToString(hashSecret.getBytes(), Base64.NO_WRAP);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... sign：" + sign);
        // encode_key2 and sign are added after hashing, so they are not part of the signed string.
        paramList.put("encode_key2", encode_key2);
        paramList.put("sign", sign);
        Gson gson = new GsonBuilder().disableHtmlEscaping()
                                     .create();
        String json = gson.toJson(paramList);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... json：" + json);
        String encryptJson = AesUtil.encryptString(json);
        if (L.isEnable()) L.i("EncryptionHelper", "encryption... encryptJson：" + encryptJson);
        return encryptJson;
    }

    public static String toParamString(Object value) {
        // Arrays are written as JSON, and every other value, null included, goes through
        // String.valueOf.
        if (value != null && value.getClass().isArray()) {
            Gson gson = new Gson();
            return gson.toJson(value);
        }
        return String.valueOf(value);
    }
}
