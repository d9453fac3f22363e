// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge.BridgeWebViewClient): when a page
// has loaded, installs the page side of the bridge (window.WebViewJavascriptBridge, see
// BridgeWebView) and lets the calls that waited for it go.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0,native=window." + BridgeWebView.INTERFACE_NAME + ";"
            + "function send(m){native.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){handlers['']=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='js_cb_'+(++seq);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c){c(m.responseData);}return;}"
            + "var h=handlers[m.handlerName]||handlers[''];var id=m.callbackId;"
            + "var answer=function(r){if(id){send({responseId:id,responseData:r});}};"
            + "if(h){h(m.data,answer);}else{answer(null);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The library loads its page script from the app's assets here and takes page messages in
        // an overridden shouldOverrideUrlLoading; this stub injects PAGE_SIDE inline and overrides
        // nothing else.
        webView.evaluateJavascript(PAGE_SIDE, null);
        webView.onPageSideInstalled();
    }
}
