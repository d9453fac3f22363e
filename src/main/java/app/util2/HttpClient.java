/*
 * Sends blocking form requests and returns the status code and body text as an HttpRequestResult.
 * Both parameter kinds are flattened to name/value arrays before one shared execute builds either
 * a POST form or a GET query. Any failure yields status 0 with a null body.
 */
package app.util2;

import com.prinerex.bean.HttpRequestResult;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.pair.StringPair;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步的表单请求（旧版本的接口）：参数按表单发出，GET 时拼在地址后；答复的状态码和正文放进 HttpRequestResult，
 * 连不上时状态码为 0。
 */
public class HttpClient {

    private static HttpClient instance;

    /**
     * One client with fixed timeouts (15 s connect, 30 s read) is shared by every request of the
     * singleton.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public static HttpClient getInstence() {
        return getInstance();
    }

    public HttpRequestResult request(String url, List<? extends StringPair> params, boolean post) {
        List<String[]> pairs = new ArrayList<>();
        // A null list sends no parameters rather than failing.
        if (params != null) for (StringPair p : params) pairs.add(new String[]{p.first, p.second});
        return execute(url, pairs, post);
    }

    public HttpRequestResult post(String url, List<? extends StringPair> params, boolean post) {
        return request(url, params, true);
    }

    public HttpRequestResult sendRequest(String url, List<? extends NameValuePair> params, boolean post) {
        List<String[]> pairs = new ArrayList<>();
        if (params != null) for (NameValuePair p : params) pairs.add(new String[]{p.getName(), p.getValue()});
        return execute(url, pairs, post);
    }

    private HttpRequestResult execute(String url, List<String[]> pairs, boolean post) {
        try {
            Request.Builder builder = new Request.Builder();
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                // Pairs with a null name or value are dropped silently, for both POST and GET.
                for (String[] p : pairs) if (p[0] != null && p[1] != null) form.add(p[0], p[1]);
                builder.url(url).post(form.build());
            } else {
                // HttpUrl.get throws on a malformed URL. The catch below turns that into status 0.
                HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
                for (String[] p : pairs) if (p[0] != null && p[1] != null) httpUrl.addQueryParameter(p[0], p[1]);
                builder.url(httpUrl.build());
            }
            // The body is read inside the try-with-resources so that the response is closed only
            // after its text is taken.
            try (Response response = client.newCall(builder.build()).execute()) {
                return new HttpRequestResult(response.code(), response.body() == null ? null : response.body().string());
            }
        } catch (Exception e) {
            return new HttpRequestResult(0, null);
        }
    }
}
