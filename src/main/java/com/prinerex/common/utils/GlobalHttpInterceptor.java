/*
 * Sends a request through the qsbase chain after choosing a host when none is set, adding fixed
 * headers and, unless the style's flag 8 is set, common parameters, then signing styles with flag
 * 1. On the way back it decodes the body with XorCipher when the Encrypt-Control header is "open"
 * and rejects a "400" result. The request style bit field, tested through BitFlags, drives each of
 * these choices. Log text collects in one StringBuilder only while L is enabled, and printLog
 * writes it on success or network error. Per-endpoint timings live in requestStats as one packed
 * long per host plus path.
 */
package com.prinerex.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.qsbase.common.http.Chain;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.http.HttpInterceptor;
import com.garletix.qsbase.common.http.HttpRequest;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.bootstrap.AppEnv;
import app.flags.BitFlags;
import app.util.AesUtil;
import app.util.RequestSigner;
import app.util.ServerUrls;
import app.util.XorCipher;
import app.util2.CacheUtil;
import app.util2.ChannelHelper;
import app.util2.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求拦截器（添加公共参数和请求头，打印日志）
 */
public class GlobalHttpInterceptor implements HttpInterceptor {
    /**
     * The same Gson serves both for logging the field map and for parsing BaseModel in
     * checkExpired.
     */
    public final Gson gson = new Gson();

