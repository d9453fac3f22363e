/*
 * Presenter base that gives subclasses sharing, paging state, network checks and background
 * statistics calls. Every requestShare overload fills a ShareBuilder from CommonShareDialog and
 * passes it to startShare, which shows an explanation dialog. On consent, startShareDoes checks
 * for storage permission or requests it, and onSharePermissionGranted shows the share dialog if
 * the view is still attached. Each statistics or history method runs a task on the HTTP thread and
 * has a do... counterpart that builds the request and makes the call.
 */
package com.prinerex.common.base.presenter;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.ShareStatisticsHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.req.ModelShareStatisticsReq;
import com.prinerex.util.PermissionDialogUtil;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsIModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.MvIPullToRefreshView;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.share.BookStatisticsTask;
import app.share.CopyHistoryTask;
import app.share.SharePermissionListener;
import app.share.ShareCopyTask;
import app.font.common.event.PracticeHistoryUpdateEvent;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.UrlHasher;

import java.io.File;
import java.util.List;

/**
 * 基类，presenter封装好的一些基类方法，子类可以直接调用
 */
public class FontWriterPresenter<V extends MvIView> extends QsPresenter<V> {

    //分享
    public void requestShare(String title, String des, String url, String imgPath) {
        // Delegates to the listener overload with null, which never sets the text-as-title flag,
        // so the builder's default applies.
        requestShare(title, des, url, imgPath, null);
    }

