/*
 * Runs a book's detail screen. initData reads the launch extras, keeps the book id and mounts a
 * BookDetailFragment. The fragment later hands the loaded ModelBookInfo back through
 * showHeadOpera, and it drives the top bar through setTopBarBgAlpha, onButtonsShowHide,
 * onTabSelected and hasReplay. Clicks land in onViewClick, whether they come through the @OnClick
 * annotation or through the BookDetailClickListener wired in bindViewByQsPlugin; it opens the
 * comment box, toggles the favour, shows the report/delete menu or starts sharing. Server results
 * arrive in the listener fields and are posted with runOnUiThread before they touch views.
 */
package com.prinerex.bookdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserTelBindStateResult;
import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.prinerex.bookdetail.presenter.BookDetailActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.PopupMenuDetailRightTop;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.util.PermissionDialogUtil;
import com.prinerex.view.DialogProgressTop;
import com.prinerex.view.OperaDlgFontDetail;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;

import app.common.AppLog;
import app.brush.config.CommentApi;
import app.brush.config.CommentListener;
import app.brush.config.FontOperaListener;
import app.brush.config.ReportApi;
import app.brush.config.TelBindCallback;
import app.brush.config.TelBindManager;
import app.brush.config.UnimplementedHandler;
import app.copybook.task.CopyCallback;
import app.copybook.task.CopyRequests;
import app.legacy.flow.DraftManager;
import app.emoji.EmojiConverter;
import app.drawing.LoadingHelper;
import app.core.common.event.BookDetailEvent;
import app.core.common.event.BookRemoveEvent;
import app.core.common.event.CommentSentEvent;
import app.core.common.event.FavourChangedEvent;
import app.book.detail.BookDetailClickListener;
import app.book.detail.BookDetailEventHandler;
import app.book.detail.BookDetailPermissionListener;
import app.util2.ActivityStackUtil;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;

@Presenter(value = BookDetailActivityPresenter.class)
public class BookDetailActivity extends BaseActivity<BookDetailActivityPresenter> {

    /**
     * Request code for the CopyWritingActivity that doCopy starts. onActivityResult acts only on
     * this code, closing the screen when that activity returns RESULT_OK.
     */
    private static final int REQUEST_ID = 10;
    /**
     * Static hand-off from whoever opens this screen: the list position of the shown book, with -1
     * meaning none. onFontDeletedEvent notifies mOperaListener only while this is not -1, then
     * resets both statics.
     */
    public static        int mPositionFontInListView = -1;
    /**
     * Static callback paired with mPositionFontInListView; onFontDeletedEvent calls it once and
     * then sets it to null.
     */
    public static        UnimplementedHandler mOperaListener;
    @Bind(R.id.img_bookdetail_opera)          public ImageView          img_bookdetail_opera;
    @Bind(R.id.iv_header_left_btn)            public ImageView          iv_header_left_btn;
    @Bind(R.id.head_back_finish)              public LinearLayout       head_back_finish;
    @Bind(R.id.img_bookdetail_favour)         public ImageView          img_bookdetail_favour;
    @Bind(R.id.img_bookdetail_comment)        public ImageView          img_bookdetail_comment;
    @Bind(R.id.img_bookdetail_share)          public ImageView          img_bookdetail_share;
    @Bind(R.id.tv_title)                      public TextView           tv_title;
    @Bind(R.id.layout_bookdetail_opera)       public View               layout_bookdetail_opera;
    @Bind(R.id.layout_bookdetail_bottom_pannel) public View             layout_bookdetail_bottom_pannel;
    @Bind(R.id.layout_top_tab)                public RelativeLayout     layout_top_tab;
    @Bind(R.id.iv_top_tab_anchor)             public ImageView          iv_top_tab_anchor;
    @Bind(R.id.tv_top_tab_replay)             public TextView           tv_top_tab_replay;
    @Bind(R.id.tv_top_tab_pic)                public TextView           tv_top_tab_pic;
    @Bind(R.id.view_topbar_bg)                public View               view_topbar_bg;
    @Bind(R.id.layout_cancel_comment)         public View               layout_cancel_comment;
    @Bind(R.id.edit_fontinfo_comment)         public EditText           edit_fontinfo_comment;
    @Bind(R.id.btn_fontinfo_comment_send)     public Button             btn_fontinfo_comment_send;
    /**
     * Book data handed over by showHeadOpera and null until then. Favour, share, copy and report
     * all read it, so they require that call to have happened.
     */
    private ModelBookInfo mBookInfo;
    /**
     * If it is still showing, onDestroy dismisses it before the activity is torn down.
     */
    private DialogProgressTop mProgressDlg;        //进度条弹窗
    /**
     * More-button popup, built lazily in showHeadMenu. showHeadOpera sets it back to null so the
     * next open rebuilds it from the current items.
     */
    private PopupMenuDetailRightTop mTitleMenu;
    /**
     * One-item array set in showHeadOpera. The item id is 2 (delete) for the owner and 1 (report)
     * for others; the popup listener's switch handles these same two values.
     */
    private PopupMenuDetailRightTop.TitlePopuMenuItemModel[] mTitleMenuItems;
    /**
     * True when the last onTabSelected call got direction 0, false otherwise.
     */
    private boolean                isTabSelectedReplay;

