// Stand-in for the QsBase framework (no registry serves it): one call of an HttpHelper.create
// interface: host (terminal), path, query and body maps, headers and flags, made into an OkHttp
// Request. A GET sends its query map in the URL; a POST sends its field map as a JSON body.
package com.garletix.qsbase.common.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {
    private static final Gson GSON = new Gson();

    private final String                  methodName;
    private final String                  requestType;
    private final Object                  requestTag;
    private final int                     requestStyle;
    private       String                  terminal;
    private       String                  path;
    private final HashMap<String, Object> queryMap  = new LinkedHashMap<>();
    private final HashMap<String, Object> filedMap  = new LinkedHashMap<>();
    private final Map<String, String>     headers   = new LinkedHashMap<>();

    public HttpRequest(String methodName, String requestType, Object requestTag, int requestStyle, String path) {
        this.methodName = methodName;
        this.requestType = requestType;
        this.requestTag = requestTag;
        this.requestStyle = requestStyle;
        this.path = path;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getRequestType() {
        return requestType;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    public int getRequestStyle() {
        return requestStyle;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HashMap<String, Object> getQueryMap() {
        return queryMap;
    }

    public HashMap<String, Object> getFiledMap() {
        return filedMap;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }

    /**
     * The URL is the terminal and the path (the path alone when it is a whole URL).
     */
    public String getUrl() {
        String p = path == null ? "" : path;
        if (p.startsWith("http://") || p.startsWith("https://")) return p;
        String t = terminal == null ? "" : terminal;
        if (t.endsWith("/") && p.startsWith("/")) p = p.substring(1);
        return t + p;
    }

    public Request createRequest() {
        HttpUrl url = HttpUrl.parse(getUrl());
        if (url == null) throw new IllegalArgumentException("bad url: " + getUrl());
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, Object> entry : queryMap.entrySet()) {
            if (entry.getValue() != null) urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) builder.header(entry.getKey(), entry.getValue());
        if ("POST".equalsIgnoreCase(requestType)) {
            String type = headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/json";
            builder.post(RequestBody.create(MediaType.parse(type + "; charset=utf-8"), GSON.toJson(filedMap)));
        } else {
            builder.get();
        }
        return builder.build();
    }
}