    @NonNull
    @Override
    public Response onIntercept(@NonNull Chain chain) throws Exception {
        HttpRequest request = chain.getRequest();
        int requestStyle = request.getRequestStyle();

        StringBuilder sb = null;
        // sb also acts as the logging switch: when L is disabled it stays null, so no log text is
        // built and the timing statistics further down are skipped as well.
        if (L.isEnable()) sb = new StringBuilder();
        if (sb != null) {
            sb.append("\n接口方法名：").append(request.getMethodName());
            sb.append("\nRequestType：").append(request.getRequestType());
            sb.append("\nRequestTag：").append(request.getRequestTag());
        }

        // Encrypted styles sync the server time first, so the "t" parameter added below comes from
        // AesUtil.getCorrectedTime() and overwrites any caller value.
        boolean needRegister = BitFlags.hasFlag1(requestStyle);
        if (needRegister) AesUtil.fetchAesKey();
        // A terminal already set by the caller wins; otherwise flag 2 selects the API host, flag 4
        // the pay host and anything else the default host, with flag 2 checked first when both are
        // set.
        if (TextUtils.isEmpty(request.getTerminal())) {
            if (BitFlags.hasFlag2(requestStyle)) {
                request.setTerminal(ServerUrls.getApiHost());
            } else if (BitFlags.hasFlag4(requestStyle)) {
                request.setTerminal(ServerUrls.getPayHost());
            } else {
                request.setTerminal(ServerUrls.getDefaultHost());
            }
        }
        request.addHeader("Content-Type", "application/json");
        request.addHeader("sha", AppEnv.channel);
        request.addHeader("os", "android");
        request.addHeader("bundleId", AppEnv.packageName);

        // Common parameters go into the query map for GET and into the field map for POST; any
        // other method gets only the headers.
        if ("GET".equalsIgnoreCase(request.getRequestType())) {
            if (BitFlags.lacksFlag8(requestStyle)) {
                addCommonParams(request.getQueryMap(), needRegister);
            }

        } else if ("POST".equalsIgnoreCase(request.getRequestType())) {
            if (BitFlags.lacksFlag8(requestStyle)) {
                addCommonParams(request.getFiledMap(), needRegister);
            }
            // The body is logged here, before RequestSigner runs, so the log shows plain
            // fields.
            if (sb != null) sb.append("\nrequest body：").append(gson.toJson(request.getFiledMap()));
        }

        // Signing runs after the common parameters are added, so the maps it sees already contain
        // them.
        if (needRegister) RequestSigner.signRequest(request);

        Response response;
        try {
            Request okRequest = request.createRequest();
            if (sb != null) sb.append("\nurl：").append(okRequest.url().toString());
            response = chain.process(okRequest);
            // A non-2xx response is closed before throwing so its connection is released; the
            // catch logs the message and rethrows the same exception.
            if (!response.isSuccessful()) {
                response.close();
                throw new Exception("response code:" + response.code());
            }
        } catch (Exception e) {
            if (sb != null) printLog(Log.ERROR, requestStyle, sb.append("\nnetwork error：").append(e.getMessage()));
            throw e;
        }

        boolean isResponseEncrypted = isResponseEncrypted(response);
        ResponseBody body = response.body();
        if (body == null) throw new Exception("response body is null!!!");

        long startReadBodyTime = System.currentTimeMillis();
        // bytes() consumes the body stream, which is why a new ResponseBody has to be built
        // further down.
        byte[] bodyData = body.bytes();

        // Locking this instance serialises updates to requestStats across threads. Example: a
        // second call to the same host and path taking 120 ms after a first of 80 ms gives count 2
        // and an average of (80+120)/2 = 100 ms.
        if (sb != null) synchronized (this) {
            long requestTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
            long readBodyTime = System.currentTimeMillis() - startReadBodyTime;
            if (requestStats == null) requestStats = new HashMap<>();
            String key = request.getTerminal() + request.getPath();
            Long valueBase = requestStats.get(key);
            if (valueBase == null) valueBase = 0L;
            long count = getRequestCount(valueBase);
            long requestTotalTime = getNetworkTotal(valueBase);
            long readTotalTime = getReadTotal(valueBase);
            count++;
            requestTotalTime += requestTime;
            readTotalTime += readBodyTime;
            requestStats.put(key, packStats(count, requestTotalTime, readTotalTime));
            sb.append("\n接口响应耗时：").append(requestTime).append("ms");
            sb.append("\n接口响应平均耗时：").append(requestTotalTime / count).append("ms (").append(count).append("次)");
            sb.append("\n读流耗时：").append(readBodyTime).append("ms");
            sb.append("\n读流平均耗时：").append(readTotalTime / count).append("ms (").append(count).append("次)");
        }

        // The length is taken before decoding, so the log reports the size of the body as it was
        // read.
        int contentLength = bodyData.length;
        if (isResponseEncrypted) {
            bodyData = XorCipher.xorWithDefaultKey(bodyData);
        }
        // The check runs on the decoded bytes, because only those parse as BaseModel JSON.
        checkExpired(bodyData);

        body = ResponseBody.create(body.contentType(), bodyData);
        if (sb != null) {
            printLog(Log.INFO, requestStyle, sb.append("\ncontentLength：").append(Formatter.formatFileSize(QsHelper.getApplication(), contentLength)).append('(').append(contentLength).append(')')
                    .append("\n响应体是否加密：").append(isResponseEncrypted)
                    .append("\nresponse body：").append(HttpHelper.formatJson(new String(bodyData))));
        }
        // The rebuilt response keeps status and headers but carries the decoded bytes, so later
        // readers can consume the body again.
        return response.newBuilder().body(body).build();
    }


    /**
     * Each key except "t" only fills a gap and never replaces a caller value; "t" replaces it when
     * needSubmit is true. Empty values, such as an empty user id, are left out.
     */
    public final void addCommonParams(HashMap<String, Object> map, boolean needSubmit) {
        putParam(map, "user_id", UserConfig.getInstance().getUserId(), false);
        putParam(map, "userId", UserConfig.getInstance().getUserId(), false);
        putParam(map, "clientSW", CacheUtil.getVersionName(QsHelper.getApplication()), false);
        putParam(map, "client_type", "app", false);
        putParam(map, "clientType", "app", false);
        putParam(map, "source", "7", false);
        putParam(map, "sys", DeviceInfo.getOsVersion(), false);
        putParam(map, "deviceID", DeviceInfo.getDeviceId(QsHelper.getApplication()), false);
        putParam(map, "cpid", ChannelHelper.getCpid(), false);
        putParam(map, "pageSize", "10", false);//默认每页请求10条数据
        putParam(map, "t", String.valueOf(AesUtil.getCorrectedTime()), needSubmit);
        putParam(map, "language", DeviceInfo.getLocale(QsHelper.getApplication()), false);
        putParam(map, "cpid", ChannelHelper.getCpid(), false);
        putParam(map, "ptype", DeviceInfo.getBuildInfo(), false);
    }

