/*
 * Shows one copybook, chosen by the "book_id" extra, as a details header above a pull-to-refresh,
 * paginated comment list, and lets the user download it, start copying it and post comments or
 * replies. Details come from CopyDetailsLogic into mCopybookLinster, which stores mDetails,
 * redraws the header and, when asked, starts the comment load that ends in
 * mCommentListener.onLoadComments and refreshFontComment. Downloads run on ThreadPool; progress
 * reaches the main thread through uiHandler and UI updates go through runOnUiThread. After
 * unzipping, mIsDownloaded is set, and copy() uses it to choose between opening
 * CopyWritingActivity at once and downloading first. The screen closes at start if the extra is
 * missing or there is no network.
 */
package com.prinerex.function.copybook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.AppConfig;
import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.ThreadPool;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.CommentItem;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.CommentCallback;
import com.prinerex.commonlogic.CommentManager;
import com.prinerex.commonlogic.OperaListener;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.UserSession;
import com.prinerex.old.comment.emoji.ParseMsgUtil;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.DownLoad;
import app.util.FileUtil;
import app.util2.ZipFileUtil;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import app.util2.TimeUtil;
import com.prinerex.view.DialogProgress;
import com.prinerex.view.DialogProgressTop;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.OperaDlgFontDetailNew;
import com.prinerex.view.PopupMenu;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single activity that owns the header view, the comment adapter, both progress dialogs and the
 * refresh broadcast receiver; it handles the action bar buttons and the comment send button and
 * edit box through onClick.
 */
public class DetailsBookActivity extends BaseABActivity implements View.OnClickListener {
    /*@tags Tag*/
    public final static String TAG_AUTO_SHOWCOMMENT = "auto_show_comment";
    public final static String TAG_BOOK_NAME = "book_name";

    /**
     * Request code for every CopyWritingActivity launch; onActivityResult reacts only to this code
     * paired with RESULT_OK.
     */
    private final static int REQUEST_ID = 10;
    /**
     * What code for progress from justdownload, applied to mProgressDlg by uiHandler.
     */
    public final static int MSG_DOWNLOAD_UPDATE = 0X101;
    /**
     * What code for progress from startCopyWriting, applied to mProgressDlgNew by uiHandler.
     */
    public final static int MSG_DOWNLOAD_UPDATE_NEW = 0X102;

    /*@other*/
    public Button mBtnSendComment;
    /**
     * Comment input; its text is converted by ParseMsgUtil before sending and is cleared after a
     * successful send or reply.
     */
    public EditText mEditComment;
    /**
     * When non-null, applyComment sends the input as a reply to this user instead of a new
     * comment; both success callbacks reset it to null.
     */
    public String mReplyUserId;
    /**
     * Static callback set from outside this class; it is called at most once and then cleared,
     * together with resetting mPositionFontInListView to -1.
     */
    public static OperaListener mOperaListener;
    /**
     * Position of this book in the caller's list; -1 means no caller is waiting, and both notify
     * paths require it to differ from -1.
     */
    public static int mPositionFontInListView = -1;

    /*@bottom*/
    private LinearLayout mLayoutComment;

    /*@title*/
    private TextView mTextTitle;

    /**
     * Pull-to-refresh list; the header view is installed through the adapter rather than added to
     * the list directly.
     */
    private XListView mListView;
    /**
     * Header showing the book details; every new or refreshed adapter gets it again through
     * setmEventView.
     */
    private ViewBookInfo mFontInfoView;
    private AdapterFontInfoCommentList mAdapter;
    /**
     * Progress dialog for the plain download; created lazily once and reused by later downloads.
     */
    private DialogProgressTop mProgressDlg;
    /**
     * Registered only when initData starts a load, which is why onDestroy checks it for null.
     */
    private UpdateCopylistReceiver mReceiver;

    /**
     * Animated progress dialog for download-then-copy; startCopyWriting builds a new one on each
     * call.
     */
    private DialogProgress mProgressDlgNew;
    /**
     * Downloader of the current download-then-copy job, kept so the dialog's back handler can set
     * isRunning to false.
     */
    private DownLoad mDownloader;

    private String mBookId;
    /**
     * Comments shown under the header; null means none were loaded or the last refresh came back
     * empty, and load-more only appends to a non-null list.
     */
    private CommentItemList mCommentsList;
    /**
     * True once a download finished or refreshDownloadState found a complete local copy; this
     * class only ever sets it to true.
     */
    private boolean mIsDownloaded;
    /**
     * Null until the first successful details load; download, copy and the operations menu all
     * read it.
     */
    private BookDetails mDetails;

    /**
     * Blocks overlapping load-more requests; set before a request and cleared when any
     * onLoadComments arrives.
     */
    private boolean mIsCommentsLoading;
    /**
     * False until the first onResume, so that resume does not repeat the load already started in
     * initData.
     */
    private boolean mRefresh;

    /**
     * Marker inside the header whose on-screen Y decides whether the comment bar is shown.
     */
    private View mImgBottomOfInfoView;

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_detailinfo_font;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // initViews runs before mBookId is read, so the first adapter is built with a null id; a
        // first-page refresh later replaces it with one that has the real id.
        super.initData(saveInstanceState);
        initViews();
        mRefresh = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBookId = bundle.getString("book_id");

            // Without network the screen closes at once, since it has nothing to show offline.
            if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                // Loads details and, through the listener, the first page of comments.
                refreshAll();

