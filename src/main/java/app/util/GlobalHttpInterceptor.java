/*
 * Intercepts every HTTP request made through the library chain to fill in the host, shared headers
 * and common parameters, and to sign encrypted requests, then post-processes the response body. On
 * the way back it reads the whole body into memory, gunzips it when Content-Encoding is gzip,
 * XOR-decodes it when Encrypt-Control is open, checks it for an expired-key result and rebuilds
 * the response around the decoded bytes. When logging or debug mode is on, a StringBuilder
 * collects request details, timings and sizes. Per-URL running averages are kept in a packed-long
 * map guarded by this instance's lock.
 */
package app.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.qsbase.common.debug.DebugHelper;
import com.garletix.qsbase.common.debug.LogItem;
import com.garletix.qsbase.common.http.Chain;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.http.HttpInterceptor;
import com.garletix.qsbase.common.http.HttpRequest;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.flags.BitFlags;
import app.bootstrap.AppEnv;
import app.util2.CacheUtil;
import app.util2.ChannelHelper;
import app.util2.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GlobalHttpInterceptor implements HttpInterceptor {
    /**
     * Shared by the request-body log and by checkUrlExpired, which parses each decoded response
     * into BaseModel.
     */
    public final Gson gson = new Gson();

    @NonNull
    @Override
    public Response onIntercept(@NonNull Chain chain) throws Exception {
        HttpRequest httpRequest = chain.getRequest();
        int requestStyle = httpRequest.getRequestStyle();

        // Stays null unless logging or debug is on; every later log, timing and statistics step
        // checks it, so none of that work runs when both are off.
        StringBuilder logBuilder = null;
        if (L.isEnable() || QsHelper.isDebug()) {
            logBuilder = new StringBuilder();
            logBuilder.append("\n接口方法名：").append(httpRequest.getMethodName())
                    .append("\nRequestType：").append(httpRequest.getRequestType())
                    .append("\nRequestTag：").append(httpRequest.getRequestTag());
        }
        // Flag 1 of the request style marks an encrypted request: it turns on signing below and
        // makes the timestamp parameter overwrite any caller value; without it both stay off.
        boolean isEncryToService = true, isEncryReq = false;
        if (BitFlags.hasFlag1(requestStyle)) {
            isEncryReq = true;
            // The AES key is fetched here, before the parameters are built and the request is
            // signed further down.
            AesUtil.fetchAesKey();
        } else {
            isEncryToService = false;
        }
        // A host set by the caller is kept; otherwise flag 2 picks the API host, flag 4 the pay
        // host, and anything else the default host, with flag 2 winning when both are set.
        if (TextUtils.isEmpty(httpRequest.getTerminal())) {
            if (BitFlags.hasFlag2(requestStyle)) {
                httpRequest.setTerminal(ServerUrls.getApiHost());
            } else if (BitFlags.hasFlag4(requestStyle)) {
                httpRequest.setTerminal(ServerUrls.getPayHost());
            } else {
                httpRequest.setTerminal(ServerUrls.getDefaultHost());
            }
        }

        httpRequest.addHeader("Content-Type", "application/json");
        httpRequest.addHeader("sha", AppEnv.channel);
        httpRequest.addHeader("os", "android");
        httpRequest.addHeader("bundleId", AppEnv.packageName);
        // Gzip is asked for here, and it is undone by hand after the body is read whenever the
        // response's Content-Encoding is gzip.
        httpRequest.addHeader("Accept-Encoding", "gzip");

        // Common parameters go into the query map for GET and the field map for POST, unless the
        // style has flag 8; other methods get none.
        if ("GET".equalsIgnoreCase(httpRequest.getRequestType())) {
            if (BitFlags.lacksFlag8(requestStyle)) {
                addCommonParams(httpRequest.getQueryMap(), isEncryToService);
            }
        } else if ("POST".equalsIgnoreCase(httpRequest.getRequestType())) {
            if (BitFlags.lacksFlag8(requestStyle)) {
                addCommonParams(httpRequest.getFiledMap(), isEncryToService);
            }

            if (logBuilder != null) {
                Map<String, Object> filedMap = httpRequest.getFiledMap();
                logBuilder.append("\nrequest body：").append(gson.toJson(filedMap));
            }
        }
        // Signing comes after the common parameters are merged, so they are already in the maps
        // when RequestSigner sees the request.
        if (isEncryReq) {
            RequestSigner.signRequest(httpRequest);
        }

        Response response;
        try {
            Request request = httpRequest.createRequest();
            if (logBuilder != null) logBuilder.append("\nurl：").append(request.url().toString());
            response = chain.process(request);
            // A non-2xx response is closed and turned into an exception, so the catch below logs
            // it as a network error and rethrows it to the caller.
            if (!response.isSuccessful()) {
                response.close();
                throw new Exception("response code:" + response.code());
            }
        } catch (Exception e) {
            if (logBuilder != null) {
                printLog(Log.ERROR, requestStyle, logBuilder.append("\nnetwork error：").append(e.getMessage()));
            }
            throw e;
        }

        ResponseBody body = response.body();
        if (body == null) throw new Exception("response body is null!!!");

        long willRead = System.currentTimeMillis();
        // The whole body is read into memory and the original body is consumed here, which is why
        // a new one is built from the decoded bytes before returning.
        byte[] bodyBytes = body.bytes();
        int bodyBytesLength = bodyBytes.length;
        if (logBuilder != null) {
            long requestTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
            long readTime = System.currentTimeMillis() - willRead;

            long count, requestTotalTime, readTotalTime;
            // The lock keeps concurrent requests from losing updates to the shared per-URL
            // statistics map, which is keyed by host plus path.
            synchronized (this) {
                if (requestStats == null) requestStats = new HashMap<>();
                String url = httpRequest.getTerminal() + httpRequest.getPath();
                Object objStatus = requestStats.get(url);
                // Each entry is one packed long holding the call count, total response time and
                // total read time; a missing entry counts as zero, so the first call stores count
                // 1.
                long status = objStatus == null ? 0 : (long) objStatus;
                count = extractCount(status) + 1;
                requestTotalTime = extractResponseTime(status) + requestTime;
                readTotalTime = extractReadTime(status) + readTime;
                requestStats.put(url, packStats(count, requestTotalTime, readTotalTime));
            }

            // Averages divide the running totals by the count, e.g. response totals of 300 ms over
            // 2 calls print 150ms (2次).
            logBuilder
                    .append("\n接口响应耗时：").append(requestTime).append("ms")
                    .append("\n接口响应平均耗时：").append(requestTotalTime / count).append("ms (").append(count).append("次)")
                    .append("\n读流耗时：").append(readTime).append("ms")
                    .append("\n读流平均耗时：").append(readTotalTime / count).append("ms (").append(count).append("次)")
                    .append("\n响应头：").append(response.headers().toString())
                    .append("\n响应体大小：").append(Formatter.formatFileSize(QsHelper.getApplication(), bodyBytesLength)).append('(').append(bodyBytesLength).append(')');
        }

        // Gzip is undone before the XOR step, so XOR decoding always works on decompressed bytes.
        if (isGzipped(response)) {
            willRead = logBuilder != null ? System.currentTimeMillis() : 0;
            bodyBytes = decompressGzip(bodyBytes);
            if (logBuilder != null) {
                long gzipCost = System.currentTimeMillis() - willRead;
                // The ratio is compressed size over decompressed size, e.g. 1000 bytes expanding
                // to 4000 prints 25.0%.
                logBuilder.append("\nGZIP解压后：").append(Formatter.formatFileSize(QsHelper.getApplication(), bodyBytes.length))
                        .append('(').append(bodyBytes.length).append(')')
                        .append(" 压缩比：").append((bodyBytesLength * 100.0f) / bodyBytes.length).append('%')
                        .append(", 解压耗时：").append(gzipCost).append("ms");
            }
        }
        if (isEncrypted(response)) {
            willRead = logBuilder != null ? System.currentTimeMillis() : 0;
            bodyBytes = XorCipher.xorWithDefaultKey(bodyBytes);
            if (logBuilder != null) {
                long xorCost = System.currentTimeMillis() - willRead;
                logBuilder.append("\n解密耗时：").append(xorCost).append("ms");
            }
        }

        // Runs on the fully decoded bytes; it can clear the AES key and throw before any response
        // reaches the caller.
        checkUrlExpired(bodyBytes);
        // Keeps the original content type but swaps in the decoded bytes, so callers never see
        // gzip or XOR data.
        ResponseBody newBody = ResponseBody.create(bodyBytes, body.contentType());
        if (logBuilder != null) {
            printLog(Log.INFO, requestStyle, logBuilder.append("\nresponse body：").append(HttpHelper.formatJson(new String(bodyBytes))));
        }
        return response.newBuilder().body(newBody).build();
    }

    /**
     * Fills in user, client, device and channel fields without replacing values the caller already
     * put in the map; only the timestamp t is forced in, and only when isEncryToService is true.
     * Empty values, such as an empty user id, are skipped by putParam.
     */
    public final void addCommonParams(HashMap<String, Object> map, boolean isEncryToService) {
        putParam(map, "user_id", UserConfig.getInstance().getUserId(), false);
        putParam(map, "userId", UserConfig.getInstance().getUserId(), false);
        putParam(map, "clientSW", CacheUtil.getVersionName(QsHelper.getApplication()), false);
        putParam(map, "client_type", "app", false);
        putParam(map, "clientType", "app", false);
        putParam(map, "source", "7", false);
        putParam(map, "sys", DeviceInfo.getOsVersion(), false);
        putParam(map, "deviceID", DeviceInfo.getDeviceId(QsHelper.getApplication()), false);
        putParam(map, "cpid", ChannelHelper.getCpid(), false);
        putParam(map, "pageSize", "10", false);
        putParam(map, "t", String.valueOf(AesUtil.getCorrectedTime()), isEncryToService);
        putParam(map, "language", DeviceInfo.getLocale(QsHelper.getApplication()), false);
        putParam(map, "cpid", ChannelHelper.getCpid(), false);
        putParam(map, "ptype", DeviceInfo.getBuildInfo(), false);
    }

    /**
     * A body that fails to parse as BaseModel is ignored; only a parsed result of "400" clears the
     * stored AES key and fails the call with an exception.
     */
    public final void checkUrlExpired(byte[] bodyBytes) throws Exception {
        BaseModel baseModel = null;
        try {
            baseModel = gson.fromJson(new String(bodyBytes), BaseModel.class);
        } catch (Exception e) {
            //ignore
        }
        if (null != baseModel && "400".equals(baseModel.getResult())) {
            AesUtil.clearKey();
            throw new Exception("url已过期");
        }
    }

    /**
     * Does nothing for a null map, an empty key or an empty value; otherwise a key that is already
     * present is overwritten only when reConvert is true.
     */
    public final void putParam(Map<String, Object> map, String key, String value, boolean reConvert) {
        if (map != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (reConvert || !map.containsKey(key)) {
                map.put(key, value);
            }
        }
    }

    /**
     * Prepends whether the request was encrypted, judged by flag 1, then always writes the text to
     * Logcat; in debug builds it also sends a copy to DebugHelper with that prefix enlarged
     * twofold and coloured green for encrypted, red for plain.
     */
    public final void printLog(int priority, int requestStyle, StringBuilder logBuilder) {
        boolean isEncry = BitFlags.hasFlag1(requestStyle);
        String encryPrefix = isEncry ? "请求参数已加密" : "请求参数未加密";
        logBuilder.insert(0, encryPrefix);
        if (QsHelper.isDebug()) {
            SpannableString span = new SpannableString(logBuilder);
            span.setSpan(new ForegroundColorSpan(isEncry ? Color.GREEN : Color.RED), 0, encryPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(2), 0, encryPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DebugHelper.addLogcat(new LogItem(priority, span));
        }
        Log.println(priority, "GlobalHttpInterceptor", logBuilder.toString());
    }

    /**
     * Only the exact header value open counts; a missing header leaves the body as it is.
     */
    public final boolean isEncrypted(Response response) {
        String encryControl = response.header("Encrypt-Control");
        return "open".equals(encryControl);
    }

    /**
     * Exact, case-sensitive match on gzip; any other or missing Content-Encoding skips
     * decompression.
     */
    public final boolean isGzipped(Response response) {
        String contentEncoding = response.header("Content-Encoding");
        return "gzip".equals(contentEncoding);
    }

    /**
     * Created lazily under the lock in onIntercept and only touched when logging is on.
     */
    public HashMap<String, Long> requestStats;

    /**
     * Layout is the count in the top 16 bits, the response total in the next 24 and the read total
     * in the low 24, e.g. packStats(2, 300, 40) unpacks back to 2, 300 and 40. Inputs are not
     * masked, so a count past 65535 or a total past 16777215 ms runs into the neighbouring field.
     */
    public final long packStats(long count, long responseTime, long readTime) {
        long packed = 0;
        packed |= (count << 48);
        packed |= (responseTime << 24);
        packed |= readTime;
        return packed;
    }

    /**
     * Reads the top 16 bits back as an unsigned value.
     */
    public final long extractCount(long packed) {
        return (packed & 0xFFFF000000000000L) >>> 48;
    }

    public final long extractResponseTime(long packed) {
        return (packed & 0x0000FFFFFF000000L) >>> 24;
    }

    public final long extractReadTime(long packed) {
        return packed & 0x0000000000FFFFFFL;
    }

    /**
     * Inflates the whole array in memory through GZIPInputStream; data without a gzip header makes
     * it throw IOException, which propagates out of onIntercept.
     */
    public static byte[] decompressGzip(byte[] data) throws IOException {
        ByteArrayInputStream in = null;
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(data);
            gunzip = new GZIPInputStream(in);
            QsHelper.copyStream(gunzip, out);
            return out.toByteArray();
        } finally {
            QsHelper.closeStream(out);
            QsHelper.closeStream(gunzip);
        }
    }
}
