/*
 * Shows an open video course detail page inside a JS-bridge WebView. initData checks the class id
 * and the network, registers the bridge handlers, has the presenter set up the web view and then
 * requests the course data. The result comes back through updateView, which posts a task. That
 * task's output is expected to reach updateDetailView, which stores the data in mData and loads
 * its H5 URL. Sharing hands work between the HTTP and main threads through posted tasks, and it
 * reads mData. Event-bus events ask the page to refresh through bridge handlers.
 */
package com.prinerex.openvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CommunityFollowEventThree;
import app.core.common.event.CourseCountEvent;
import app.util.AppUtils;
import app.openvideo.OpenVideoDetailShareTask;
import app.openvideo.OpenVideoDetailUpdateTask;
import app.openvideo.ShareTask;
import app.bridge.BackViewBridgeRegister;

@Presenter(OpenVideoDetailWebViewPresenter.class)
public class OpenVideoDetailWebViewActivity extends BaseActivity<OpenVideoDetailWebViewPresenter> implements BridgeIntentProvider {
    @Bind(R.id.web_view) public BridgeWebView web_view;
    @Bind(R.id.main) public FrameLayout      main_view;
    @Bind(R.id.iv_share) public ImageView       iv_share;

    /**
     * Filled from the launch intent extra, using the same key that start() writes.
     */
    @BindBundle("bk_open_video_class_id") public String classId;
    /**
     * Null until updateDetailView runs. requestShareEvent returns early while it is null.
     */
    public  ModelOpenVideoDetailJava mData;

    /**
     * Created lazily in initData. If initData returns early, it stays null, and the close button
     * then finishes the activity directly.
     */
    private BackViewBridgeRegister bridgeRegister;