    /**
     * A body that does not parse as BaseModel is let through. A result of "400" clears the AES key
     * and fails the request.
     */
    public final void checkExpired(byte[] bodyData) throws Exception {
        BaseModel baseModel;
        try {
            baseModel = gson.fromJson(new String(bodyData), BaseModel.class);
        } catch (Exception e) {
            baseModel = null;
        }
        if (baseModel != null && "400".equals(baseModel.getResult())) {
            AesUtil.clearKey();
            throw new Exception("url已过期");
        }
    }

    public final boolean isResponseEncrypted(Response response) {
        return "open".equals(response.header("Encrypt-Control"));
    }

    /**
     * Does nothing when the map is null, the key or value is empty, or the key is present and
     * needSubmit is false; with needSubmit true an existing value is overwritten.
     */
    public final void putParam(Map<String, Object> params, String key, String value, boolean needSubmit) {
        if (params == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || !needSubmit && params.containsKey(key)) {
            return;
        }
        params.put(key, value);
    }

    //=====================================日志打印============================================
    public LogcatHandler logcatHandler;
    /**
     * Chunk size for logcat output, since logcat truncates very long entries.
     */
    private final static int STRING_LIMIT = 3000;

    /**
     * Prefixes the encryption note, hands a styled copy to logcatHandler when one is set, and then
     * writes the plain text to logcat, split into chunks if it is long.
     */
    public final void printLog(int logLevel, int requestStyle, StringBuilder sb) {
        boolean isEncrypted = BitFlags.hasFlag1(requestStyle);
        String tip = isEncrypted ? "请求参数已加密" : "请求参数未加密";
        sb.insert(0, tip);
        if (logcatHandler != null) {
            SpannableString span = new SpannableString(sb);
            // The note is green when flag 1 is set and red otherwise, drawn at double size.
            span.setSpan(new ForegroundColorSpan(isEncrypted ? Color.GREEN : Color.RED), 0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(2.0f), 0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            logcatHandler.onHandler(logLevel, span);
        }

        String data = sb.toString();
        int length = data.codePointCount(0, data.length());
        if (length > STRING_LIMIT) {
            sb = new StringBuilder();
            // Walks the text by code point so a surrogate pair is never split between chunks; a
            // chunk is printed once it reaches 3000 chars or at the last code point. Example: 7000
            // BMP characters print as 3000, 3000 and 1000.
            for (int i = 0, offset = 0; i < length; i++) {
                int codepoint = data.codePointAt(offset);
                offset += Character.charCount(codepoint);
                sb.appendCodePoint(codepoint);
                if (sb.length() >= STRING_LIMIT || i == length - 1) {
                    Log.println(logLevel, "GlobalHttpInterceptor", sb.toString());
                    sb.delete(0, sb.length());
                }
            }
        } else {
            Log.println(logLevel, "GlobalHttpInterceptor", data);
        }
    }

    public interface LogcatHandler {

        void onHandler(int level, CharSequence data);
    }

    public void setLogcatHandler(LogcatHandler logcatHandler) {
        this.logcatHandler = logcatHandler;
    }

    //=====================================接口平均耗时统计============================================
    public HashMap<String, Long> requestStats;

    /**
     * Puts the count in bits 48 to 63 and the two millisecond totals in 24-bit fields at bits 24
     * to 47 and 0 to 23, each holding up to 16,777,215. Example: count 2, request 300, read 40
     * gives (2<<48)|(300<<24)|40.
     */
    public final long packStats(long count, long requestTotalTime, long readTotalTime) {
        return (count << 48) | (requestTotalTime << 24) | readTotalTime;
    }

    public final long getReadTotal(long value) {
        return value & (0xffffffl);
    }

    public final long getRequestCount(long value) {
        // The unsigned shift keeps the count non-negative even when its top bit is set.
        return (value & (0xffff000000000000l)) >>> 48;
    }

    public final long getNetworkTotal(long value) {
        return (value & 0xffffff000000L) >>> 24;
    }
}