    /**
     * Package-private and read directly by VideoShareListener. It stays null when the launch
     * intent had no extras.
     */
    BookDetailFragment mBookDetailFragment;
    private String            mBookId;
    /**
     * Id of the user that the open comment box replies to; null means a plain comment.
     * showCommentView sets it on every call, and applyCommentReply reads it.
     */
    private String            mReplyUserId;

    /**
     * Set only by hasReplay and never reset. It decides whether the tab row may appear and is
     * passed to the share dialog.
     */
    private boolean mHasReplay;

    @Override
    public int layoutId() {
        return R.layout.activity_bookdetail;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Routes posted BookDetailEvents to this activity through a BookDetailEventHandler;
     * unbindEventByQsPlugin removes the whole registration.
     */
    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new BookDetailEventHandler(this, BookDetailEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * Looks up each bound view again and overwrites its field only when the lookup finds the view,
     * so a missing id keeps whatever the super call bound. One shared BookDetailClickListener is
     * then attached to each listed clickable view that was found.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        // With a null root, the fields stay as the super call left them and no click listeners are
        // attached.
        if (rootView == null) return;
        View operaView = rootView.findViewById(R.id.img_bookdetail_opera);
        if (operaView != null) img_bookdetail_opera = (ImageView) operaView;
        View headerLeftView = rootView.findViewById(R.id.iv_header_left_btn);
        if (headerLeftView != null) iv_header_left_btn = (ImageView) headerLeftView;
        View favourView = rootView.findViewById(R.id.img_bookdetail_favour);
        if (favourView != null) img_bookdetail_favour = (ImageView) favourView;
        View commentView = rootView.findViewById(R.id.img_bookdetail_comment);
        if (commentView != null) img_bookdetail_comment = (ImageView) commentView;
        View shareView = rootView.findViewById(R.id.img_bookdetail_share);
        if (shareView != null) img_bookdetail_share = (ImageView) shareView;
        View operaLayout = rootView.findViewById(R.id.layout_bookdetail_opera);
        if (operaLayout != null) layout_bookdetail_opera = operaLayout;
        View topbarBg = rootView.findViewById(R.id.view_topbar_bg);
        if (topbarBg != null) view_topbar_bg = topbarBg;
        View bottomPanel = rootView.findViewById(R.id.layout_bookdetail_bottom_pannel);
        if (bottomPanel != null) layout_bookdetail_bottom_pannel = bottomPanel;

        View commentEdit = rootView.findViewById(R.id.edit_fontinfo_comment);
        if (commentEdit != null) edit_fontinfo_comment = (EditText) commentEdit;
        View cancelCommentView = rootView.findViewById(R.id.layout_cancel_comment);
        if (cancelCommentView != null) layout_cancel_comment = cancelCommentView;
        View sendButton = rootView.findViewById(R.id.btn_fontinfo_comment_send);
        if (sendButton != null) btn_fontinfo_comment_send = (Button) sendButton;
        View backView = rootView.findViewById(R.id.head_back_finish);
        if (backView != null) head_back_finish = (LinearLayout) backView;

        View topTabLayout = rootView.findViewById(R.id.layout_top_tab);
        if (topTabLayout != null) layout_top_tab = (RelativeLayout) topTabLayout;
        View tabAnchor = rootView.findViewById(R.id.iv_top_tab_anchor);
        if (tabAnchor != null) iv_top_tab_anchor = (ImageView) tabAnchor;
        View titleView = rootView.findViewById(R.id.tv_title);
        if (titleView != null) tv_title = (TextView) titleView;
        View replayTab = rootView.findViewById(R.id.tv_top_tab_replay);
        if (replayTab != null) tv_top_tab_replay = (TextView) replayTab;
        View picTab = rootView.findViewById(R.id.tv_top_tab_pic);
        if (picTab != null) tv_top_tab_pic = (TextView) picTab;

        BookDetailClickListener clickListener = new BookDetailClickListener(this);
        // The comment entry has no field; only its click is wired, to the same listener as the
        // other views.
        View layout_comment = rootView.findViewById(R.id.layout_momentdetail_comment);
        if (layout_comment != null) layout_comment.setOnClickListener(clickListener);
        if (replayTab != null) replayTab.setOnClickListener(clickListener);
        if (picTab != null) picTab.setOnClickListener(clickListener);
        if (sendButton != null) sendButton.setOnClickListener(clickListener);
        if (cancelCommentView != null) cancelCommentView.setOnClickListener(clickListener);
        if (operaView != null) operaView.setOnClickListener(clickListener);
        if (backView != null) backView.setOnClickListener(clickListener);
        if (favourView != null) favourView.setOnClickListener(clickListener);
        if (commentView != null) commentView.setOnClickListener(clickListener);
        if (shareView != null) shareView.setOnClickListener(clickListener);
    }

    /**
     * Single click dispatcher for the listed ids. The tab and comment-list cases call
     * mBookDetailFragment directly, so they require initData to have created it.
     */
    @OnClick({R.id.layout_momentdetail_comment, R.id.tv_top_tab_pic, R.id.tv_top_tab_replay, R.id.btn_fontinfo_comment_send,
            R.id.layout_cancel_comment, R.id.img_bookdetail_share, R.id.img_bookdetail_opera, R.id.head_back_finish,
            R.id.img_bookdetail_favour, R.id.img_bookdetail_comment})
    @Override public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.head_back_finish:
                finish();
                break;
            case R.id.layout_momentdetail_comment://评论
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_发布评论);
                showCommentView(true, null, null);
                break;
            case R.id.layout_cancel_comment:  //点击空白区取消评论/回复
                showCommentView(false, null, null);
                break;
            case R.id.btn_fontinfo_comment_send:  //点击发布评论/回复
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_发布评论_发表);
                applyCommentReply();
                break;
            // Passes fragment state 2 for the replay tab and 3 for the picture tab, then asks the
            // fragment to update its music state.
            case R.id.tv_top_tab_replay:
                mBookDetailFragment.updateTopState(2, true);
                mBookDetailFragment.updateMusicState();
                break;
            case R.id.tv_top_tab_pic:
                mBookDetailFragment.updateTopState(3, true);
                mBookDetailFragment.updateMusicState();
                break;
            // Toggles the more popup. showHeadOpera must already have filled mTitleMenuItems,
            // which the popup is built from.
            case R.id.img_bookdetail_opera:
                //更多
                showHeadMenu(!UserConfig.isLogin());
                break;
            // A logged-in tap goes through checkFavourCondition before any favour request is sent.
            case R.id.img_bookdetail_favour:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_点赞);
                if (UserConfig.isLogin()) {
                    checkFavourCondition();
                } else {
                    goLoginViewFavourBook();
                }
                break;
            case R.id.img_bookdetail_comment:
                //去评论
                mBookDetailFragment.scrollCommentListTop();
                break;
            // The statistics call runs right after the dialog is shown, whether or not the
            // permission is later granted or the share happens.
            case R.id.img_bookdetail_share:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享);
                // The share proceeds only when the dialog reports the storage permission as
                // granted.
                PermissionDialogUtil.showPermissionDialog(this, "请授予存储权限", "分享作品需要生成临时图片文件",
                        new PermissionDialogUtil.PermissionDialogUtilListener() {
                            @Override public void onResult(boolean granted) {
                                if (granted) doShare();
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE");
                getPresenter().shareBookStatistics(mBookId);
                break;
        }
    }

    /**
     * 分享
     */
    @Permission(value = {"android.permission.WRITE_EXTERNAL_STORAGE"}, showToastWhenReject = true,
            toastText = "为了正常使用图片预览、下载、展示、作品上传等服务，请允许写字先生使用存储权限。")
    private void doShare() {
        // With storage already granted, the share dialog opens at once. Otherwise PermissionHelper
        // asks for the permission and reports to a BookDetailPermissionListener bound to this
        // activity.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            doShare_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new BookDetailPermissionListener(this),
                    true, "为了正常使用图片预览、下载、展示、作品上传等服务，请允许写字先生使用存储权限。", permissions);
        }
    }

    //未登录时点赞：暂不处理
    private void goLoginViewFavourBook() {
    }

    /**
     * 显示顶部弹出的对话框菜单
     */
    private void showHeadMenu(boolean isNotLogin) {
        // The popup and its listener are created once and reused. Because showHeadOpera sets
        // mTitleMenu to null, a later call here rebuilds it with the current items.
        if (mTitleMenu == null) {
            mTitleMenu = new PopupMenuDetailRightTop(this);
            mTitleMenu.setTitlePopuMenuListener(new PopupMenuDetailRightTop.OnTitlePopuMenuListener() {
                @Override public void onTitlePopuMenuItemClicked(int index) {
                    switch (index) {
                        case 1: //举报
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_举报);
                            report();
                            break;
                        case 2: //删除
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享_删除);
                            delete();
                            break;
                    }
                }

                @Override public void onDismiss() {

                }
            });
            mTitleMenu.setItems(mTitleMenuItems);
            mTitleMenu.initViews();
        }
        // A second tap on the more button closes the open popup instead of showing it again.
        if (mTitleMenu.isShowing()) {
            mTitleMenu.dismiss();
        } else {
            mTitleMenu.show(layout_bookdetail_opera);
        }
    }

    /**
     * 举报
     */
    private void report() {
        // String concatenation turns user_id into text whatever its field type, so the comparison
        // with "1" works for numbers and strings alike.
        String creatorId = "" + mBookInfo.user_id;
        // A creator id of "1" gets only an information dialog, and no report request is sent.
        if (creatorId.equals("1")) {
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_fontdetailnew_reporttip_official)
                    .setPositiveButton(R.string.tip_dlg_ok, null).setCancelable(false).create().show();
        } else {
            // Connectivity is checked before the confirm dialog, so an offline user sees a toast
            // and never sees the dialog.
            if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
                return;
            }
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_fontdetailnew_report_tip).setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // The loading view opened here is closed in
                            // mFontOperaListener.onReportResult once the server answers.
                            LoadingHelper.create(BookDetailActivity.this).showLoadingByIdWithListeners(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);
                            ReportApi.getInstance().reportFont(mBookId, DraftManager.getInstance().getUserIdInt(),
                                    mFontOperaListener);
                        }
                    }).setCancelable(false).create().show();
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // Same offline check as in report, made before any confirmation is shown.
        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
            QsToast.show(R.string.network_bad);
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_fontdetailnew_deletetip).setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The answer arrives in mFontOperaListener.onDeleteResult, which closes
                        // this loading view and, on success, leaves the screen.
                        LoadingHelper.create(BookDetailActivity.this).showLoadingByIdWithListeners(R.string.view_opera_fontdetailnew_deleting, true, true, null, null);
                        ReportApi.getInstance().deleteFont(mBookId, DraftManager.getInstance().getUserIdInt(), mFontOperaListener);
                    }
                }).setCancelable(false).create().show();
    }

    //举报/删除结果监听
    private FontOperaListener mFontOperaListener = new FontOperaListener() {
        // Each result is posted with runOnUiThread, so the loading view and toasts are touched on
        // the main thread whatever thread the callback runs on.
        @Override
        public void onReportResult(final boolean success, final RequestResponse response) {
            super.onReportResult(success, response);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookDetailActivity.this).closeLoading();
                    // Four outcomes are handled: a transport failure, a null response, server
                    // success, and a server refusal. Among refusals, only operaDuplicate gets the
                    // already-reported toast; every other failure shares the generic error toast.
                    if (!success) {
                        QsToast.show(R.string.view_opera_fontdetailnew_rpeport_error);
                    } else {
                        if (response == null) QsToast.show(R.string.view_opera_fontdetailnew_rpeport_error);
                        else {
                            if (response.isSuccess()) {
                                QsToast.show(R.string.view_opera_fontdetailnew_report_success);
                            } else {
                                if (response.operaDuplicate()) QsToast.show(R.string.view_opera_fontdetailnew_reoirt_repeat);
                                else QsToast.show(R.string.view_opera_fontdetailnew_rpeport_error);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onDeleteResult(final boolean success, final RequestResponse response) {
            super.onDeleteResult(success, response);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookDetailActivity.this).closeLoading();
                    if (!success) {
                        QsToast.show(R.string.view_opera_fontdetailnew_deleteerror);
                    } else {
                        // A successful delete calls onFontDeletedEvent with status "4". That call
                        // notifies the opener, posts BookRemoveEvent and finishes this screen. A
                        // null or refused response only shows the failure toast.
                        if (response != null && response.isSuccess()) {
                            QsToast.show(R.string.view_opera_fontdetailnew_delete_success);
                            onFontDeletedEvent("4");
                        } else {
                            QsToast.show(R.string.view_opera_fontdetailnew_delete_failed);
                        }
                    }
                }
            });
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle b = getIntent().getExtras();
        if (b == null) return;

        //初始化页面
        mBookId = b.getString("book_id");
        // The fragment receives the whole extras bundle, so it reads book_id and any other launch
        // keys itself.
        mBookDetailFragment = new BookDetailFragment();
        mBookDetailFragment.setArguments(b);
        commitFragment(R.id.vg_container, mBookDetailFragment);

        // Both colours are resolved once here and captured by the watcher below.
        final int darkColor = QsHelper.getColor(R.color.font_dark);
        final int grayColor = QsHelper.getColor(R.color.font_gray);
        edit_fontinfo_comment.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // The send button turns dark while the box has text and gray when it is empty. This is
            // only a visual cue; applyCommentReply makes its own empty check.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edit_fontinfo_comment.getText())) {
                    btn_fontinfo_comment_send.setTextColor(grayColor);
                } else {
                    btn_fontinfo_comment_send.setTextColor(darkColor);
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Runs once storage permission is held and reads mBookInfo, so showHeadOpera must have run.
     * VideoShareListener passes the video-share choice on to the fragment.
     */
    public void doShare_QsPermission_0() {
        //分享
        OperaDlgFontDetail dlgGridBottom = new OperaDlgFontDetail(this, true, mBookId, mBookInfo.pic_url, mBookInfo.user_img_url, mBookInfo.user_name, mBookInfo.book_text, 0, 0, 0, 0, mHasReplay, new VideoShareListener(this));
        dlgGridBottom.show();
    }

    /**
     * Guards a favour tap. A book already favoured only gets a repeat toast, so a favour is added
     * only when is_collected is false at tap time.
     */
    public void checkFavourCondition() {
        if (mBookInfo.is_collected) {
            //点赞重复！
            QsToast.show(R.string.viewbookinfo_favour_repeat);
        } else {

            // A prize activity book needs a phone-binding check before its favour: acty_id and
            // acty_mark are set, the mark is non-empty, is_prize is true and the activity is
            // running. Any other book is favoured at once.
            if (mBookInfo.acty_id != null && mBookInfo.acty_mark != null && mBookInfo.acty_mark.length() > 0 && mBookInfo.is_prize && mBookInfo.isActiveRunning()) {
                //先检查绑定状态
                LoadingHelper.create(this).showLoadingWithListeners("", false, false, null, null);
                // The DraftManager count is sent as text. applyCommentReply passes the same value
                // as the user id argument of the comment calls.
                TelBindManager.getInstance().checkTelBind("" + DraftManager.getInstance().getDraftCount(), new TelBindCallback() {
                    @Override
                    public void onResult(final boolean success, final UserTelBindStateResult stateResult) {
                        super.onResult(success, stateResult);
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                LoadingHelper.create(BookDetailActivity.this).closeLoading();
                                // A failed or empty reply shows the server-error toast. Not bound
                                // opens a dialog offering the bind settings screen, bound goes on
                                // to the favour, and any other state shows the server's error
                                // text.
                                if (!success || stateResult == null) {
                                    QsToast.show(R.string.tip_net_server_error);
                                } else {
                                    if (stateResult.isNotBinded()) {
                                        new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.viewbookinfo_favour_dlg_tip).setPositiveButton(R.string.viewbookinfo_favour_dlg_bind, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                intent2Activity(ActivitySettingsBind.class);
                                            }
                                        }).setNegativeButton(R.string.tip_str_cancel, new DialogInterface.OnClickListener() {
                                                    @Override public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).create().show();
                                    } else if (stateResult.isBinded()) {
                                        //绑定成功–点赞成功
                                        animFavourBtn();
                                    } else {
                                        //错误码
                                        new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(stateResult.getErrorInfo())
                                                .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                //直接点赞
                animFavourBtn();
            }
        }
    }

    /**
     * Picks add or remove from the current is_collected. fromCallback is false, so a request is
     * sent, and position -1 is passed along.
     */
    private void animFavourBtn() {
        if (!mBookInfo.is_collected) {
            //点赞

            addRemoveCollect(false, true, -1);

        } else {
            //取消点赞
            addRemoveCollect(false, false, -1);
        }
    }

    /**
     * Updates the favour optimistically. With fromCallback false it first sends the collect
     * request with the inverse of is_collected, then flips the icon and sets is_collected and
     * collected_count from isFavour. The callback calls it again with fromCallback true and the
     * opposite isFavour, which rolls the local state back without a new request. Example: count
     * "7", a favour tap sends an add and the count becomes "8"; a failed reply then calls it with
     * isFavour false, giving "7" again.
     */
    private void addRemoveCollect(boolean fromCallback, boolean isFavour, int position) {
        if (!fromCallback) {
            CopyRequests.getInstance().collectCopyBook(DraftManager.getInstance().getDraftCount(), mBookId, !mBookInfo.is_collected,
                    mCopybookLinster);
        }

        // In every call made in this class, the toggled flag equals isFavour, so the icon matches
        // the final is_collected set below.
        mBookInfo.is_collected = !mBookInfo.is_collected;
        img_bookdetail_favour.setImageResource(mBookInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);

        if (isFavour) {
            mBookInfo.is_collected = true;
            // collected_count is kept as text; Integer.parseInt throws NumberFormatException if it
            // is not a plain integer.
            mBookInfo.collected_count = "" + (Integer.parseInt(mBookInfo.collected_count) + 1);
        } else {
            //取消点赞
            mBookInfo.is_collected = false;
            mBookInfo.collected_count = "" + (Integer.parseInt(mBookInfo.collected_count) - 1);
        }
    }

    /**
     * Handles the server's favour answer. It returns early once this activity is no longer in
     * ActivityStackUtil's stack, so a late reply does not touch a closed screen.
     */
    private CopyCallback mCopybookLinster = new CopyCallback() {
        @Override
        public void onCollectBookResult(final boolean success, final boolean isFavour, final CollectFontResult result,
                                        final int position) {
            super.onCollectBookResult(success, isFavour, result, position);

            if (!ActivityStackUtil.containsActivity(BookDetailActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Any failure undoes the optimistic change: a transport failure, a null result
                    // or a non-success result. The undo calls addRemoveCollect with the opposite
                    // of isFavour and fromCallback true, so no second request goes out.
                    if (!success || result == null || !result.isSuccess()) {
                        //对之前的修改做回滑操作

                        if (isFavour) {
                            addRemoveCollect(true, false, position);
                        } else {
                            addRemoveCollect(true, true, position);
                        }

                        // A repeat result gets a dialog; other failures get a toast worded for
                        // either favour or unfavour.
                        if (result != null && result.isRepeat()) {
                            new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.viewbookinfo_favour_failed_repeat)
                                    .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else QsToast.show(isFavour ? getResources().getString(R.string.viewbookinfo_favour_failed) : getResources().getString(R.string.viewbookinfo_unfavour_failed));
                    } else {
                        // On success the fragment reloads its favour list, and a
                        // FavourChangedEvent is posted for other subscribers.
                        if (result.isSuccess()) {
                            //刷新赞的列表
                            mBookDetailFragment.refreshFavoursList();
                            QsHelper.eventPost(new FavourChangedEvent());
                        }
                    }
                }
            });
        }

    };

    /**
     * Opening shows the overlay, sets the hint to the plain comment hint or to "reply to" plus the
     * name, and raises the keyboard after a delay. Closing hides the keyboard first and hides the
     * overlay after a delay of 300. Every call overwrites mReplyUserId, and each close in this
     * class passes null, so the next send becomes a plain comment.
     */
    private void showCommentView(boolean isShow, String replyUserId, final String replyUserName) {
        mReplyUserId = replyUserId;
        if (isShow) {
            layout_cancel_comment.setVisibility(View.VISIBLE);
            if (replyUserId == null) {
                edit_fontinfo_comment.setHint(R.string.comment_hint);
            } else {
                String replyto = getResources().getString(R.string.comment_item_replyto) + replyUserName;
                edit_fontinfo_comment.setHint(replyto);
            }
            KeyboardHelper.showSoftInputDelay(edit_fontinfo_comment);
        } else {
            CacheUtil.hideKeyboard(this);
            QsHelper.postDelayed(new Runnable() {
                @Override public void run() {
                    layout_cancel_comment.setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    /**
     * Checks connectivity again with this activity as context, shows a non-cancellable loading
     * view, then posts the comment. mCommentListener.onCommentResult closes that loading view.
     */
    public void sendComment(int userID, final String font_id, final String content) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        //正在发送
        LoadingHelper.create(this).showLoadingByIdWithListeners(R.string.comment_doing, false, false, null, null);
        CommentApi.getInstance().postComment(font_id, content, userID, mCommentListener);
    }

    /**
     * Reply counterpart of sendComment. The target user id goes to postReply, and the answer comes
     * back in onReplyResult.
     */
    public void sendCommentReply(int userID, final String font_id, final String content, final String replyUserId) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        // 正在发送
        LoadingHelper.create(this).showLoadingByIdWithListeners(R.string.comment_reply_doing, false, false, null, null);
        CommentApi.getInstance().postReply(font_id, content, userID, replyUserId, mCommentListener);
    }

    /**
     * 发送评论/回复
     */
    private void applyCommentReply() {
        // mReplyUserId chooses between comment and reply. Both branches convert emoji spans to
        // text, reject whitespace-only text with the matching toast and check the network before
        // sending. The DraftManager count is passed as the user id.
        if (mReplyUserId == null) {//评论
            String content = EmojiConverter.replaceEmojiSpans(edit_fontinfo_comment.getEditableText(), BookDetailActivity.this);
            if (content != null && !content.trim().equals("")) {
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                int draftCount = DraftManager.getInstance().getDraftCount();
                sendComment(draftCount, mBookId, content);
            } else {
                QsToast.show(R.string.comment_not_null);
            }
        } else { //回复
            // Same steps as the comment branch, except that the target user goes along to
            // sendCommentReply.
            String content = EmojiConverter.replaceEmojiSpans(edit_fontinfo_comment.getEditableText(), this);
            if (content != null && !content.trim().equals("")) {
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                int draftCount = DraftManager.getInstance().getDraftCount();
                sendCommentReply(draftCount, mBookId, content, mReplyUserId);
            } else {
                QsToast.show(R.string.comment_reply_not_null);
            }
        }
    }

    // 发布评论监听
    private CommentListener mCommentListener = new CommentListener() {

        // Returns early if the activity has left the stack. On success it reloads the comments,
        // clears the box, posts CommentSentEvent and closes the comment view. A result of "3"
        // shows the cannot-comment dialog, and other refusals get a long toast.
        @Override
        public void onCommentResult(final boolean success, final RequestResponse response, final String message) {
            super.onCommentResult(success, response, message);
            if (!ActivityStackUtil.containsActivity(BookDetailActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookDetailActivity.this).closeLoading();
                    if (!success || response == null) {
                        QsToast.show(R.string.tip_net_server_error);
                    } else {
                        if (response.isSuccess()) {
                            //重新加载评论列表
                            CommentApi.getInstance().loadComments(mBookId, "0", false, true, true, mCommentListener);

                            Toast.makeText(BookDetailActivity.this, R.string.comment_success, Toast.LENGTH_LONG).show();
                            edit_fontinfo_comment.setText("");
                            edit_fontinfo_comment.setHint(R.string.comment_hint);
                            QsHelper.eventPost(new CommentSentEvent(mBookId));

                            CacheUtil.hideKeyboard(BookDetailActivity.this);
                            showCommentView(false, null, null);
                        } else {
                            if ("3".equals(response.result)) {
                                new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.alert_cannotcomment)
                                        .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                            } else {
                                Toast.makeText(BookDetailActivity.this, R.string.comment_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
        }

        // Same flow as onCommentResult, for replies. Here the success toast uses the application
        // context, and mReplyUserId is cleared directly as well as by the showCommentView call
        // below.
        @Override
        public void onReplyResult(final boolean success, final RequestResponse response, final String message) {
            super.onReplyResult(success, response, message);
            if (!ActivityStackUtil.containsActivity(BookDetailActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    LoadingHelper.create(BookDetailActivity.this).closeLoading();
                    if (!success || response == null) {
                        QsToast.show(R.string.tip_net_server_error);
                    } else {
                        if (response.isSuccess()) {
                            // 重新加载评论列表
                            CommentApi.getInstance().loadComments(mBookId, "0", false, true, true, mCommentListener);

                            Toast.makeText(FontApplication.getInstance(), R.string.comment_replysuccess, Toast.LENGTH_LONG).show();
                            edit_fontinfo_comment.setText("");
                            edit_fontinfo_comment.setHint(R.string.comment_hint);
                            mReplyUserId = null; /** 提交回复之后清空要回复的用户*/

                            QsHelper.eventPost(new CommentSentEvent(mBookId));
                            CacheUtil.hideKeyboard(BookDetailActivity.this);
                            showCommentView(false, null, null);
                        } else {
                            if ("3".equals(response.result)) {
                                new AlertDialog.Builder(BookDetailActivity.this).setTitle(R.string.tip_dlg_title).setMessage(R.string.alert_cannotcomment)
                                        .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                            } else {
                                QsToast.show(R.string.comment_replyfailed);
                            }
                        }
                    }
                }
            });
        }

    };

    /**
     * Marks the fragment as not shown and stops its music before the download; each download
     * outcome resets that flag. A challenge result opens CopybookChallengeActivity with the
     * transform and copy data; otherwise CopyWritingActivity is started for a result, with the
     * book id. Fragment access sits in try/catch, so a null fragment only prints a stack trace.
     */
    public void doCopy() {
        try {
            mBookDetailFragment.mBookDetailNotShow = true;
            mBookDetailFragment.stopMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads copy_type and music_id from mBookInfo, so showHeadOpera must have run before this.
        BookDownloadUtil.getInstance().startDownloadFont(null, mBookId, mBookInfo.copy_type, mBookInfo.music_id, true, new BookDownloadUtil.BookDownloadListener() {
            @Override public void downloadSuccess(boolean isChallenge, CopyTransformData transformData, CopyData copyData) {
                try {
                    mBookDetailFragment.mBookDetailNotShow = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isChallenge) {
                    Intent intent = new Intent(BookDetailActivity.this, CopybookChallengeActivity.class);
                    intent.putExtra("bk_book_transform_data", transformData);
                    intent.putExtra("bk_book_copy_data", copyData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookDetailActivity.this, CopyWritingActivity.class);
                    intent.putExtra("book_id", mBookId);
                    startActivityForResult(intent, REQUEST_ID);
                }
            }

            @Override public void downloadFailed() {
                try {
                    mBookDetailFragment.mBookDetailNotShow = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A stopped download also calls updateMusicState, which the failure path does not.
            @Override public void downloadStoped() {
                try {
                    mBookDetailFragment.mBookDetailNotShow = false;
                    mBookDetailFragment.updateMusicState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Object createPresenter() {
        QsPresenter qsPresenter = new BookDetailActivityPresenter();
        qsPresenter.initPresenter(this);
        return (BookDetailActivityPresenter) qsPresenter;
    }

    @Subscribe
    public void onEvent(BookDetailEvent event) {
        L.e(initTag(), "回复某人");
        if (event.bookId.equals(mBookId)) {
            showCommentView(true, event.replyUserId, event.replyUserName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("test", " BookDetailActivity onresume");
    }

    /**
     * Calls the opener's static listener once with the stored position, book id and status, then
     * resets both statics. BookRemoveEvent is posted whether or not a listener was set, and the
     * screen then finishes with a fade.
     */
    public void onFontDeletedEvent(String status) {
        if (mOperaListener != null && mPositionFontInListView != -1) {
            mOperaListener.handle(mPositionFontInListView, mBookId, status);

            mPositionFontInListView = -1;
            mOperaListener = null;
        }
        QsHelper.eventPost(new BookRemoveEvent(mBookId, status));
        finish();
        //淡入淡出的退出动画
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Closes the progress dialog if it is still showing, before the super call tears the activity
     * down.
     */
    @Override public void onDestroy() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the CopyWritingActivity result from doCopy is handled. RESULT_OK shows the deleted
        // toast and finishes this screen; other result codes change nothing.
        if (requestCode == REQUEST_ID) {
            if (resultCode == RESULT_OK) {
                QsToast.show(R.string.bookdetail_deleted);
                finish();
                AppLog.error("", "RESULT_OK");
            }
        }
    }

    /**
     * Any alpha above 0 swaps the tab row for the title. At 0 or below the title hides, and the
     * tabs come back only if hasReplay was called. At 1 or above the icons switch to the normal
     * set. Example: 0.5 shows the title with the ic_bookdetail_top icons, and 1.0 shows the title
     * with the normal icons.
     */
    public void setTopBarBgAlpha(float alpha) {
        view_topbar_bg.setAlpha(alpha);
        if (alpha > 0) {
            layout_top_tab.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            if (mHasReplay) layout_top_tab.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
        if ((alpha - 1) >= 0) {
            img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_new);
            iv_header_left_btn.setImageResource(R.mipmap.head_back_normal);
        } else {
            img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_top_oprea);
            iv_header_left_btn.setImageResource(R.mipmap.ic_bookdetail_top_back);
        }
    }

    /**
     * 顶部按钮显隐
     */
    public void onButtonsShowHide(boolean hide) {
        if (hide) {
            if (mHasReplay && tv_title.getVisibility() == View.GONE) layout_top_tab.setVisibility(View.VISIBLE);
            head_back_finish.setVisibility(View.VISIBLE);
            layout_bookdetail_opera.setVisibility(View.VISIBLE);
        } else {
            layout_top_tab.setVisibility(View.GONE);
            head_back_finish.setVisibility(View.GONE);
            layout_bookdetail_opera.setVisibility(View.GONE);
        }
    }

    /**
     * 整个顶部bar的显隐
     */
    public void showHeadOpera(ModelBookInfo bookInfo) {
        mBookInfo = bookInfo;
        String uid = UserConfig.getInstance().getUserId();
        boolean isOwner = uid.equals(bookInfo.user_id);

        layout_bookdetail_opera.setVisibility(View.VISIBLE);
        layout_bookdetail_bottom_pannel.setVisibility(View.VISIBLE);
        mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
        if (isOwner) {
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 2;
            mTitleMenuItems[0].title = "删除";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_delete;
        } else {
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 1;
            mTitleMenuItems[0].title = "举报";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        }
        mTitleMenu = null;
        img_bookdetail_favour.setImageResource(mBookInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
    }

    /**
     * tab选中事件回调
     */
    public void onTabSelected(int anchorDirection) {
        onButtonsShowHide(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_top_tab_anchor.getLayoutParams();
        if (anchorDirection == 0) {
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.width_70), 0, 0, 0);
            tv_top_tab_replay.setTextColor(0xff333333);
            tv_top_tab_pic.setTextColor(0xffffffff);
            isTabSelectedReplay = true;
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            tv_top_tab_replay.setTextColor(0xffffffff);
            tv_top_tab_pic.setTextColor(0xff333333);
            isTabSelectedReplay = false;
        }
        iv_top_tab_anchor.setLayoutParams(layoutParams);
    }

    public boolean isTabSelectedReplay() {
        return isTabSelectedReplay;
    }

    /**
     * False before the first showHeadMenu call and after showHeadOpera drops the popup.
     */
    public boolean isTitleMenuShowing() {
        return mTitleMenu != null && mTitleMenu.isShowing();
    }

    /**
     * Once called, setTopBarBgAlpha and onButtonsShowHide may show the tab row, and sharing passes
     * true to the dialog.
     */
    public void hasReplay() {
        this.mHasReplay = true;
    }
}
