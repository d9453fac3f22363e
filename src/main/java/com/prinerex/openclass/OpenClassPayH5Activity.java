/*
 * Loads a payment page in a WebView and steers its navigation. URLs with certain app schemes go to
 * the system as ACTION_VIEW intents, one HTTPS payment host is reloaded with a Referer header
 * taken from the extras, and everything else loads in place. The three URL strings arrive from the
 * intent bundle through bindBundleByQsPlugin. Two flags tie the WebViewClient to the lifecycle:
 * onJumpedWx makes onResume close the screen after another app was launched, and onBacked makes
 * the client drop navigation once onDestroy has begun.
 */
package com.prinerex.openclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.PayH5ClickListener;
import app.util2.CacheUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付界面
 */

public class OpenClassPayH5Activity extends BaseActivity {
    @Bind(R.id.web_pay)
    public WebView web_pay;
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;


    /**
     * The first page, loaded at the end of initData.
     */
    @BindBundle("bk_url")
    public String mPayUrl;

    @BindBundle("bk_url_pay_success")
    public String mPaySuccessUrl;

    /**
     * Sent only as the Referer header when the HTTPS payment host is loaded.
     */
    @BindBundle("bk_url_pay_referer")
    public String mPayReferer;

    /**
     * Set to true just before an external intent is started and cleared if that start throws.
     * While it is true, every onResume finishes the activity.
     */
    private boolean onJumpedWx;
    /**
     * Set only in onDestroy. After that, shouldOverrideUrlLoading returns true at once, so the
     * WebView being torn down loads nothing further.
     */
    private boolean onBacked;


    @Override
    public int layoutId() {
        return R.layout.activity_open_class_pay_webview;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        tv_actionbar_title.setText("等待支付");

        web_pay.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = web_pay.getSettings();
        // LOAD_NO_CACHE makes every load bypass the WebView cache and fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(true);
        // JavaScript is switched on here and again in onPageStarted and onPageFinished of
        // PayWebViewClient.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setBlockNetworkImage(false);
        webSettings.setTextZoom(100);
        // Appends the app's own user-agent text from CacheUtil to the WebView default, so pages
        // see both parts.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + CacheUtil.getUserAgent());
        web_pay.setWebViewClient(new PayWebViewClient());
        web_pay.loadUrl(mPayUrl);
    }

    @Override
    public void onDestroy() {
        // Raised before stopLoading and destroy, so a navigation callback that arrives during
        // teardown returns early instead of calling loadUrl.
        onBacked = true;
        web_pay.stopLoading();
        web_pay.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after an external app was opened closes this screen. If the launch
        // threw, the catch block cleared the flag and the page stays.
        if (onJumpedWx) {
            finish();
        }
    }

    @OnClick({R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // Reads the same three keys the @BindBundle annotations name. A null bundle leaves all
        // three fields null.
        mPayUrl = ViewBindHelper.getString(bundle, "bk_url");
        mPaySuccessUrl = ViewBindHelper.getString(bundle, "bk_url_pay_success");
        mPayReferer = ViewBindHelper.getString(bundle, "bk_url_pay_referer");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View webView = view.findViewById(R.id.web_pay);
        if (webView != null) {
            web_pay = (WebView) webView;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        PayH5ClickListener clickListener = new PayH5ClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }

    /**
     * Every branch of shouldOverrideUrlLoading returns true except one. On the two listed OS
     * releases, the HTTPS payment host returns false, which lets the WebView load it itself
     * without the extra header.
     */
    public class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            L.i(initTag(), "shouldOverrideUrlLoading url: " + url);
            // Once destruction has started, the URL is consumed and nothing is loaded.
            if (onBacked) {
                return true;
            }
            try {
                // Prefixes are matched with case-sensitive startsWith. So "tel:123" is sent to
                // another app, while "TEL:123" falls through to the in-place load at the end.
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipays://")
                        || url.startsWith("mailto://")
                        || url.startsWith("tel:")
                        || url.startsWith("dianping://")) {
                    // The flag is set before startActivity; the catch block clears it if the launch
                    // throws. The catch block then reports the URL as handled.
                    onJumpedWx = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    // 1.系统版本号
                    String systemVersion = Build.VERSION.RELEASE;
                    //2. 被坑的的用户的android系统版本号
                    if ("4.4.3".equals(systemVersion) || "4.4.4".equals(systemVersion)) {
                        // 不作任何处理
                        return false;
                    } else {
                        // On any other release, for example "10", a one-entry map with Referer =
                        // mPayReferer is built and the URL is reloaded with it, returning true.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", mPayReferer);
                        v.loadUrl(url, extraHeaders);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Reached when startActivity finds no app for the scheme, or when a loadUrl call
                // throws. The URL is still reported as handled, and a toast says no app can open
                // the link.
                e.printStackTrace();
                onJumpedWx = false;
                QsToast.show("未找到可以打开该链接的应用");
                return true;
            }
            // Any URL that matched no prefix, including plain http pages, is loaded by this same
            // WebView rather than an outside browser.
            v.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every SSL error cancels that load; no certificate error is ever let through.
            handler.cancel();
        }
    }

}
