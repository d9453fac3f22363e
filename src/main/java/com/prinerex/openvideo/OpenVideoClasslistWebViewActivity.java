/*
 * Hosts a JavaScript-bridge WebView that loads the URL passed in the launch intent and lets the
 * page open native screens or fetch an encoded user id. start() puts the URL in the intent,
 * bindBundleByQsPlugin copies it into mUrl, and initData clears stored WebView data, derives share
 * text, configures the WebView and loads the page. OpenVideoWebViewClient records each navigation
 * in mReferer and sends it as the Referer header on later http loads. OpenVideoChromeClient stores
 * file-chooser callbacks for onActivityResult to complete, and drives the fullscreen video overlay
 * through showCustomView and hideCustomView.
 */
package com.prinerex.openvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.model.UserConfig;
import com.prinerex.coupon.CouponSingleActivity;
import com.prinerex.shop.ShoppingCartListActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openvideo.OpenVideoClasslistClickListener;
import app.util.AppUtils;
import app.util.XorCipher;
import app.util.FileUtil;
import app.util2.CacheUtil;
import app.util2.AppUtil;
import app.util2.EncodeUtil;
import app.config.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter comes from createPresenter, and onViewClick uses it to send share requests.
 */
@Presenter(value = FontWriterPresenter.class)
public class OpenVideoClasslistWebViewActivity extends BaseActivity<FontWriterPresenter> {

    /**
     * Read from the intent extras under the same key that start() writes and bindBundleByQsPlugin
     * reads, so all three must stay in sync.
     */
    @BindBundle(value = "bk_open_video_url")
    public String mUrl;
    @Bind(R.id.web_view)
    public BridgeWebView web_view;
    /**
     * Stays null until the first top-level navigation is recorded. While it is empty,
     * shouldOverrideUrlLoading lets the WebView load normally. Once it is set, http URLs are
     * reloaded by hand with it as the Referer header.
     */
    private String mReferer;// 用于统一设置webView页面referer

    @Bind(R.id.main)
    public FrameLayout main_view;
    /**
     * Non-null exactly while the fullscreen overlay is showing; showCustomView refuses a second
     * view while it is set.
     */
    private View customView; // 自定义的View,例如播放视频时全屏
    // 在android5.0以下使用来记录上传图片的回调
    private ValueCallback<Uri> valueCallback;
    // 在android5.0及以上使用来记录上传图片的回调
    private ValueCallback<Uri[]> valueCallbackArr;
    // 用来展示全屏视频播放,像一层皮一样,盖在webview上面
    private FrameLayout fullscreenContainer;
    /**
     * Saved by showCustomView and notified by hideCustomView, so the page learns when fullscreen
     * ends.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A single static instance is reused for both the inner view and the overlay container, so it
     * should not be mutated.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * onShowFileChooser uses the HI code and openFileChooser the LOW code; onActivityResult uses
     * the code to pick which stored callback gets the result.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE_HI = 100;
    private static final int REQUEST_CODE_CHOOSE_FILE_LOW = 101;
    @Bind(R.id.iv_share)
    public ImageView iv_share;
    /**
     * Filled first from the URL's query, then by onReceivedTitle if still empty, and finally by a
     * fixed fallback in onViewClick.
     */
    private String shareTitle;
    private String shareContent;

