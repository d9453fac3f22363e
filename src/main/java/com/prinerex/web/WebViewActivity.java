/*
 * Shows a URL passed in the launch bundle inside a WebView, with an optional share action,
 * fullscreen video, page file uploads and downloads forwarded to a presenter. bindBundleByQsPlugin
 * fills the URL, title and share fields. onCreateActionbarView and onCreateContentView create the
 * two bindings, which initData needs already in place because it dereferences them. initData then
 * checks the URL, builds the presenter, sets up sharing and the WebView, and loads the page. The
 * page callbacks share the timeOut flag, showCustomView and hideCustomView share the fullscreen
 * fields, and the two file choosers share their pending callbacks with onActivityResult.
 */
package com.prinerex.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperActivity;
import com.prinerex.openvideo.OpenVideoClasslistWebViewActivity;
import com.prinerex.web.presenter.WebViewPresenter;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.binding2.FragmentWebviewBinding;
import app.binding2.StatusLayoutBinding;
import app.config.AppInfo;
import app.util2.CacheUtil;

/**
 * Registers itself as the WebView's DownloadListener, so every download the page starts goes to
 * onDownloadStart and from there to the presenter.
 */
public class WebViewActivity extends SuperActivity implements DownloadListener {

    /**
     * Created only in initData after both URL checks pass, so it stays null on the early-finish
     * paths; every client callback reaches it through getPresenter.
     */
    private WebViewPresenter presenter;
    /**
     * Non-null exactly while a fullscreen view from the page is shown; showCustomView and
     * hideCustomView both use it as their guard.
     */
    private View customView;
    /**
     * Filled by bindBundleByQsPlugin under the same keys; initData may later prefix a scheme onto
     * mUrl.
     */
    @BindBundle("bundle_key_url")
    public String mUrl;
    @BindBundle("bundle_key_title")
    public String mTitle;
    /**
     * initShareInfo may replace this and shareContent with the st and sc query parameters of mUrl.
     */
    @BindBundle("bundle_key_share_title")
    public String shareTitle;
    @BindBundle("bundle_key_share_url")
    public String shareUrl;
    @BindBundle("bundle_key_share_image")
    public String shareImageUrl;
    @BindBundle("bundle_key_share_content")
    public String shareContent;

    private StatusLayoutBinding actionbarBinding;
    private FragmentWebviewBinding contentBinding;
    /**
     * Exists only while a custom view is shown; it is the view that hideCustomView removes from
     * the decor view.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending result for openFileChooser (single Uri), while valueCallbackArr serves
     * onShowFileChooser; onActivityResult clears each one after it delivers a value.
     */
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> valueCallbackArr;
    /**
     * Lets onActivityResult tell which chooser path started the picker and so which callback to
     * complete.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE_HI = 100;
    private static final int REQUEST_CODE_CHOOSE_FILE_LOW = 101;

    /**
     * Set by onReceivedError on timeout or connect errors and cleared in onPageStarted, so
     * onPageFinished does not replace the error view with the content view.
     */
    private boolean timeOut;

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    /**
     * Black backdrop for fullscreen video; onTouchEvent returns true so touches that reach it are
     * consumed and do not fall through to the views beneath it in the decor view.
     */
    public static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override @SuppressLint("ClickableViewAccessibility") public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Without a URL the activity shows a toast and finishes before the presenter exists, so
        // nothing below runs.
        if (TextUtils.isEmpty(mUrl)) {
            QsToast.show("参数传递错误,导致当前页面关闭, 请谅解！");
            activityFinish();
            return;
        }

        // URLs containing "jump=classes" go to OpenVideoClasslistWebViewActivity instead; this
        // activity finishes first and never loads the page itself.
        if (mUrl.contains("jump=classes")) {
            activityFinish();
            OpenVideoClasslistWebViewActivity.start(mUrl);
            return;
        }
        // The presenter must exist before initWebView installs the clients, since their URL checks
        // call getPresenter; initShareInfo reads mUrl before any scheme is added.
        presenter = new WebViewPresenter(this);
        initShareInfo();
        initWebView();