    /**
     * tv_share_word copies iv_share's visibility, so the icon and its label always show or hide
     * together.
     */
    private void setShareVisible(boolean visible) {
        iv_share.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_share_word).setVisibility(iv_share.getVisibility());
    }

    /**
     * Launches from the current foreground activity and does nothing when there is none.
     */
    public static void start(String classId) {
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, OpenVideoDetailWebViewActivity.class);
            intent.putExtra("bk_open_video_class_id", classId);
            activity.startActivity(intent);
        }
    }


    @Override public BridgeWebView getWebView() {
        return web_view;
    }

    @Override public ModelOpenVideoDetailJava getDetailData() {
        return mData;
    }

    @Override public String getClassId() {
        return classId;
    }


    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        L.i(initTag(), "initData.... classId:" + classId);
        // A null or empty class id shows a toast and finishes the activity. The return skips all
        // bridge and web view setup.
        if (TextUtils.isEmpty(classId)) {
            QsToast.show("传参错误");
            activityFinish();
            return;
        }
        // Without a network only the error view is shown. Bridge handlers are not registered, so
        // bridgeRegister remains null.
        if (!QsHelper.isNetworkAvailable()) {
            showErrorView();
            QsToast.show(R.string.network_bad);
            return;
        }
        // The null check stops a second register from being created if initData runs again, but
        // registerHandlers is still called each time.
        if (bridgeRegister == null) bridgeRegister = new BackViewBridgeRegister(this);
        bridgeRegister.registerHandlers();
        getPresenter().initWebView(web_view);
        getPresenter().requestData(classId);
    }


    /**
     * The data is not applied here; it is wrapped in an OpenVideoDetailUpdateTask and posted
     * through the thread pool helper.
     */
    @ThreadPoint(ThreadType.MAIN) public void updateView(ModelOpenVideoDetailJava data) {
        QsThreadPollHelper.post(new OpenVideoDetailUpdateTask(this, data));
    }

    /**
     * 主线程调用
     */
    public void updateDetailView(ModelOpenVideoDetailJava data) {
        this.mData = data;
        if (FontApplication.isBBG_PAD()) {
            // On the pad build the received channel id is overwritten in place, so every later
            // reader of mData sees it.
            mData.data.channelId = "20";
        }
        // mData is already set at this point, so sharing can still work even when the page URL is
        // missing.
        if (TextUtils.isEmpty(mData.data.detailH5Url)) {
            showErrorView();
            return;
        }
        L.i(initTag(), "  H5网页:" + mData.data.detailH5Url);
        web_view.loadUrl(mData.data.detailH5Url);
    }

    @Override public void onDestroy() {
        // Stops loading, detaches the view, clears its children, then destroys it. Any exception
        // is caught so that super.onDestroy still runs.
        try {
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


    /**
     * The share button's path runs OpenVideoDetailShareTask on the HTTP thread.
     */
    @ThreadPoint(ThreadType.HTTP) private void requestShare() {
        QsThreadPollHelper.runOnHttpThread(new OpenVideoDetailShareTask(this));
    }

    @Override public void onShareStateChanged(boolean visible) {
        // Posting to iv_share puts the visibility change on the UI thread whatever thread calls
        // this.
        iv_share.post(() -> setShareVisible(visible));
    }

    @Subscribe @SuppressWarnings("unused") public void onEvent(CommunityFollowEventThree event) {
        L.i(initTag(), "onEvent OnMomentUploaded 收到新消息........");
        try {
            // Only events for this page's class id refresh the work list. The callback just logs
            // whatever the page returns.
            if (classId.equals(event.classId)) {

                web_view.callHandler("refreshWorkList", "refresh", data -> L.e("test", "data=" + data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe @SuppressWarnings("unused") public void onEvent(CourseCountEvent event) {
        L.i(initTag(), "onEvent OnShoppingCartChanged 收到新消息........");
        try {

            // Unlike the follow event, this refresh has no class id filter.
            web_view.callHandler("refreshCourseDetail", "refresh", data -> L.e("test", "data=" + data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 后台线程调用
     */
    public void requestShareEvent() {
        // Nothing is shared without data or a shareUrl. Note that the link actually sent comes
        // from the presenter's getClassUrl.
        if (mData == null || TextUtils.isEmpty(mData.data.shareUrl)) return;
        // With an empty shareTitle and a courseName of "X", the title becomes "书法课程-X".
        String shareTitle = TextUtils.isEmpty(mData.data.shareTitle) ? "书法课程-" + mData.data.courseName : mData.data.shareTitle;
        String shareUrl = getPresenter().getClassUrl(mData);
        // With empty shareContent, a teacher named "T" and a free video, this gives "T，免费试听".
        // Without a free video it gives just "T".
        String shareContent = TextUtils.isEmpty(mData.data.shareContent) ? mData.data.teacherName + (mData.data.haveFreeVideo() ? "，免费试听" : "") : mData.data.shareContent;
        String shareImg = mData.data.teacherPic;
        share(shareTitle, shareContent, shareUrl, shareImg);
        L.i(initTag(), "requestShareEvent.....shareUrl:" + shareUrl);
    }

    @ThreadPoint(ThreadType.MAIN) private void share(String shareTitle, String shareContent, String shareUrl, String shareImgUrl) {
        // Hands the built fields to a ShareTask posted for the main thread.
        QsThreadPollHelper.post(new ShareTask(this, shareTitle, shareContent, shareUrl, shareImgUrl));
    }

    /**
     * 主线程调用
     */
    public void requestShare(String title, String content, String url, String img) {
        // This public overload is separate from the private no-argument requestShare; it forwards
        // straight to the presenter.
        getPresenter().requestShare(title, content, url, img);
    }

    @Override public boolean isFullScreenFix() {
        return true;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView resumes along with the activity.
        web_view.onResume();
        L.e(initTag(), "onResume.....web_view.onResume()");
    }

    @Override public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        web_view.onPause();
        L.e(initTag(), "onPause.....web_view.onPause()");
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.activity_open_video_detail_webview;
    }

    @Override @OnClick({R.id.iv_share, R.id.iv_close}) public void onViewClick(@NonNull View view) {
        // Rapid repeated taps are dropped.
        if (AppUtils.isFastClick()) return;
        if (view.getId() == R.id.iv_close) {
            // Close goes through the bridge register's back handling once it is registered;
            // otherwise the activity simply finishes.
            if (bridgeRegister == null) activityFinish();
            else bridgeRegister.requestBackView();
        } else if (view.getId() == R.id.iv_share) {
            requestShare();
        }
    }


}