    /**
     * True on API 21 and later, where WebChromeClient.FileChooserParams and its createIntent and
     * parseResult methods are available.
     */
    private boolean isHeightVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_open_video_event_webview;
    }

    @Override
    public boolean isFullScreenFix() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    /**
     * Does nothing if there is no current activity to launch from, so the call can silently have
     * no effect.
     */
    public static void start(String url) {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, OpenVideoClasslistWebViewActivity.class);
            intent.putExtra("bk_open_video_url", url);
            activity.startActivity(intent);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // When offline the WebView is never configured or loaded; only the error view and a toast
        // are shown.
        if (QsHelper.isNetworkAvailable()) {
            // Any exception from the deletions is only printed, so the page still loads even if
            // clearing fails.
            try {
                if (getDatabasePath("WebView.db").exists()) {
                    FileUtil.deleteRecursively(getDatabasePath("WebView.db"), true);
                }
                if (getDatabasePath("WebViewCache.db").exists()) {
                    FileUtil.deleteRecursively(getDatabasePath("WebViewCache.db"), true);
                }
                // This removes the app's whole cache directory, not just WebView files, before
                // each online load.
                if (getCacheDir().exists()) {
                    FileUtil.deleteRecursively(getCacheDir(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Order matters: share text is taken from mUrl's query before loading, and the clients
            // and bridge handlers must be registered before loadUrl so the first page can use
            // them.
            initShareInfo();
            initWebView();
            web_view.loadUrl(mUrl);
            showContentView();
        } else {
            showErrorView();
            QsToast.show(R.string.network_bad);
        }
    }

    private void initShareInfo() {
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                L.i(initTag(), "initShareInfo.....share url:" + mUrl);
                Uri uri = Uri.parse(mUrl);
                shareTitle = Uri.decode(uri.getQueryParameter("st"));
                shareContent = Uri.decode(uri.getQueryParameter("sc"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(shareTitle)) shareTitle = AppInfo.appName;
            if (TextUtils.isEmpty(shareContent)) shareContent = "指耕不辍 汉字不冷";

            L.i(initTag(), "initShareInfo......share title:" + shareTitle);
            L.i(initTag(), "initShareInfo......share content:" + shareContent);
        }
    }

    private void initWebView() {
        web_view.getSettings().setUseWideViewPort(true);//设定支持viewport
        web_view.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        web_view.getSettings().setAppCacheEnabled(false);
        String useragent = web_view.getSettings().getUserAgentString();
        // Appends the app's marker to the default user agent, so the page can still read the stock
        // browser part.
        web_view.getSettings().setUserAgentString(useragent + CacheUtil.getUserAgent());
        // Combined with cache clearing in initData and app cache disabled, every load is fetched
        // from the network.
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.getSettings().setAllowFileAccess(true);
        web_view.setHorizontalScrollBarEnabled(false);//不显示滚动条
        web_view.setVerticalScrollBarEnabled(false);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setTextZoom(100);//是该方法可以自定义文字的大小 100为自然大小
        //允许video标签无需用户手势即可播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            web_view.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        //支持js
        web_view.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//加载http和https混合加载
        web_view.setWebChromeClient(new OpenVideoChromeClient());
        web_view.setWebViewClient(new OpenVideoWebViewClient(web_view));
        // Replies to the page with a fixed success JSON before the fast-click guard, so the page
        // gets an answer even when a repeated tap skips opening the cart.
        web_view.registerHandler("openCourseCart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("{\"code\":\"200\",\"msg\":\"success\",\"data\":\"\"}");
                if (AppUtils.isFastClick()) return;
                intent2Activity(ShoppingCartListActivity.class);

            }
        });
        // The bridge payload is passed unchanged as the URL for
        // OpenVideoDetailWebViewActivity.start.
        web_view.registerHandler("navigateToMiniProgram", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.i(initTag(), "data=" + data);
                function.onCallBack("true");
                if (AppUtils.isFastClick()) return;
                OpenVideoDetailWebViewActivity.start(data);
            }
        });
        // The bridge payload is forwarded as the "couponId" bundle value for the coupon screen.
        web_view.registerHandler("openCouponDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.i(initTag(), "data=" + data);
                function.onCallBack("true");
                if (AppUtils.isFastClick()) return;
                Bundle bundle = new Bundle();
                bundle.putString("couponId", data);
                intent2Activity(CouponSingleActivity.class, bundle);
            }
        });
        // XORs the user id bytes with the key bytes, encodes the result with EncodeUtil and
        // returns it to the page. If any step throws, no callback is sent.
        web_view.registerHandler("getIds", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    L.i(initTag(), "time:" + System.currentTimeMillis() + "  监听到JsBridge 获取ids");
                    String ids = EncodeUtil.encode(XorCipher.xor(UserConfig.getInstance().getUserId().getBytes(), "YOUR_USER_ID_KEY".getBytes()));
                    function.onCallBack(ids);

                    L.i(initTag(), "time:" + System.currentTimeMillis() + "  通过JsBridge 返回ids");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags applies only the bits in the FLAG_FULLSCREEN mask. Visible passes 0, which
        // clears fullscreen and shows the status bar; hidden sets the flag.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty pick still completes whichever callback is pending with null, and
        // both are cleared so the next chooser request starts fresh.
        if (intent == null || intent.getData() == null || resultCode != Activity.RESULT_OK) {
            // 未选择文件时也需回调, 否则WebView无法再次打开文件选择
            if (valueCallbackArr != null) valueCallbackArr.onReceiveValue(null);
            if (valueCallback != null) valueCallback.onReceiveValue(null);
            valueCallbackArr = null;
            valueCallback = null;
            return;
        }
        Uri uri = intent.getData();
        if (requestCode == REQUEST_CODE_CHOOSE_FILE_HI) {
            L.i(initTag(), "onActivityResult hi..... requestCode:" + requestCode + ", resultCode:" + resultCode + ", uri:" + uri);
            // On API 21 and later, parseResult reads the result intent, which may hold several
            // URIs. Below that, the single data URI is wrapped in an array.
            Uri[] uriArr = isHeightVersion() ? WebChromeClient.FileChooserParams.parseResult(resultCode, intent) : new Uri[]{uri};
            valueCallbackArr.onReceiveValue(uriArr);
            valueCallbackArr = null;
        } else if (requestCode == REQUEST_CODE_CHOOSE_FILE_LOW) {
            L.i(initTag(), "onActivityResult low..... requestCode:" + requestCode + ", resultCode:" + resultCode + ", uri:" + uri);
            // The LOW path completes the single-Uri callback stored by openFileChooser with the
            // chosen URI.
            valueCallback.onReceiveValue(uri);
            valueCallback = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and only leaves the screen when there is
        // nothing left to go back to.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The WebView is stopped and detached from its parent before destroy. Failures are
            // only printed, so super.onDestroy always runs.
            web_view.stopLoading();
            main_view.removeView(web_view);
            web_view.removeAllViews();
            web_view.destroy();
            L.e("OpenVideo", "web_view.destroy()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Forwards the activity's pause to the WebView so page media and timers follow the
        // screen's lifecycle.
        web_view.onPause();
        L.e("OpenVideo", "web_view.onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the WebView alongside the activity, undoing onPause.
        web_view.onResume();
        L.e("OpenVideo", "web_view.onResume()");
    }

    @OnClick({R.id.iv_close, R.id.iv_share})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                activityFinish();
                break;
            case R.id.iv_share:
                // Uses the launcher icon as the share thumbnail. The title falls back here when
                // neither the URL query nor a page title supplied one.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                if (TextUtils.isEmpty(shareTitle)) shareTitle = "写字先生活动分享";
                getPresenter().requestShare(shareTitle, shareContent, mUrl, bitmap, false);
                break;
        }
    }

    private void hideCustomView() {
        // A no-op when no fullscreen view is showing, so an extra hide request from the page is
        // harmless.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        ((FrameLayout) getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        web_view.setVisibility(View.VISIBLE);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // When fullscreen is already active, the new request is refused by telling its callback
        // right away that the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The overlay goes on the window's decor view rather than the layout, so it covers
        // everything, including the toolbar views.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * A black fullscreen backdrop that returns true from onTouchEvent, so touches that reach it
     * are consumed and never fall through to the WebView below.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves mUrl unchanged; otherwise the URL is read under the same key used
        // by start().
        if (bundle == null) return;
        mUrl = ViewBindHelper.getString(bundle, "bk_open_video_url");
    }

    @Override
    public void bindViewByQsPlugin(View v) {
        super.bindViewByQsPlugin(v);
        // Each view lookup is optional and only assigns when found. The local names shadow the
        // fields, so the listener calls below use the looked-up views.
        if (v == null) return;
        View main = v.findViewById(R.id.main);
        if (main != null) main_view = (FrameLayout) main;
        View web_view = v.findViewById(R.id.web_view);
        if (web_view != null) this.web_view = (BridgeWebView) web_view;
        View iv_share = v.findViewById(R.id.iv_share);
        if (iv_share != null) this.iv_share = (ImageView) iv_share;
        // One OpenVideoClasslistClickListener built with this activity is attached to both the
        // close and share buttons.
        OpenVideoClasslistClickListener qsOnClickListener = new OpenVideoClasslistClickListener(this);
        View iv_close = v.findViewById(R.id.iv_close);
        if (iv_close != null) iv_close.setOnClickListener(qsOnClickListener);
        if (iv_share != null) iv_share.setOnClickListener(qsOnClickListener);
    }

    @Override
    public Object createPresenter() {
        // The presenter is initialised with this activity before being returned for the base class
        // to hold.
        FontWriterPresenter presenter = new FontWriterPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    public class OpenVideoChromeClient extends WebChromeClient {

        @Override
        public View getVideoLoadingProgressView() {

            // Returns an empty full-size layout as the loading view for video.
            FrameLayout frameLayout = new FrameLayout(OpenVideoClasslistWebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onHideCustomView() {

            hideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            showCustomView(view, callback);
        }

        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // A fresh 1x1 ARGB_8888 bitmap starts with zeroed, transparent pixels, so no poster
            // image shows before video plays.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            L.i(initTag(), "onShowFileChooser hi..........");
            // The callback is kept until onActivityResult completes it. Returning true below
            // commits to calling it exactly once.
            OpenVideoClasslistWebViewActivity.this.valueCallbackArr = filePathCallback;
            Intent intent;
            if (isHeightVersion()) {
                // Below API 21, a plain openable image picker is built instead of using the page's
                // accept parameters.
                intent = fileChooserParams.createIntent();
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE_HI);
            return true;
        }

        // 低版本WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Stores the single-Uri callback and opens an openable image picker under the LOW
            // request code; acceptType and capture are not used.
            L.i(initTag(), "onShowFileChooser low ..........");
            OpenVideoClasslistWebViewActivity.this.valueCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE_LOW);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            L.i(initTag(), "onReceivedTitle......title:" + title);
            // Only fills an empty share title, so a title from the URL's "st" parameter is never
            // replaced by the page title.
            if (TextUtils.isEmpty(shareTitle)) shareTitle = title;
        }
    }

    public class OpenVideoWebViewClient extends BridgeWebViewClient {

        public OpenVideoWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        public final void loadUrlWithReferer(WebView webView, String url) {
            // Sends the previous page as Referer and then records url as the next referer. With
            // mReferer = A and a tap to B, B loads with "Referer: A" and mReferer becomes B.
            HashMap<String, String> header = new HashMap<>();
            header.put("Referer", mReferer);
            webView.loadUrl(url, header);
            mReferer = url;
        }

        /**
         * 处理外部链接(支付宝,微信)
         */
        public final boolean handleExternalUrl(WebView webView, BridgeWebViewClient viewClient, String url) {
            // Returns true when the URL was handled here and the WebView must not load it itself,
            // and false to let the caller carry on.
            try {
                // Non-web schemes such as payment, mail, phone and messaging links are handed to
                // the system with ACTION_VIEW.
                if (url.startsWith("weixin://wap/pay?")//微信支付
                        || url.startsWith("alipays:")//支付宝
                        || url.startsWith("mailto:")//邮件
                        || url.startsWith("tel:")//电话
                        || url.startsWith("oaps:")
                        || url.startsWith("hwt:")
                        || url.startsWith("theme:")
                        || url.startsWith("themedetail:")
                        || url.startsWith("newthemedetail:")
                        || url.startsWith("dianping:")//大众点评
                        || url.startsWith("sms:") || url.startsWith("smsto:")//信息
                        || url.startsWith("mms:") || url.startsWith("mmsto:")) {//彩信
                    // For this payment scheme, the required app is checked first; if it is
                    // missing, a toast is shown and the URL is still treated as handled.
                    if (url.startsWith("weixin://wap/pay?") && !AppUtil.isPackageInstalled("com.tencent.mm")) {
                        QsToast.show("请安装微信");
                        return true;
                    }

                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // scheme. The catch below records the URL and reports it as handled.
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    //在android4.4.3和android4.4.4上不设置Referer
                    String osRelease = Build.VERSION.RELEASE;
                    // On these two releases the payment page returns false and so goes through the
                    // normal Referer logic in the caller; on others it is reloaded here with the
                    // current referer.
                    if (!"4.4.3".equals(osRelease) && !"4.4.4".equals(osRelease)) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", mReferer);
                        webView.loadUrl(url, extraHeaders);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Any failure still counts as handled, so the WebView does not try to load an
                // unsupported scheme, and the URL becomes the referer.
                mReferer = url;
                e.printStackTrace();
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Only delegates; a hook point for per-resource handling.
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            L.i(initTag(), "shouldOverrideUrlLoading+ url: " + url);
            // 根据需求加载特殊的url
            boolean special = handleExternalUrl(webView, this, url);
            if (special) return true;
            // 不拦截所有请求 false, 拦截所有请求 true
            if (url.startsWith("http") && !TextUtils.isEmpty(mReferer)) {
                loadUrlWithReferer(webView, url);
                return true;
            }
            mReferer = url;
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + (request == null ? "null" : request.toString()));
            // A null request or pre-Lollipop platform falls back to the superclass; otherwise this
            // mirrors the string overload using the request's URL.
            if (request == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldOverrideUrlLoading(webView, request);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + request.getUrl().toString());
                // 根据需求加载特殊的url
                boolean special = handleExternalUrl(webView, this, request.getUrl().toString());
                if (special) return true;
                // 不拦截所有请求 false, 拦截所有请求 true
                if (request.getUrl().toString().startsWith("http") && !TextUtils.isEmpty(mReferer)) {
                    loadUrlWithReferer(webView, request.getUrl().toString());
                    return true;
                }
                mReferer = request.getUrl().toString();
                return super.shouldOverrideUrlLoading(webView, request);
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.currentTimeMillis();
            L.i(initTag(), "网页加载完成");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every reported load error shows the network toast, so a page with several failing
            // requests can show it more than once.
            super.onReceivedError(view, errorCode, description, failingUrl);
            L.i(initTag(), "onReceivedError");
            QsToast.show(R.string.network_bad);
        }
    }

}
