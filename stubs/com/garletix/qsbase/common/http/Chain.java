// Stand-in for the QsBase framework (no registry serves it): what an HttpInterceptor sees: the
// call's HttpRequest, and process() to send a request.
package com.garletix.qsbase.common.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Chain {
    private final HttpRequest  request;
    private final OkHttpClient client;

    public Chain(HttpRequest request, OkHttpClient client) {
        this.request = request;
        this.client = client;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public Response process(Request request) throws Exception {
        return client.newCall(request).execute();
    }
}
