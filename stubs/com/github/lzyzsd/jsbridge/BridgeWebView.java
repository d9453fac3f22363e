// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView with a
// message bridge to its page. Native handlers are registered by name; the page calls them with
// WebViewJavascriptBridge.callHandler(name, data, callback) and gets their answer back, and
// callHandler here calls a handler that the page registered with
// WebViewJavascriptBridge.registerHandler(name, function(data, callback)). Messages are JSON
// objects: {handlerName, data, callbackId} for a call, {responseId, responseData} for an answer.
// The page reaches this side through the JavaScript interface "JsBridgeNative" (see
// BridgeWebViewClient, which installs the page side when a page has loaded).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String INTERFACE_NAME = "JsBridgeNative";
    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> pendingMessages = new ArrayList<>();
    private long callbackCount;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++callbackCount) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            queueMessage(message.toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler", e);
        }
    }

    // Messages wait until the page side is installed, then go in order.
    private void queueMessage(String message) {
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            dispatchToPage(message);
        }
    }

    void onPageSideInstalled() {
        List<String> messages = pendingMessages;
        pendingMessages = null;
        if (messages != null) {
            for (String message : messages) {
                dispatchToPage(message);
            }
        }
    }

    private void dispatchToPage(String message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");", null);
    }

    // A message from the page, on the main thread.
    void handleMessageFromPage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.onCallBack(message.optString("responseData", null));
                }
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction answer = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        queueMessage(new JSONObject().put("responseId", callbackId).put("responseData", data).toString());
                    } catch (JSONException e) {
                        Log.e(TAG, "answer", e);
                    }
                }
            };
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                Log.w(TAG, "no handler named " + message.optString("handlerName"));
                answer.onCallBack(null);
                return;
            }
            handler.handler(message.isNull("data") ? null : message.optString("data"), answer);
        } catch (JSONException e) {
            Log.e(TAG, "bad message from page: " + json, e);
        }
    }

    // What the page calls; the WebView calls it off the main thread.
    final class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(() -> handleMessageFromPage(json));
        }
    }
}
