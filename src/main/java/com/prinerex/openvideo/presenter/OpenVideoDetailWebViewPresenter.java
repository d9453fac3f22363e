/*
 * Loads an open video's detail, builds the signed page address for it, and configures the
 * BridgeWebView that shows it, including in-page fullscreen video. DetailWebViewClient keeps
 * mReferer as the last navigated address. Special schemes go to other apps, and once a referer
 * exists each further http navigation is reloaded by hand with that Referer header.
 * MyWebChromeClient passes fullscreen requests to showCustomView and hideCustomView, which share
 * customView, fullscreenContainer and customViewCallback and must alternate. initWebView installs
 * both clients and should run before any page loads.
 */
package com.prinerex.openvideo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.task.presenter.RequestDetailDataTask;
import app.util.AesUtil;
import app.util.ServerUrls;
import app.util.RequestSigner;
import app.util2.CacheUtil;
import app.util2.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenVideoDetailWebViewPresenter extends FontWriterPresenter<OpenVideoDetailWebViewActivity> {
    /**
     * Last address seen in navigation; empty until the first non-special navigation, after which
     * http loads carry it as the Referer header.
     */
    private String mReferer;
    /**
     * Non-null exactly while the fullscreen overlay is shown.
     */
    private View    customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(String courseId) {
        QsThreadPollHelper.runOnHttpThread(new RequestDetailDataTask(this, courseId));
    }

    public void requestData_QsThread_0(String courseId) {
        OpenVideoHttp openVideoHttp = createHttpRequest(OpenVideoHttp.class);
        ModelOpenVideoDetailJava modelOpenVideoDetailJava = openVideoHttp.requestOpenVideoDetailData(courseId);
        if (isSuccess(modelOpenVideoDetailJava) && modelOpenVideoDetailJava.data != null) {
            // Outside the test host, for a user id that CacheUtil.isExcludedId accepts,
            // detailH5Url is replaced by a fixed address passed through ServerUrls.at before the
            // view sees it.
            if (!ServerUrls.isTestHost()&&CacheUtil.isExcludedId(UserConfig.getInstance().getUserId())) {
                modelOpenVideoDetailJava.data.detailH5Url = app.util.ServerUrls.at("https://video.example/release/#/appVideo");
            }
            getView().updateView(modelOpenVideoDetailJava);
        } else {
            getView().showErrorView();
        }
    }

    /**
     * Signs channelId, courseId, client_type and a corrected timestamp t with RequestSigner,
     * percent-encodes the result and appends it as p. Expects temp.data and its shareUrl to be
     * set.
     */
    public String getClassUrl(ModelOpenVideoDetailJava temp) {
        String url;
        HashMap<String, Object> map = new HashMap<>();
        // When FontApplication.isBBG_PAD() is true the channel is fixed to "1" instead of the
        // detail's own channelId.
        if (FontApplication.isBBG_PAD()) {
            map.put("channelId", "1");
        } else {
            map.put("channelId", temp.data.channelId);
        }
        map.put("courseId", temp.data.courseId);
        map.put("client_type", "app");
        map.put("t", String.valueOf(AesUtil.getCorrectedTime()));
        String encodedParams = RequestSigner.buildSignedParams(map);
        // Encoding keeps characters of the signed string, such as & or =, from splitting the p
        // value.
        encodedParams = Uri.encode(encodedParams);

        if (temp.data.shareUrl.contains("#")) {
            Uri uri = Uri.parse(temp.data.shareUrl);
            url = uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?#" + uri.getFragment() + "?" + "p=" + encodedParams;
        } else {
            url = temp.data.shareUrl + "?p=" + encodedParams;
        }
        return url;
    }

    public class DetailWebViewClient extends BridgeWebViewClient {

        public DetailWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getView().showContentView();
            L.i(initTag(), "网页加载完成");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            L.i(initTag(), "onReceivedError");
            // Any reported load error replaces the page with the error view and a bad-network
            // toast.
            getView().showErrorView();
            QsToast.show(R.string.network_bad);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i(initTag(), "shouldOverrideUrlLoading+ url: " + url);

            // Special addresses are checked first and, when handled, end here without reaching the
            // referer logic.
            if (handleSpecialUrl(view, url)) return true;// 处理特殊url

            // The first non-special navigation has no referer, so it is stored and left to the
            // WebView; later http ones are consumed and reloaded with the header. A non-http
            // address that is not special is also stored as the referer.
            if (url.startsWith("http") && !TextUtils.isEmpty(mReferer)) {
                loadUrlWithReferer(view, url);
                return true;
            } else {
                mReferer = url;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + (request == null ? "null" : request.toString()));

            //处理特殊url
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + request.getUrl().toString());

                if (handleSpecialUrl(view, request.getUrl().toString())) return true;// 处理特殊url

                if (request.getUrl().toString().startsWith("http") && !TextUtils.isEmpty(mReferer)) {
                    loadUrlWithReferer(view, request.getUrl().toString());
                    return true;
                } else {
                    mReferer = request.getUrl().toString();
                }

                return super.shouldOverrideUrlLoading(view, request);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        /**
         * Sends the previous address as Referer, then advances mReferer so the next navigation
         * names this one.
         */
        public final void loadUrlWithReferer(WebView view, String url) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", mReferer);
            view.loadUrl(url, extraHeaders);
            mReferer = url;

        }

        public final boolean handleSpecialUrl(WebView view, String url) {
            try {
                // Addresses ending in the home host checked here are treated as a timeout: a toast
                // is shown, the activity finishes and the load is consumed.
                if (url.endsWith("home.example/") || url.endsWith("home.example")) {
                    QsToast.show("网络超时，请重试");
                    getView().finish();
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipays://")
                        || url.startsWith("mailto:")
                        || url.startsWith("tel:")
                        || url.startsWith("oaps:")
                        || url.startsWith("hwt:")
                        || url.startsWith("theme:") || url.startsWith("themedetail:") || url.startsWith("newthemedetail:")
                        || url.startsWith("dianping://")//大众点评
                        || url.startsWith("sms:")
                        || url.startsWith("smsto:")
                        || url.startsWith("mms:")
                        || url.startsWith("mmsto:")
                        ) {
                    // These schemes are opened through an ACTION_VIEW intent rather than loaded,
                    // and are recorded as the referer first.
                    mReferer = url;
                    // If the payment scheme's app package is missing, only a toast asking to
                    // install it is shown and no intent starts.
                    if (url.startsWith("weixin://wap/pay?") && !AppUtil.isPackageInstalled("com.tencent.mm")) {
                        QsToast.show("请安装微信");
                        return true;
                    }
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getView().startActivity(intent);
                    return true;
                }

                // Payment pages get the current referer as a header without advancing mReferer; on
                // Android 4.4.3 and 4.4.4 false is returned and the WebView loads them itself.
                if (url.startsWith("https://wx.tenpay.com")) {
                    String release = Build.VERSION.RELEASE;
                    if ("4.4.3".equals(release) || "4.4.4".equals(release)) {
                        return false;
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", mReferer);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                }

            } catch (Exception e) {
                // Any exception, such as ActivityNotFoundException when no app handles the intent,
                // records the address as referer and still consumes the load.
                mReferer = url;
                e.printStackTrace();
                return true;
            }
            return false;
        }
    }

    /**
     * Enables JavaScript and DOM storage, fits pages to the screen, keeps text at 100 percent
     * zoom, and installs both clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(BridgeWebView webView) {
        webView.getSettings().setUseWideViewPort(true);//自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);//平铺运行
        webView.getSettings().setAppCacheEnabled(true);//是否使用缓存
        webView.getSettings().setAllowFileAccess(true);//是否允许文件访问
        webView.setHorizontalScrollBarEnabled(false);//水平方向宽度滚动是否显示
        webView.setVerticalScrollBarEnabled(false);//竖直方向高度滚动是否显示
        webView.getSettings().setDomStorageEnabled(true);//是否开启本地DOM存储
        webView.getSettings().setJavaScriptEnabled(true);//是否开启js交互
        webView.getSettings().setTextZoom(100);//字体缩放
        // Lets media start without a user tap on API 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //API Level 17及以上的设备，需要显示webview类型音视频需要用户动作
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        String ua = webView.getSettings().getUserAgentString();
        // The suffix from CacheUtil.getUserAgent() is appended to the default agent, not put in
        // its place.
        webView.getSettings().setUserAgentString(ua + CacheUtil.getUserAgent());
        L.e("test", "ua + AppUtil.getWebViewUserAgnet()=" + ua + CacheUtil.getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content on Lollipop and
            // later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new DetailWebViewClient(webView));
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown while a video buffers, instead of the default
            // progress view.
            FrameLayout frameLayout = new FrameLayout(getView());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // A 1×1 bitmap replaces the default video poster.
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            return bitmap;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            L.i(initTag(), "onReceivedTitle......title:" + title);
        }
    }

    /**
     * Restores system bars, removes the overlay from the decor view, clears the shared fields,
     * then tells the page through the saved callback. Does nothing when no custom view is shown,
     * so repeated calls are harmless.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setFullScreen(false);

        FrameLayout decor = (FrameLayout) getView().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        getView().getWebView().setVisibility(View.VISIBLE);
    }

    /**
     * Puts the page's video view in a FullscreenHolder over the whole decor view, which this cast
     * expects to be a FrameLayout. It then hides the navigation bar and saves view and callback
     * for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout decor = (FrameLayout) getView().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getView());
        fullscreenContainer.addView(view, layoutParameters);
        decor.addView(fullscreenContainer, layoutParameters);

        customView = view;
        setFullScreen(true);
        customViewCallback = callback;
    }

    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Returning true consumes every touch that reaches the black holder, so none falls through
         * to the page beneath.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    private void setFullScreen(boolean fullscreen) {
        if (fullscreen) {
            hideBottomUIMenu();
        } else {
            showBottomUIMenu();
        }
    }

    /**
     * API 23 and later also request dark status bar icons; API 19 to 22 keep only the stable
     * layout; API 16 to 18 clear the flags.
     */
    private void showBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getView().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getView().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getView().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * From API 19 the sticky immersive flag lets a swipe show the bars briefly before they hide
     * again, while API 16 to 18 hide the navigation bar only until the next touch.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getView().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getView().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