    /**
     * Path-image share with no listener; the flag decides whether the text stands as the title.
     */
    public void requestShare(String title, String des, String url, String imgPath, boolean useDesAsTitle) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(des);
        builder.setUrl(url);
        // The listener is explicitly null, so callers of this overload get no share callback.
        builder.setListener(null);
        builder.setUseTextAsTitle(useDesAsTitle);
        builder.setImageUrl(imgPath);
        startShare(builder);
    }

    /**
     * Unlike the boolean overload, this one leaves the text-as-title flag at whatever
     * createBuilder sets.
     */
    public void requestShare(String title, String des, String url, String imgPath, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(des);
        builder.setUrl(url);
        builder.setListener(listener);
        builder.setImageUrl(imgPath);
        startShare(builder);
    }

    public void requestShare(String title, String des, String url, Bitmap imgBit) {
        // Bitmap shares default to using the description as the title, while the matching path
        // overload leaves the flag unset.
        requestShare(title, des, url, imgBit, true);
    }

    public void requestShare(String title, String des, String url, Bitmap imgBit, boolean useDesAsTitle) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(des);
        builder.setUrl(url);
        builder.setListener(null);
        builder.setUseTextAsTitle(useDesAsTitle);
        builder.setImageBitmap(imgBit);
        startShare(builder);
    }

    /**
     * Bitmap share with a listener; the text-as-title flag stays at the builder default.
     */
    public void requestShare(String title, String des, String url, Bitmap imgBit, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(des);
        builder.setUrl(url);
        builder.setImageBitmap(imgBit);
        builder.setListener(listener);
        startShare(builder);
    }

    /**
     * The fullest overload: on top of content and listener, it sets the dialog title and the array
     * of channels offered.
     */
    public void requestShare(String shareTitle, ShareBuilder.ShareChannel[] channels, String title, String des, String url, Bitmap imgBit, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setDialogTitle(shareTitle);
        builder.setShareChannels(channels);
        builder.setTitle(title);
        builder.setText(des);
        builder.setUrl(url);
        builder.setImageBitmap(imgBit);
        builder.setListener(listener);
        startShare(builder);
    }

    /**
     * Image-only shares set no title, text or url on the builder.
     */
    public void requestShare(String imgPath) {
        requestShare(imgPath, null);
    }

    public void requestShare(String imgPath, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setImageUrl(imgPath);
        builder.setListener(listener);
        startShare(builder);
    }

    public void requestShare(Bitmap imgBit) {
        requestShare(imgBit, null);
    }

    public void requestShare(Bitmap imgBit, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setImageBitmap(imgBit);
        builder.setListener(listener);
        startShare(builder);
    }

    public void requestShare(File imgFile) {
        requestShare(imgFile, null);
    }

    public void requestShare(File imgFile, OnShareListener listener) {
        // A null file is dropped silently, so neither a dialog nor a listener call follows.
        if (imgFile == null) return;
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setImageFile(imgFile);
        builder.setListener(listener);
        startShare(builder);
    }

    /**
     * Second step of the share flow, reached only after the explanation dialog in startShare
     * reports consent. If storage permission is already held, the dialog opens at once. Otherwise
     * the request goes out with a SharePermissionListener that carries this presenter and the
     * builder, and the same rationale text as the annotation.
     */
    @Permission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE, showToastWhenReject = true, toastText = "为了正常使用图片预览、下载、展示、作品上传等服务，请允许写字先生使用存储权限。")
    private void startShareDoes(ShareBuilder builder) {
        // 已有存储权限直接分享，否则先申请权限
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            onSharePermissionGranted(builder);
        } else {
            PermissionHelper.getInstance().startRequestPermission(new SharePermissionListener(this, builder), true,
                    "为了正常使用图片预览、下载、展示、作品上传等服务，请允许写字先生使用存储权限。", permissions);
        }
    }

    /**
     * Final step: shows the share dialog only if the view is still attached and an activity
     * exists, because the permission result can arrive after the screen is gone.
     */
    public void onSharePermissionGranted(ShareBuilder builder) {
        if (isViewDetach()) return;
        FragmentActivity activity = getActivity();
        if (activity != null) builder.show(activity);
    }

    /**
     * Entry point for every requestShare overload; with no activity the share is dropped. The
     * builder is captured by the dialog callback, and a refusal (isGranted false) ends the flow
     * with nothing shown.
     */
    private void startShare(ShareBuilder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        PermissionDialogUtil.showPermissionDialog(activity, "请授予存储权限", "分享功能需要生成临时图片文件", new PermissionDialogUtil.PermissionDialogUtilListener() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) startShareDoes(builder);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Wraps the parent network check. When showToast is true and there is no network, the
     * bad-network string is shown before false is returned.
     */
    public boolean isNetworkAvailable(boolean showToast) {
        boolean isAvailable = isNetworkAvailable();
        if (showToast && !isAvailable) {
            QsToast.show(getString(R.string.network_bad_null_refresh));
        }

        return isAvailable;
    }

    @Override
    public void methodError(@NonNull Throwable throwable) {
        super.methodError(throwable);
        QsToast.show(getString(R.string.network_bad_null_refresh));
    }

    @Override
    public void paging(QsIModel model) {
        // The model-based paging is replaced: calling it only shows a toast naming paging(List)
        // and changes no loading state.
        QsToast.show("paging方法调用错了，请使用 paging(List list)方法");
    }

    public void paging(List list) {
        // Default page size of 10 items.
        paging(list, 10);
    }

    public String getClientSW() {
        return CacheUtil.getVersionName(FontApplication.getInstance());
    }

    public String getSys() {
        return DeviceInfo.getOsVersion();
    }


    /**
     * 子类分页监听
     */
    public void paging(List list, int pageSize) {
        // Sets the footer state from one page of results and does nothing once the view has
        // detached. Views that are not MvIPullToRefreshView only get an error log.
        if (isViewDetach()) return;
        V view = getView();
        if (list != null) {
            if (view instanceof MvIPullToRefreshView) {
                // Fewer items than pageSize means the last page. With pageSize 10, 7 items give
                // TheEnd and 10 give Normal. A null list is treated as TheEnd as well.
                if (list.size() < pageSize)
                    ((MvIPullToRefreshView) view).setLoadingState(LoadingState.TheEnd);
                else
                    ((MvIPullToRefreshView) view).setLoadingState(LoadingState.Normal);
            } else {
                L.e(initTag(), "not QsPullListFragment or QsPullRecyclerFragment view, so invalid paging(...)");
            }
        } else {
            if (view instanceof MvIPullToRefreshView)
                ((MvIPullToRefreshView) view).setLoadingState(LoadingState.TheEnd);
            else
                L.e(initTag(), "not QsPullListFragment or QsPullRecyclerFragment view, so invalid paging(...)");
        }
    }

    /**
     * 分享统计 -针对帖
     *
     * @param book_id 文帖id
     * @param copy_id 帖id
     */
    @ThreadPoint(ThreadType.HTTP)
    public void shareCopyStatistics(String book_id, String copy_id) {
        // Queues a ShareCopyTask that holds this presenter and both ids on the HTTP thread; the
        // caller does not wait for it.
        QsThreadPollHelper.runOnHttpThread(new ShareCopyTask(this, book_id, copy_id));
    }

    public void doShareCopyStatistics(String book_id, String copy_id) {
        // Fire-and-forget call: the response is not read.
        ShareStatisticsHttp http = createHttpRequest(ShareStatisticsHttp.class);
        ModelShareStatisticsReq req = new ModelShareStatisticsReq();
        req.book_id = book_id;
        req.copy_id = copy_id;
        http.shareCopyStatistics(req);
    }

    /**
     * 上传文帖练习记录
     *
     * @param book_id 文贴id
     */
    @ThreadPoint(ThreadType.HTTP)
    public void uploadCopyHistory(String book_id) {
        QsThreadPollHelper.runOnHttpThread(new CopyHistoryTask(this, book_id));
    }

    public void doUploadCopyHistory(String book_id) {
        BookDetailHttp http = createHttpRequest(BookDetailHttp.class);
        ModelBookPracticeHistoryReq req = new ModelBookPracticeHistoryReq();
        req.book_id = book_id;
        // The token is a two-level hash, first of book_id + user_id + sys, then of clientSW + t +
        // that inner hash. Only book_id is set here, so the other fields hold whatever the request
        // object had when it was created.
        req.token = UrlHasher.hash(req.clientSW + req.t + UrlHasher.hash(req.book_id + req.user_id + req.sys));
        BaseModel model = http.uploadPracticeHistory(req);
        // Only a successful response with result "0" posts PracticeHistoryUpdateEvent; any other
        // outcome ends without an event.
        if (isSuccess(model, false) && "0".equals(model.getResult())) {
            QsHelper.eventPost(new PracticeHistoryUpdateEvent());
        }
    }

    /**
     * 分享统计 -针对文帖
     *
     * @param book_id 文帖id
     */
    @ThreadPoint(ThreadType.HTTP)
    public void shareBookStatistics(String book_id) {
        // Same pattern as shareCopyStatistics, but with only the book id.
        QsThreadPollHelper.runOnHttpThread(new BookStatisticsTask(this, book_id));
    }

    public void doShareBookStatistics(String book_id) {
        ShareStatisticsHttp http = createHttpRequest(ShareStatisticsHttp.class);
        ModelShareStatisticsReq req = new ModelShareStatisticsReq();
        req.book_id = book_id;
        // Only book_id is sent, unlike the copy variant, which also sends copy_id.
        http.shareBookStatistics(req);
    }

}