        contentBinding.progressBar.setColor(getResources().getColor(R.color.font_red));
        if (TextUtils.isEmpty(Uri.parse(mUrl).getScheme())) {
            mUrl = "http://" + mUrl;
            L.i(initTag(), "initData...... url scheme is empty so add http scheme");
        }
        L.i(initTag(), "initData.....url:" + mUrl);
        contentBinding.webView.loadUrl(mUrl);
        // Shows content right after the load starts; onPageFinished shows it again unless a
        // timeout or connect error came in between.
        showContentView();
    }

    /**
     * Fits the page to the screen width, turns on JavaScript and DOM storage, turns off file
     * access, and fixes text zoom at 100 so the system font size does not rescale pages.
     */
    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        WebView webView = getWebView();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        String userAgent = webView.getSettings().getUserAgentString();
        // Keeps the WebView's default agent string and appends CacheUtil.getUserAgent() directly
        // after it.
        webView.getSettings().setUserAgentString(userAgent + CacheUtil.getUserAgent());
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new WebPageClient());
        webView.setDownloadListener(this);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop, so older devices keep the WebView
            // default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The share action appears only when shareUrl is set. Query parameters take precedence over
     * bundle values: for "?st=News&sc=", the title becomes "News", and the empty sc keeps the
     * bundle content or, if that is empty too, the fixed fallback phrase.
     */
    private void initShareInfo() {
        if (!TextUtils.isEmpty(shareUrl)) {
            actionbarBinding.setText(getString(R.string.share));
            L.i(initTag(), "initShareInfo.....share url:" + mUrl);
            Uri uri = Uri.parse(mUrl);
            shareTitle = TextUtils.isEmpty(uri.getQueryParameter("st")) ? shareTitle : Uri.decode(uri.getQueryParameter("st"));
            shareContent = TextUtils.isEmpty(uri.getQueryParameter("sc")) ? shareContent : Uri.decode(uri.getQueryParameter("sc"));

            if (TextUtils.isEmpty(shareTitle)) {
                // Fallbacks ensure both share texts are non-empty once a share URL is present.
                shareTitle = AppInfo.appName;
            }
            if (TextUtils.isEmpty(shareContent)) {
                shareContent = "指耕不辍 汉字不冷";
            }

            L.i(initTag(), "initShareInfo......share title:" + shareTitle);
            L.i(initTag(), "initShareInfo......share content:" + shareContent);
        } else {
            // Clears the action bar's end text when there is nothing to share.
            actionbarBinding.setText(null);
        }
    }

    public class WebChromeHandler extends WebChromeClient {

        @Override public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            L.i(initTag(), "onReceivedTitle......title:" + title);
            // A title from the bundle always wins; the page title is shown only when mTitle is
            // empty.
            setActivityTitle(TextUtils.isEmpty(mTitle) ? title : mTitle, 0);
            // The fallback phrase from initShareInfo serves as a placeholder, so a page that
            // supplies a title replaces it as the share content.
            if ("指耕不辍 汉字不冷".equals(shareContent)) {
                shareContent = title;
            }
        }

        /**
         * An empty full-size frame stands in for the video loading view.
         */
        @Override public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override public void onHideCustomView() {
            hideCustomView();
        }

        @Nullable @Override public Bitmap getDefaultVideoPoster() {
            // A new 1x1 ARGB_8888 bitmap is fully transparent, so no poster graphic shows before a
            // video plays.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            L.i(initTag(), "onShowFileChooser hi..........");
            Intent intent;
            // Kept until onActivityResult completes it; returning true below means this activity
            // takes over answering the WebView.
            valueCallbackArr = filePathCallback;
            // From Lollipop the page's own chooser parameters build the intent; otherwise the
            // picker is limited to images.
            if (isHeightVersion()) {
                intent = fileChooserParams.createIntent();
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE_HI);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            L.i(initTag(), "onShowFileChooser low ..........");
            valueCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE_LOW);
        }
    }

    public class WebPageClient extends WebViewClient {

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets timeOut at every load start, so an error on an earlier page does not suppress
            // the content view for this one.
            timeOut = false;
            if (contentBinding.progressBar != null) {
                contentBinding.progressBar.onProgressStarted();
            }
        }

        @Override public void onPageFinished(WebView view, String url) {
            // A finish with an empty URL is ignored; otherwise the progress bar completes even
            // after an error, while the content view is restored only without timeOut.
            if (TextUtils.isEmpty(url)) return;
            if (contentBinding.progressBar != null) {
                contentBinding.progressBar.onProgressCompleted();
            }
            if (timeOut) {
                return;
            }
            showContentView();
        }

        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only timeout and connect errors switch to the error view; other errors leave the
            // view as it is.
            if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                showErrorView();
                timeOut = true;
            }
        }

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, with no prompt to the user.
            handler.cancel();
        }

        @Override public boolean shouldOverrideUrlLoading(WebView webView, String request) {
            L.i(initTag(), "shouldOverrideUrlLoading(1).......request:" + request);
            // The presenter decides; true means the WebView does not load this URL itself.
            if (getPresenter().shouldOverrideUrl(request)) return true;
            return getPresenter().shouldOverrideUrl(request);
        }

        //重写请求的方法
        @Override public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // A null request or a pre-Lollipop device falls back to the default; otherwise the URL
            // string gets the same presenter check as the string variant.
            if (null == request || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldOverrideUrlLoading(webView, request);
            } else {
                L.i(initTag(), "shouldOverrideUrlLoading(2).......request:" + request.getUrl().toString());
                return getPresenter().shouldOverrideUrl(request.getUrl().toString());
            }
        }

        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Hands all download details to the presenter unchanged.
     */
    @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        getPresenter().onDownloadStar(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    @Override public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        if (v == actionbarBinding.iconEnd) {
            // Shares with the remote image URL when one was passed; otherwise the launcher icon is
            // decoded and shared as a bitmap.
            if (!TextUtils.isEmpty(shareImageUrl)) {
                getPresenter().requestShare(shareTitle, shareContent, shareUrl, shareImageUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                getPresenter().requestShare(shareTitle, shareContent, shareUrl, bitmap);
            }
        }
    }

    private void setStatusBarVisibility(boolean show) {
        // setFlags with FLAG_FULLSCREEN as mask: a value of 0 clears the flag and shows the status
        // bar, while passing the flag hides it.
        int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused at once through its own
        // callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView();
        // Adds the container straight to the decor view at full size so the video covers the whole
        // window, action bar included.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(this);
        fullscreenContainer.addView(view, layoutParams);
        decorView.addView(fullscreenContainer, layoutParams);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the WebView the view has been dismissed.
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Without a shown custom view there is nothing to undo, so extra hide calls do nothing.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Undoes showCustomView in reverse, then notifies the WebView and makes sure the WebView
        // itself is visible.
        customViewCallback.onCustomViewHidden();
        getWebView().setVisibility(View.VISIBLE);
    }

    private boolean isHeightVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs data, a non-null data Uri and RESULT_OK; any other result falls to the
        // else branch.
        if (data != null && data.getData() != null && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (requestCode == REQUEST_CODE_CHOOSE_FILE_HI) {
                L.i(initTag(), "onActivityResult hi..... requestCode:" + requestCode + ", resultCode:" + resultCode + ", uri:" + uri);
                Uri[] uris = new Uri[]{uri};
                if (isHeightVersion()) {
                    // From Lollipop, parseResult replaces the one-element array built from
                    // getData.
                    uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                }
                valueCallbackArr.onReceiveValue(uris);
                valueCallbackArr = null;
            } else if (requestCode == REQUEST_CODE_CHOOSE_FILE_LOW) {
                L.i(initTag(), "onActivityResult low..... requestCode:" + requestCode + ", resultCode:" + resultCode + ", uri:" + uri);
                valueCallback.onReceiveValue(uri);
                valueCallback = null;
            }
        } else {
            // On cancel or empty data, any pending chooser is completed with null so the page's
            // upload request ends with no file.
            if (valueCallbackArr != null) valueCallbackArr.onReceiveValue(null);
            if (valueCallback != null) valueCallback.onReceiveValue(null);
            valueCallbackArr = null;
            valueCallback = null;
        }
    }

    @Override public void setActivityTitle(CharSequence title, int color) {
        super.setActivityTitle(title, color);
        // Mirrors every title into the action bar subtitle as well.
        actionbarBinding.setSubtitle(String.valueOf(title));
    }

    public WebView getWebView() {
        return contentBinding.webView;
    }

    @Override public void onBackPressed() {
        // Back walks the WebView's history first and leaves the activity only when there is no
        // earlier page.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Keeps the WebView's own pause state in step with the activity lifecycle.
        getWebView().onResume();
    }

    @Override public void onPause() {
        super.onPause();
        getWebView().onPause();
    }

    private WebViewPresenter getPresenter() {
        return presenter;
    }

    @Override public void onDestroy() {
        // Stops loading and destroys the WebView before the base teardown runs.
        getWebView().stopLoading();
        getWebView().removeAllViews();
        getWebView().destroy();
        super.onDestroy();
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves all six fields as they were; otherwise each is read under its
        // BindBundle key.
        if (bundle == null) return;
        mTitle = ViewBindHelper.getString(bundle, "bundle_key_title");
        mUrl = ViewBindHelper.getString(bundle, "bundle_key_url");
        shareTitle = ViewBindHelper.getString(bundle, "bundle_key_share_title");
        shareUrl = ViewBindHelper.getString(bundle, "bundle_key_share_url");
        shareImageUrl = ViewBindHelper.getString(bundle, "bundle_key_share_image");
        shareContent = ViewBindHelper.getString(bundle, "bundle_key_share_content");
    }

    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Provides actionbarBinding, which initShareInfo, onViewClick and setActivityTitle
        // dereference.
        actionbarBinding = createDefaultActionbar(inflater, parent);
        return actionbarBinding.getRoot();
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates the page layout attached to the parent; its webView and progressBar are used
        // throughout.
        contentBinding = FragmentWebviewBinding.inflate(inflater, parent, true);
        return contentBinding.getRoot();
    }
}
