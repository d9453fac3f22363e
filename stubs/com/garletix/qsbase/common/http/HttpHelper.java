// Stand-in for the QsBase framework (no registry serves it): turns an interface of @GET/@POST
// methods into real calls over OkHttp, passing each through the application's HttpInterceptor
// and reading the JSON answer with Gson into the method's return type (or an HttpCall of it).
package com.garletix.qsbase.common.http;

import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.aspect.Field;
import com.garletix.qsbase.common.aspect.FieldMap;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.Header;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;
import com.garletix.qsbase.common.aspect.Url;
import com.garletix.qsbase.common.utils.QsHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHelper {
    private static final HttpHelper INSTANCE = new HttpHelper();
    private final Gson gson = new Gson();
    private OkHttpClient httpClient;

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public synchronized void setHttpClient(OkHttpClient client) {
        this.httpClient = client;
    }

    public <T> T create(Class<T> clazz) {
        return create(clazz, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> clazz, final Object requestTag) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                if (method.getReturnType() == HttpCall.class) {
                    final Type resultType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                    return new HttpCall<>(new Callable<Object>() {
                        @Override public Object call() throws Exception {
                            return request(method, args, requestTag, resultType);
                        }
                    });
                }
                return request(method, args, requestTag, method.getGenericReturnType());
            }
        });
    }

    /**
     * Builds the HttpRequest from the method's annotations and arguments, runs it through the
     * application's interceptor and parses the answer; throws when the call fails.
     */
    private Object request(Method method, Object[] args, Object requestTag, Type resultType) throws Exception {
        HttpRequest request = buildRequest(method, args, requestTag);
        QsApplication app = QsHelper.getApplication();
        HttpInterceptor interceptor = app == null ? null : app.registerGlobalHttpInterceptor();
        OkHttpClient client = getHttpClient();
        Response response;
        if (interceptor != null) {
            response = interceptor.onIntercept(new Chain(request, client));
        } else {
            response = client.newCall(request.createRequest()).execute();
            if (!response.isSuccessful()) throw new Exception("response code:" + response.code());
        }
        ResponseBody body = response.body();
        try {
            if (resultType == void.class || resultType == Void.class) return null;
            String text = body == null ? "" : body.string();
            if (resultType == String.class) return text;
            Object result = gson.fromJson(text, resultType);
            if (result == null) throw new Exception("empty response of " + method.getName());
            return result;
        } finally {
            if (body != null) body.close();
        }
    }

    private HttpRequest buildRequest(Method method, Object[] args, Object requestTag) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        RequestStyle style = method.getAnnotation(RequestStyle.class);
        String type = post != null ? "POST" : "GET";
        String path = post != null ? post.value() : get != null ? get.value() : "";
        HttpRequest request = new HttpRequest(method.getName(), type, requestTag, style == null ? 0 : style.value(), path);
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Query) {
                    if (arg != null) request.getQueryMap().put(((Query) annotation).value(), arg);
                } else if (annotation instanceof FormParam) {
                    if (arg != null) request.getFiledMap().put(((FormParam) annotation).value(), arg);
                } else if (annotation instanceof Field) {
                    if (arg != null) request.getFiledMap().put(((Field) annotation).value(), arg);
                } else if (annotation instanceof FieldMap) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                            if (entry.getValue() != null) request.getFiledMap().put(String.valueOf(entry.getKey()), entry.getValue());
                        }
                    }
                } else if (annotation instanceof FormBody) {
                    putFields(request.getFiledMap(), arg);
                } else if (annotation instanceof Header) {
                    if (arg != null) request.addHeader(((Header) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof Url) {
                    if (arg != null) request.setPath(String.valueOf(arg));
                }
            }
        }
        return request;
    }

    /**
     * Puts the object's JSON fields into the map: strings and numbers as they are, the rest as
     * JSON.
     */
    private void putFields(Map<String, Object> map, Object object) {
        if (object == null) return;
        JsonElement tree = gson.toJsonTree(object);
        if (!tree.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) tree).entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) continue;
            if (value.isJsonPrimitive()) {
                if (value.getAsJsonPrimitive().isNumber()) map.put(entry.getKey(), value.getAsNumber());
                else if (value.getAsJsonPrimitive().isBoolean()) map.put(entry.getKey(), value.getAsBoolean());
                else map.put(entry.getKey(), value.getAsString());
            } else {
                map.put(entry.getKey(), value);
            }
        }
    }

    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
