/*
 * Handles download requests and URL routing for a WebViewActivity. A download request opens a
 * confirm dialog, and a confirmed URL is recorded in downloadingList and handed to
 * AppUpdateService on a worker thread. shouldOverrideUrl sends each URL to a deep link, an
 * external app or a WebView load. The referer field carries the last handled URL so that the next
 * WebView load can send it as a Referer header.
 */
package com.prinerex.web.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.DeepLinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WebViewPresenter extends FontWriterPresenter {

    private final WebViewActivity viewLayer;
    /**
     * Last URL handled by shouldOverrideUrl; setRefererThenLoadUrl sends it as the Referer header
     * on the next load.
     */
    private String referer;
    /**
     * URLs whose download was confirmed; created lazily on the first request and never cleared
     * here, so a repeat request for the same URL only shows a toast.
     */
    private ArrayList<String> downloadingList;


    public WebViewPresenter(WebViewActivity layer) {
        viewLayer = layer;
    }

    private WebViewActivity getViewLayer() {
        return viewLayer;
    }

    public void onDownloadStar(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {
        L.i(initTag(), "***********   WebView 请求下载");
        L.i(initTag(), "***********   url:" + url);
        L.i(initTag(), "***********   userAgent:" + userAgent);
        L.i(initTag(), "***********   contentDisposition:" + contentDisposition);
        L.i(initTag(), "***********   mimeType:" + mimetype);
        L.i(initTag(), "***********   contentLength:" + contentLength);
        if (TextUtils.isEmpty(url)) return;
        if (downloadingList == null) downloadingList = new ArrayList<>();
        if (downloadingList.contains(url)) {
            QsToast.show("下载中，请勿重复下载！");
        } else {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            // Size is shown in whole megabytes by integer division, e.g. 5,500,000 bytes gives
            // 5500000/1024=5371, then 5371/1024=5 MB; a zero or negative length shows 0.
            builder.setMessage("下载内容：\r\n" + contentDisposition + "\r\n大小：" + (contentLength > 0 ? (contentLength / 1024 / 1024) : 0) + "MB");
            builder.setThirdButton(0, "下载");
            builder.setSecondButton(1, "取消");
            // The clicked button id comes back as position: 0 for download, 1 for cancel.
            builder.setItemClickListener(position -> onDownloadChoice(url, mimetype, position));
            builder.show(getViewLayer().getActivity());
        }
    }

    private void onDownloadChoice(String url, String mimetype, int position) {
        if (position == 0) {
            QsToast.show("开始下载");
            // Recorded before the work is queued, so a second request for the same URL is refused
            // even while the service start is pending.
            downloadingList.add(url);
            QsThreadPollHelper.runOnWorkThread(() -> startDownloadSafely(url, mimetype));
        }
    }

    /**
     * Runs on a worker thread; any exception from starting the service is only printed.
     */
    private void startDownloadSafely(String url, String mimetype) {
        try {
            startDownload(url, mimetype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownload(String url, String mimetype) {
        Intent intent = new Intent(getViewLayer().getContext(), AppUpdateService.class);
        intent.putExtra("app_update_download_url", url);
        intent.putExtra("app_update_mimetype", mimetype);
        getViewLayer().getContext().startService(intent);
    }

    /**
     * Returns true when the URL was handled here, false to leave loading to the caller. The tenpay
     * check must come before the general http check, which would otherwise catch it.
     */
    public boolean shouldOverrideUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (L.isEnable()) L.i(initTag(), "shouldOverrideUrl......referer:" + referer);
        if (L.isEnable()) L.i(initTag(), "shouldOverrideUrl... url:" + url);

        if (DeepLinkUtils.isAppScheme(url)) {
            //应用内scheme
            DeepLinkUtils.parseUri(Uri.parse(url));
            referer = url;
            return true;

        } else if (isPayEvent(url)) {
            //支付
            referer = url;
            return openThirdApp(url);

        } else if (url.startsWith("https://wx.tenpay.com")) {
            //判断是否是微信支付
            //Android 4.4.3 / 4.4.4 上交给 WebView 自行加载
            String osString = Build.VERSION.RELEASE;
            // On 4.4.3 and 4.4.4 the URL is left to the WebView itself, with referer still
            // updated.
            if (!"4.4.3".equals(osString) && !"4.4.4".equals(osString)) {
                return setRefererThenLoadUrl(url);
            } else {
                referer = url;
                return false;
            }

        } else if (url.startsWith("http")) {
            //http开头
            return setRefererThenLoadUrl(url);

        } else {
            //调起第三方应用
            referer = url;
            return openThirdApp(url);
        }
    }

    /**
     * Sends the previous referer, if any, as a header, then makes this URL the new referer; with
     * no WebView it returns false and leaves referer unchanged.
     */
    private boolean setRefererThenLoadUrl(String url) {
        WebView webView = getViewLayer().getWebView();
        if (webView != null) {
            if (!TextUtils.isEmpty(referer)) {
                //提交referer
                HashMap<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadUrl(url);
            }
            referer = url;
            return true;
        }
        return false;
    }

    /**
     * Any exception while starting the ACTION_VIEW intent is printed and turns into false.
     */
    private boolean openThirdApp(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getViewLayer().startActivity(intent);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Covers payment apps plus mail, phone, SMS/MMS and other app schemes, all routed to
     * openThirdApp.
     */
    private boolean isPayEvent(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.startsWith("weixin://wap/pay?") //微信支付
                || url.startsWith("alipays:")      //支付宝
                || url.startsWith("mailto:")       //应用邮件模块
                || url.startsWith("tel:")          //应用电话模块
                || url.startsWith("oaps:")
                || url.startsWith("hwt:")
                || url.startsWith("theme:")
                || url.startsWith("themedetail:")
                || url.startsWith("newthemedetail:")
                || url.startsWith("dianping:")
                || url.startsWith("sms:")
                || url.startsWith("smsto:")
                || url.startsWith("mms:")
                || url.startsWith("mmsto:");

    }
}