                // The receiver lets other screens ask for a details reload of this book by sending
                // its book_id.
                mReceiver = new UpdateCopylistReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.prinerex.ACTION_REFRESH_COPY_LIST");
                registerReceiver(mReceiver, filter);
            } else {
                ToastUtil.show(this, R.string.network_bad_null_refresh, ToastUtil.TYPE_ERROR);
                finish();
            }
        } else {
            finish();
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // Header view, created here and shown only after details arrive in refreshBookInfo.
        mFontInfoView = new ViewBookInfo(this);
        // Anchor used by the scroll listener below to show or hide the comment bar.
        mImgBottomOfInfoView = mFontInfoView.findViewById(R.id.view_detailtop_anchor);

        /*title*/
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        mTextTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTextTitle.setText(R.string.view_eventinfoview_product);
        // Right action bar icon; clicking it opens the operations dialog through onClick and
        // operaBook.
        ImageView ImgShare = (ImageView) findViewById(R.id.iv_actionbar_right);
        ImgShare.setImageResource(R.mipmap.ic_bookdetail_opera_n);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_more);
        ImgShare.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_actionbar_right).setOnClickListener(this);

        /*comment&listvuew*/
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_fontinfo_comment_edit);

        mListView = (XListView) findViewById(R.id.list_fontinfo);
        // Starts with no comments; refreshFontComment swaps in a filled adapter.
        mAdapter = new AdapterFontInfoCommentList(this, null, mBookId);
        mAdapter.setmEventView(mFontInfoView);
        mListView.setAdapter(mAdapter);
        // Load-more stays off until refreshFontComment sees a non-null comment list.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads details and comments; offline, the refresh indicator is
                // stopped so it does not keep spinning.
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    refreshAll();
                } else {
                    ToastUtil.show(DetailsBookActivity.this, R.string.network_bad, ToastUtil.TYPE_WARNING);
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // Offline, the load-more footer is stopped right away; online, loadMoreComments
                // requests the next page.
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    loadMoreComments();
                } else {
                    ToastUtil.show(DetailsBookActivity.this, R.string.network_bad, ToastUtil.TYPE_WARNING);
                    mListView.stopLoadMore();
                }
            }
        });
        mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the comment bar once the header anchor has scrolled to or above the bottom
                // of the screen and hides it while the anchor is below. Example: with a screen
                // height of 1920, an anchor at Y 2100 hides the bar, and after scrolling it to Y
                // 1500 the bar appears. The visibility checks avoid setting a state that is
                // already in place.
                int[] location = new int[2];
                mImgBottomOfInfoView.getLocationOnScreen(location);
                if (location[1] <= ScreenUtils.getScreenHeight()) {
                    if (mLayoutComment.getVisibility() == View.GONE) {
                        mLayoutComment.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mLayoutComment.getVisibility() == View.VISIBLE) {
                        mLayoutComment.setVisibility(View.GONE);
                    }
                }
            }
        });

        mEditComment = (EditText) findViewById(R.id.edit_fontinfo_comment);
        mBtnSendComment = (Button) findViewById(R.id.btn_fontinfo_comment_send);
        mBtnSendComment.setOnClickListener(this);
        mEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; the send button gets one text colour for an empty
                // input and another as soon as there is text.
                if (TextUtils.isEmpty(mEditComment.getText())) {
                    mBtnSendComment.setTextColor(0xFFCDCDCD);
                } else {
                    mBtnSendComment.setTextColor(0xFF2091D2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditComment.setOnClickListener(this);

        // Any touch on the list hides the soft keyboard.
        mListView.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener() {
            @Override
            public void onTouchDown() {
                ActivityHelper.hideKeyboard(DetailsBookActivity.this);
            }
        });
    }

    /**
     * Full reload; it differs from justRefreshFontDetail only by passing true as the third
     * argument, and the listener's reqComments flag is what triggers the comment requests.
     */
    public void refreshAll() {
        CopyDetailsLogic.getInstance().loadDetails(mBookId, UserSession.getInstance().getUserId(), true,
                false, false, mCopybookLinster);
    }

    /**
     * Reloads details only; used on later resumes, by the refresh broadcast and before actions
     * that need login.
     */
    public void justRefreshFontDetail() {
        CopyDetailsLogic.getInstance().loadDetails(mBookId, UserSession.getInstance().getUserId(),
                false, false, false, mCopybookLinster);
    }

    /**
     * Opens the operations dialog for this book. Callers must make sure mDetails is non-null
     * first, as onClick does; the activity flag passed on is true only when acty_id is set and
     * acty_mark is non-empty.
     */
    @SuppressWarnings("ResourceType")
    @Login
    public void operaBook(boolean bNeedLogin) {
        // When login was needed, details are fetched again so they match the now signed-in user.
        if (bNeedLogin) {
            justRefreshFontDetail();
        }

        final DetailsBookActivity activity = this;
        OperaDlgFontDetailNew dlg = new OperaDlgFontDetailNew(this, mPositionFontInListView, activity.mBookId,
                activity.mDetails.pic_url,
                activity.mDetails.user_id + "", false,
                mDetails.acty_id != null && mDetails.acty_mark != null && mDetails.acty_mark.length() > 0,
                mDetails.acty_id,
                mDetails.acty_mark,
                mDetails.user_name, mDetails.user_img_url, mDetails.brush_color);
        dlg.show(new OperaListener() {
            @Override
            public void onOpera(int position, String bookId, String state) {
                // After an operation the caller's list is told with state "4", then the callback
                // is cleared so it fires only once; the screen closes whether or not a caller was
                // waiting.
                if (mOperaListener != null && mPositionFontInListView != -1) {
                    mOperaListener.onOpera(position, bookId, "4");
                    mPositionFontInListView = -1;
                    mOperaListener = null;
                }

                activity.finish();
            }

            @Override
            public void onDownload() {
                // The dialog's download action goes through the same checks as any other download.
                super.onDownload();
                activity.justdownload();
            }
        });
    }

    /**
     * Plain download with no copy afterwards. It checks in order: already downloaded, network,
     * then saveBookInfo, which must copy the images and write the info file. Only then is the zip
     * fetched on a pool thread, unzipped and stamped with a download time, and mIsDownloaded is
     * set.
     */
    public void justdownload() {
        if (mDetails == null) {
            ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_load_error,
                    ToastUtil.TYPE_WARNING);
        }

        if (mIsDownloaded) {
            ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_download_repeat,
                    ToastUtil.TYPE_ERROR);
        } else {
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_load_neterror,
                        ToastUtil.TYPE_ERROR);
            } else if (!saveBookInfo()) {
                ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_load_failed,
                        ToastUtil.TYPE_WARNING);
            } else {
                // Dialog width is the width_50 dimension plus half the screen width; for example a
                // 1080 px screen with width_50 at 50 px gives 590 px.
                int width = (int) (getResources().getDimension(R.dimen.width_50) + ScreenUtils.getScreenWidth() / 2);
                if (mProgressDlg == null) {
                    mProgressDlg = new DialogProgressTop.Builder(DetailsBookActivity.this).create(width);
                }

                // Only a dialog that is not already showing is shown and reset to 0, so a repeated
                // call does not move its bar back.
                if (!mProgressDlg.isShowing()) {
                    mProgressDlg.show();
                    mProgressDlg.setProgress(0);
                }

                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A local downloader, not stored in mDownloader, so the back handler of
                        // the copy dialog cannot stop this job.
                        DownLoad downloader = new DownLoad();
                        downloader.setSavePath(AppConfig.ROOT_DIR + "fonttemp_zip/");
                        // The zip name is the URL's hashCode, so the same URL always maps to the
                        // same file; a negative hash gives a name such as "-42.zip".
                        downloader.setFileName(mDetails.file_url.hashCode() + ".zip");

                        downloader.download(mDetails.file_url, new DownLoad.FontDownloadListener() {
                            @Override
                            public void updateProgress(int progress) {
                                AppLog.debug("", "=============font download progress = " + progress);

                                // Progress is posted to uiHandler, which updates the dialog on the
                                // main thread and drops values that do not move it forward.
                                Message msg = uiHandler.obtainMessage();
                                msg.what = MSG_DOWNLOAD_UPDATE;
                                msg.arg1 = progress;
                                uiHandler.sendMessage(msg);
                            }

                            @Override
                            public void downloadFailed() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is dismissed before the alive check so it
                                        // does not stay up; the alert is only built while the
                                        // activity is still alive.
                                        if (mProgressDlg.isShowing()) {
                                            mProgressDlg.dismiss();
                                        }

                                        if (!ActivityHelper.isActivityAlive(DetailsBookActivity.this)) {
                                            return;
                                        }

                                        new android.app.AlertDialog.Builder(DetailsBookActivity.this)
                                                .setTitle(R.string.tip_dlg_title)
                                                .setMessage(R.string.bookdetail_load_dlg_failedtip)
                                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                                .create().show();
                                    }
                                });
                            }

                            @Override
                            public void downLoadFinished() {
                                // Unpacks the downloaded zip from TFontsInfo's zip location into
                                // the book's root directory.
                                ZipFileUtil.unzipAndUpdate(TFontsInfo.getZipFileDir(mBookId, mDetails.file_url),
                                        TFontsInfo.getUnZipedToFileRootDir(mBookId), true);
                                AppLog.debug("", "down---1");
                                // Same 11-slot layout that saveBookInfo writes; here only index 9
                                // holds a value, the download time in milliseconds as text, and
                                // all other slots are null.
                                ArrayList<String> localInfo = new ArrayList<String>(Arrays.asList(
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        System.currentTimeMillis() + "",
                                        null)
                                );
                                AppLog.info("", "更新字帖下载时间：" + System.currentTimeMillis());
                                TFontsInfo.saveFontInfoCfg(mBookId, localInfo);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Set on the main thread so it is in place before
                                        // refreshDownloadState checks the files again.
                                        mIsDownloaded = true;
                                        if (mProgressDlg.isShowing()) {
                                            // Jumps the bar to 100 and dismisses after 500 ms so
                                            // the user sees it finish.
                                            mProgressDlg.setProgress(100);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mProgressDlg.dismiss();
                                                }
                                            }, 500);
                                        }

                                        refreshDownloadState();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Mode 0 or 1 comes from showCopymenu. When already downloaded, the copy screen opens directly
     * with "copy_mode"; otherwise startCopyWriting downloads first and then opens it without that
     * extra.
     */
    public void copy(int mode) {
        if (!saveBookInfo()) {
            ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_cannot_copy, ToastUtil.TYPE_ERROR);
        } else {
            if (!mIsDownloaded) {
                startCopyWriting();
            } else {
                Intent intent = new Intent(DetailsBookActivity.this, CopyWritingActivity.class);
                intent.putExtra("book_id", mBookId);
                intent.putExtra("copy_mode", mode);
                startActivityForResult(intent, REQUEST_ID);
            }
        }
    }

    /**
     * Download-then-copy with an animated dialog. It follows the same network and saveBookInfo
     * gates as justdownload, but when the download finishes it opens CopyWritingActivity instead
     * of only marking the book downloaded.
     */
    private void startCopyWriting() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_load_neterror,
                    ToastUtil.TYPE_ERROR);
        } else if (!saveBookInfo()) {
            ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_copy_error,
                    ToastUtil.TYPE_WARNING);
        } else {
            // A leftover dialog from an earlier call is dismissed before its reference is
            // replaced.
            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                mProgressDlgNew.dismiss();
            }
            /*for animation*/
            mProgressDlgNew = new DialogProgress.Builder(DetailsBookActivity.this)
                    .setCancelable(false)
                    .setListener(new DialogProgress.DialogProgressListener() {
                        @Override
                        public void onCanceledByBack() {
                            if (mDownloader != null) {
                                mDownloader.isRunning = false;
                            }
                        }
                    })
                    .create();

            if (!mProgressDlgNew.isShowing()) {
                mProgressDlgNew.show();

                mProgressDlgNew.initProgress();
                mProgressDlgNew.showAnim();
            }

            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Stored in the field on the worker thread; until this runs, the back handler
                    // sees the previous downloader or null.
                    mDownloader = new DownLoad();
                    mDownloader.setSavePath(AppConfig.ROOT_DIR + "fonttemp_zip/");
                    mDownloader.setFileName(mDetails.file_url.hashCode() + ".zip");
                    mDownloader.download(mDetails.file_url, new DownLoad.FontDownloadListener() {
                        @Override
                        public void updateProgress(int progress) {
                            AppLog.debug("", "=============font download progress = " + progress);

                            // Progress for the animated dialog; uiHandler passes false as the
                            // second argument of setProgress.
                            Message msg = uiHandler.obtainMessage();
                            msg.what = MSG_DOWNLOAD_UPDATE_NEW;
                            msg.arg1 = progress;
                            uiHandler.sendMessage(msg);
                        }

                        @Override
                        public void downloadFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDlgNew.isShowing()) {
                                        mProgressDlgNew.dismiss();
                                    }

                                    new android.app.AlertDialog.Builder(DetailsBookActivity.this)
                                            .setTitle(R.string.tip_dlg_title)
                                            .setMessage(R.string.bookdetail_load_dlg_failedtip)
                                            .setPositiveButton(R.string.tip_dlg_ok, null)
                                            .create().show();
                                }
                            });
                        }

                        @Override
                        public void downLoadFinished() {
                            ZipFileUtil.unzipAndUpdate(TFontsInfo.getZipFileDir(mBookId, mDetails.file_url),
                                    TFontsInfo.getUnZipedToFileRootDir(mBookId), true);
                            AppLog.debug("", "down---1");
                            ArrayList<String> localInfo = new ArrayList<String>(Arrays.asList(
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    System.currentTimeMillis() + "",
                                    null)
                            );
                            AppLog.info("", "更新字帖下载时间：" + System.currentTimeMillis());
                            TFontsInfo.saveFontInfoCfg(mBookId, localInfo);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIsDownloaded = true;
                                    if (mProgressDlgNew.isShowing()) {
                                        // If the animation has not finished, it waits 800 ms, sets
                                        // 100 with true, waits 1000 ms more and then opens the
                                        // copy screen (about 1.8 s in total). If the animation is
                                        // done, it sets 100 right away and opens the screen after
                                        // 1000 ms. In both cases the dialog is dismissed 1000 ms
                                        // after the launch, and nothing launches if the dialog was
                                        // closed in the meantime.
                                        if (!mProgressDlgNew.isAinmOk()) {
                                            // anim not ok, delay enter copy book
                                            AppLog.info("", "download ok, anim not ok");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mProgressDlgNew.setProgress(100, true);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mProgressDlgNew.isShowing()) {
                                                                Intent intent = new Intent(DetailsBookActivity.this,
                                                                        CopyWritingActivity.class);
                                                                intent.putExtra("book_id", mBookId);
                                                                startActivityForResult(intent, REQUEST_ID);

                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        mProgressDlgNew.dismiss();
                                                                    }
                                                                }, 1000);
                                                            }
                                                        }
                                                    }, 1000);
                                                }
                                            }, 800);
                                        } else {
                                            mProgressDlgNew.setProgress(100, false);

                                            AppLog.info("", "download ok, anim ok");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mProgressDlgNew.isShowing()) {
                                                        Intent intent = new Intent(DetailsBookActivity.this,
                                                                CopyWritingActivity.class);
                                                        intent.putExtra("book_id", mBookId);
                                                        startActivityForResult(intent, REQUEST_ID);

                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mProgressDlgNew.dismiss();
                                                            }
                                                        }, 1000);
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    }

                                    // Runs after the branch above has only scheduled its delayed
                                    // steps, so the file check starts before the copy screen
                                    // opens.
                                    refreshDownloadState();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Offers two copy modes and Cancel. Ids 0 and 1 map to copy(0) and copy(1); id 2 matches no
     * case, so choosing it just closes the menu. The menu is refused when the book info cannot be
     * saved.
     */
    public void showCopymenu() {
        if (!saveBookInfo()) {
            ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_cannot_copy, ToastUtil.TYPE_ERROR);
        } else {
            PopupMenu.Item items[] = new PopupMenu.Item[3];
            PopupMenu.Item item = new PopupMenu.Item();
            item.title = getString(R.string.bookdetail_copy_chanllege);
            item.id = 0;
            items[0] = item;

            item = new PopupMenu.Item();
            item.title = getString(R.string.bookdetail_copy_chanllege_nullbg);
            item.id = 1;
            items[1] = item;

            item = new PopupMenu.Item();
            item.title = getString(R.string.tip_str_cancel);
            item.id = 2;
            items[2] = item;

            PopupMenu menu = new PopupMenu(DetailsBookActivity.this);
            menu.setItems(items);
            menu.setOnListItemSelectedListener(new PopupMenu.OnListItemSelectedListener() {
                @Override
                public void onListItemSelected(PopupMenu.Item item) {
                    switch (item.id) {
                        case 0:
                            copy(0);
                            break;
                        case 1:
                            copy(1);
                            break;
                    }
                }
            });
            menu.show(null);
        }
    }

    /**
     * Prepares the book's local info so it can be downloaded or copied, and returns true only when
     * every step succeeds. mDetails must have an avatar URL, date and user id. The avatar and
     * cover must already be in ImageLoader's disk cache, both must copy into the book's local info
     * paths, and the 11-slot config must save. Any exception gives false.
     */
    private boolean saveBookInfo() {
        boolean bSuccess = false;
        if (mDetails == null || TextUtils.isEmpty(mDetails.user_img_url)
                || TextUtils.isEmpty(mDetails.date) || TextUtils.isEmpty(mDetails.user_id)) {
            AppLog.info("", "mDetails    saveBookInfo");
            return bSuccess;
        }

        try {
            File picAutherHead = ImageLoader.getInstance().getDiscCache().get(mDetails.user_img_url);
            File picBook = ImageLoader.getInstance().getDiscCache().get(mDetails.pic_url);
            if (picAutherHead.exists() && picBook.exists()) {
                if (FileUtil.copyFile(picAutherHead,
                        new File(TFontsInfo.getFontLocalInfoUserHeadPic(mBookId)))
                        && FileUtil.copyFile(picBook,
                        new File(TFontsInfo.getFontLocalInfoShowPic(mBookId)))) {
                    // Indexes 0 to 8 hold the book fields in this fixed order; indexes 9 and 10
                    // are left null, and the download flows later write the time into index 9.
                    ArrayList<String> cfg = new ArrayList<String>(Arrays.asList(
                            mDetails.date,
                            mDetails.user_name,
                            mDetails.user_id,
                            mDetails.book_text,
                            mDetails.brush_type,
                            mDetails.brush_width,
                            mDetails.brush_color,
                            mDetails.layout_type,
                            mDetails.file_url,
                            null,
                            null)
                    );
                    if (TFontsInfo.saveFontInfoCfg(mBookId, cfg)) {
                        bSuccess = true;
                    }
                }
            } else {
                AppLog.info("", "mDetails    picBook  picAutherHead");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * Checks on a pool thread for a complete local copy: info.cfg, show.jpg and user_pic.jpg under
     * localinfo, plus the compose, contour and standard directories. File.list() returns null for
     * a path that is not a readable directory, so those checks reject plain files. Only then is
     * the saved config read, and if it is long enough mIsDownloaded is set on the main thread; a
     * missing piece leaves the flag as it was.
     */
    private void refreshDownloadState() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String dir = AppConfig.BOOK_DIR + mBookId;
                File bookDir = new File(dir);
                if (bookDir.exists()) {
                    AppLog.info("", bookDir.getAbsolutePath() + "");

                    File infoFile = new File(bookDir.getAbsoluteFile() + "/localinfo/info.cfg");
                    File showPicFile = new File(bookDir.getAbsoluteFile() + "/localinfo/show.jpg");
                    File userPicFile = new File(bookDir.getAbsoluteFile() + "/localinfo/user_pic.jpg");

                    File f_compose = new File(bookDir.getAbsoluteFile() + "/compose");
                    File f_contour = new File(bookDir.getAbsoluteFile() + "/contour");
                    File f_standard = new File(bookDir.getAbsoluteFile() + "/standard");

                    if (!infoFile.exists() || !showPicFile.exists() || !userPicFile.exists()
                            || !f_compose.exists() || !f_contour.exists() || !f_standard.exists()
                            || f_compose.list() == null || f_contour.list() == null || f_standard.list() == null) {
                        AppLog.info("", "额、本地字帖，文件不全");
                    } else {
                        try {
                            String id = bookDir.getName();
                            ArrayList<String> cfg = TFontsInfo.getFontLocalInfo(id);
                            // A config shorter than ModelBookInfo.LENGHT_INFO_ARRAY counts as not
                            // downloaded.
                            if (cfg == null || cfg.size() < ModelBookInfo.LENGHT_INFO_ARRAY || !id.equals(mBookId)) {
                                return;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIsDownloaded = true;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Redraws the header from mDetails. On the first call it also swaps the waiting views for the
     * list.
     */
    private void refreshBookInfo() {
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_fontinfo_waitingviews).setVisibility(View.GONE);
        }

        mFontInfoView.showViews(mBookId, mDetails);
        mAdapter.setmEventView(mFontInfoView);

        mFontInfoView.refresFavuors();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * viewName is the comment_id of the deleted comment. The matching item is marked with state
     * "1" and removed, and the total is lowered by one. For example, a count of 5 becomes 4, which
     * is written into mDetails.comment_count as text and into the header. The total is lowered
     * even when no item matched.
     */
    public void onCommentDeleted(String viewName) {
        if (mCommentsList == null) {
            return;
        }

        int pos = -1;
        for (int i = 0; i < mCommentsList.getList().size(); i++) {
            if (mCommentsList.getList().get(i).comment_id.equals(viewName)) {
                mCommentsList.getList().get(i).n_state = "1";
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            mCommentsList.getList().remove(pos);
        }
        mCommentsList.setComment_count(mCommentsList.getComment_count() - 1);

        mDetails.comment_count = mCommentsList.getComment_count() + "";
        mFontInfoView.updateCommentCount(mCommentsList.getComment_count() + "");
        mAdapter.setmEventView(mFontInfoView);
        mAdapter.notifyDataChanged(mCommentsList);
    }

    /**
     * Receives details loads. When the activity is still alive, all work moves to the main thread.
     * A deleted book closes the screen and reports book_state to the caller's list, while a failed
     * load closes it with an error. Otherwise the details are stored and shown, and reqComments
     * starts the first comment page.
     */
    private CopybookListener mCopybookLinster = new CopybookListener() {
        @Override
        public void onDetailsLoaded(final boolean bSuccess, final BookDetails details,
                                    final boolean reqComments, final boolean showInfoDialog, final boolean deleteOpera) {
            super.onDetailsLoaded(bSuccess, details, reqComments, showInfoDialog, deleteOpera);

            if (!ActivityHelper.isActivityAlive(DetailsBookActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bSuccess && details != null) {
                        if (details.is_delete) {
                            // book_state "3" picks the deleted-after-report message; any other
                            // state picks the deleted-by-author message.
                            if (("" + details.book_state).equals("3")) {
                                ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_deleted_report, ToastUtil.TYPE_ERROR);
                            } else {
                                ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_deleted_byauther, ToastUtil.TYPE_ERROR);
                            }

                            if (mOperaListener != null && mPositionFontInListView != -1) {
                                mOperaListener.onOpera(mPositionFontInListView, mBookId, details.book_state);
                                mPositionFontInListView = -1;
                                mOperaListener = null;
                            }

                            finish();
                            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            mDetails = details;
                            if (mDetails.books != null) {
                                for (String s : mDetails.books) {
                                    AppLog.info("", "写过s=" + s);
                                }
                            }

                            // The text is unescaped first and escaped again before it is stored
                            // and shown.
                            mDetails.book_text = "" + CountFormatter.escapeText(CountFormatter.unescapeText(mDetails.book_text));
                            refreshBookInfo();

                            if (reqComments) {
                                // Starts two requests, both from start id "0". This one comes back
                                // to mCopybookLinster; the CommentManager one fills the list
                                // through mCommentListener.onLoadComments.
                                CopyDetailsLogic.getInstance().loadCopybookComments(mBookId,
                                        UserSession.getInstance().getUserIdStr(), "0",
                                        false, true, mCopybookLinster);
                                CommentManager.getInstance().loadComments(mBookId,
                                        "0", true, true, false, mCommentListener);
                            }

                            if (showInfoDialog) {
                            }
                        }
                    } else {
                        ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_getinfo_failed, ToastUtil.TYPE_ERROR);
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
            });
        }
    };

    /**
     * Handles results of comment sends, replies and page loads, whatever thread they arrive on.
     * Each method returns early once the activity is gone and does its UI work on the main thread.
     */
    private CommentCallback mCommentListener = new CommentCallback() {
        /**
         * 发表主栏回调结果
         */
        @Override
        public void onSendComment(final boolean bSuccess, final RequestResponse response, String errorMsg) {
            super.onSendComment(bSuccess, response, errorMsg);
            if (!ActivityHelper.isActivityAlive(DetailsBookActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog shown by sendComment is dismissed whatever the result.
                    LoadingDialog.getInstance(DetailsBookActivity.this).dismiss();
                    if (bSuccess&&response != null) {
                        if (response.isSuccess()) {
                            // Marked as loading so load-more stays blocked until the reload from
                            // "0" arrives in onLoadComments.
                            mIsCommentsLoading = true;
                            CommentManager.getInstance().loadComments(mBookId, "0",
                                    false, true, true, mCommentListener);
                            Toast.makeText(DetailsBookActivity.this, R.string.comment_success, Toast.LENGTH_LONG).show();
                            mEditComment.setText("");
                            mEditComment.setHint(R.string.comment_hint);
                            mReplyUserId = null;
                        } else if (response.equals("3")) {
                            AlertDialog dlg = new AlertDialog.Builder(DetailsBookActivity.this)
                                    .setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null)
                                    .create();
                            dlg.show();
                        } else {
                            Toast.makeText(DetailsBookActivity.this, R.string.comment_failed, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtil.show(DetailsBookActivity.this, R.string.tip_net_server_error, ToastUtil.TYPE_ERROR);
                    }
                }
            });
        }

        /**
         * 回复评论回调函数
         */
        @Override
        public void onReplyComment(final boolean bSuccess, final RequestResponse response, String errorMsg) {
            super.onReplyComment(bSuccess, response, errorMsg);
            if (!ActivityHelper.isActivityAlive(DetailsBookActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same flow as onSendComment, except mIsCommentsLoading is not set before the
                    // reload.
                    LoadingDialog.getInstance(DetailsBookActivity.this).dismiss();
                    if (bSuccess&&response != null) {
                        if (response.isSuccess()) {
                            CommentManager.getInstance().loadComments(mBookId, "0",
                                    false, true, true, mCommentListener);
                            Toast.makeText(FontApplication.getInstance(), R.string.comment_replysuccess, Toast.LENGTH_LONG).show();
                            mEditComment.setText("");
                            mEditComment.setHint(R.string.comment_hint);
                            mReplyUserId = null;
                        } else if (response.equals("3")) {
                            AlertDialog dlg = new AlertDialog.Builder(DetailsBookActivity.this)
                                    .setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null)
                                    .create();
                            dlg.show();
                        } else {
                            Toast.makeText(FontApplication.getInstance(), R.string.comment_replyfailed, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtil.show(DetailsBookActivity.this, R.string.tip_net_server_error, ToastUtil.TYPE_ERROR);
                    }
                }
            });
        }

        @Override
        public void onLoadComments(final boolean bSuccess, final CommentItemList mList, final boolean isFirstPage,
                                   final boolean isRefresh, final boolean reqLast, boolean isLastPage, int lastNum) {
            super.onLoadComments(bSuccess, mList, isFirstPage, isRefresh, reqLast, isLastPage, lastNum);
            // Cleared before the alive check, so the flag does not stay set if the result arrives
            // after the activity is gone.
            mIsCommentsLoading = false;

            if (!ActivityHelper.isActivityAlive(DetailsBookActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stops only the indicator that started this request: the refresh header for a
                    // refresh, the footer for load-more.
                    if (isRefresh) {
                        mListView.stopRefresh();
                        AppLog.info("", "refresh finish");
                    } else {
                        mListView.stopLoadMore();
                        AppLog.info("", "loadmore finish");
                    }

                    if (!bSuccess) {
                        ToastUtil.show(DetailsBookActivity.this, R.string.tip_net_server_error, ToastUtil.TYPE_ERROR);
                    } else if (mList == null || mList.getList() == null || mList.getList().size() == 0) {
                        // An empty page during load-more means the end was reached and the list
                        // stays as it is; an empty refresh clears the list and shows the empty
                        // state.
                        if (!isRefresh) { //没有更多的评论
                            ToastUtil.show(DetailsBookActivity.this, R.string.comment_no_more, ToastUtil.TYPE_ERROR);
                        } else {
                            mCommentsList = null;
                            mFontInfoView.showCommentNull(true);
                            refreshFontComment(isRefresh, isFirstPage, reqLast);
                        }
                    } else {
                        mFontInfoView.showCommentNull(false);
                        // A refresh replaces the list; load-more appends the page to the list
                        // already held.
                        if (isRefresh) {
                            mCommentsList = mList;
                        } else {
                            mCommentsList.getList().addAll(mList.getList());
                        }

                        refreshFontComment(isRefresh, isFirstPage, reqLast);
                    }
                }
            });
        }
    };

    /**
     * Created as a field on the main thread, so progress messages from pool threads are handled
     * there. It only moves bars forward: with a bar at 40, a message of 35 is dropped and 60 is
     * applied.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_UPDATE:
                    if (mProgressDlg != null) {
                        if (msg.arg1 <= mProgressDlg.getProgress()) {
                            break;
                        }
                        mProgressDlg.setProgress(msg.arg1);
                    }
                    break;
                case MSG_DOWNLOAD_UPDATE_NEW:
                    if (mProgressDlgNew != null && msg.arg1 > mProgressDlgNew.getProgress()) {
                        mProgressDlgNew.setProgress(msg.arg1, false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pushes mCommentsList to the list and the header count; a null list counts as "0". A
     * first-page refresh builds a new adapter; other results update the existing one.
     */
    private void refreshFontComment(boolean isRefresh, boolean isFirstPage, boolean lastPage) {
        if (isRefresh) {
            // Only refreshes stamp the pull header with the current time.
            mListView.setRefreshTime(TimeUtil.format(TimeUtil.now()));
        }

        if (isRefresh && isFirstPage) {
            mAdapter = new AdapterFontInfoCommentList(this, mCommentsList, mBookId);
            mFontInfoView.updateCommentCount(mCommentsList == null ? "0" : mCommentsList.getComment_count() + "");
            mAdapter.setmEventView(mFontInfoView);
            mListView.setAdapter(mAdapter);
        } else {
            mFontInfoView.updateCommentCount(mCommentsList == null ? "0" : mCommentsList.getComment_count() + "");
            mAdapter.setmEventView(mFontInfoView);
            mAdapter.notifyDataChanged(mCommentsList);
        }

        // Load-more is enabled once any list is present.
        if (mCommentsList != null) {
            mListView.setPullLoadEnable(true);
        }

        if (lastPage) {
            // After 500 ms it selects list position 130.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(130);
                }
            }, 500);
        }
    }

    /**
     * Pages by cursor: the request starts after the comment_id of the last loaded comment. For
     * example, a list ending in comment_id "812" asks for what comes after "812". An empty list
     * falls back to "0", and while a load is running the call does nothing.
     */
    private void loadMoreComments() {
        if (mCommentsList == null) {
            mListView.stopLoadMore();
            return;
        }
        if (!mIsCommentsLoading) {
            mIsCommentsLoading = true;
            if (mCommentsList.getList() != null && mCommentsList.getList().size() > 0) {
                CommentItem lastItem = mCommentsList.getList().get(mCommentsList.getList().size() - 1);
                CommentManager.getInstance().loadComments(mBookId, lastItem.comment_id, true, false, false, mCommentListener);
            } else {
                CommentManager.getInstance().loadComments(mBookId, "0", true, false, false, mCommentListener);
            }
        }
    }

    /**
     * Login is needed whenever UserConfig reports no signed-in user.
     */
    private void doSendCommnet() {
        boolean needLogin = !UserConfig.getInstance().isLogin();
        applyComment(needLogin);
    }


    /**
     * 发表评论
     */
    @Login
    private void applyComment(boolean bNeedLogin) {
        // After a login, details are reloaded so per-user state matches the new user.
        if (bNeedLogin) {
            CopyDetailsLogic.getInstance().loadDetails(mBookId, UserSession.getInstance().getUserId(),
                    false, false, false, mCopybookLinster);
        }
        if (mReplyUserId == null) {
            // Converts the editable text, with any emoji spans, into the message format sent to
            // the server; null or whitespace-only text is refused with its own message.
            String content = ParseMsgUtil.convertToMsg(mEditComment.getEditableText(), this);
            if (content == null || content.trim().equals("")) {
                Toast.makeText(FontApplication.getInstance(), R.string.comment_not_null, Toast.LENGTH_LONG).show();
            } else {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_ERROR);
                } else {
                    ActivityHelper.hideKeyboard(DetailsBookActivity.this);
                    sendComment(UserSession.getInstance().getUserId(), mBookId, content);
                }
            }
        } else {
            String content = ParseMsgUtil.convertToMsg(mEditComment.getEditableText(), this);

            if (content == null || content.trim().equals("")) {
                Toast.makeText(FontApplication.getInstance(), R.string.comment_reply_not_null, Toast.LENGTH_LONG).show();
            } else {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_ERROR);
                } else {
                    ActivityHelper.hideKeyboard(DetailsBookActivity.this);
                    // The reply path differs only in its messages and in passing mReplyUserId.
                    sendCommentReply(UserSession.getInstance().getUserId(), mBookId, content, mReplyUserId);
                }
            }
        }
    }

    /**
     * 发表评论
     */
    public void sendComment(int userId, String bookId, String commentContent) {
        // Checks the network again, since it is also a public entry point; the result arrives in
        // onSendComment, which dismisses the loading dialog.
        if (!NetworkUtil.isNetworkAvailable(DetailsBookActivity.this)) {
            ToastUtil.show(DetailsBookActivity.this, R.string.index_net_error, ToastUtil.TYPE_ERROR);
            return;
        }
        LoadingDialog.getInstance(DetailsBookActivity.this).show(
                R.string.comment_doing, false, false, null, null);
        CommentManager.getInstance().sendComment(bookId, commentContent, userId, mCommentListener);
    }

    /**
     * 回复评论
     */
    public void sendCommentReply(int userId, String bookId, String commentContent, String replyUserId) {
        // Result arrives in onReplyComment, which dismisses this loading dialog.
        if (!NetworkUtil.isNetworkAvailable(DetailsBookActivity.this)) {
            ToastUtil.show(DetailsBookActivity.this, R.string.index_net_error, ToastUtil.TYPE_ERROR);
            return;
        }
        LoadingDialog.getInstance(DetailsBookActivity.this).show(
                R.string.comment_reply_doing, false, false, null, null);
        CommentManager.getInstance().replyComment(bookId, commentContent, userId, replyUserId,
                mCommentListener);
    }


    @Override
    public void onClick(View v) {
        // Left button closes the screen; the right button logs a share event and opens operations
        // once details exist; the send button posts; clicking the edit box only logs an event.
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.iv_actionbar_right:
                // 分享
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_分享);
                if (mDetails == null) {
                    ToastUtil.show(DetailsBookActivity.this, R.string.bookdetail_cannot_opera, ToastUtil.TYPE_ERROR);
                } else {
                    operaBook(!UserConfig.getInstance().isLogin());
                }
                break;
            case R.id.btn_fontinfo_comment_send:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_发布评论_发表);
                doSendCommnet();
                break;
            case R.id.edit_fontinfo_comment:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_发布评论);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the copy screen picks up a download finished
        // there.
        refreshDownloadState();

        // Later resumes reload details without comments; the first resume only sets the flag,
        // because initData already started a full load.
        if (mRefresh) {
            justRefreshFontDetail();
        }

        if (!mRefresh) {
            mRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only what initData registered and dismisses any showing dialog, so no dialog
        // window outlives the activity.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }

        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            mProgressDlgNew.dismiss();
        }
        super.onDestroy();
        ActivityHelper.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the copy screen is shown with the bookdetail_deleted message, and this
        // screen closes as well.
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK) {
            ToastUtil.show(this, R.string.bookdetail_deleted, ToastUtil.TYPE_WARNING);
            finish();
            AppLog.info("", "RESULT_OK");
        }
    }


    /**
     * Reloads details when another screen broadcasts the refresh action for this book's id. A
     * broadcast without extras makes bundle null; the resulting exception is caught and logged, so
     * nothing is reloaded.
     */
    class UpdateCopylistReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.prinerex.ACTION_REFRESH_COPY_LIST".equals(intent.getAction())) {
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle.containsKey("book_id")
                            && bundle.getString("book_id").equals(mBookId)) {
                        justRefreshFontDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
