/*
 * Shows one copy's details and its comment thread in a pull-to-refresh list, lets the user post
 * comments or replies, and opens the copy-writing screen for the copy's book. refreshAll and
 * justRefreshCopyDetail ask CopyDetailsLogic for the copy; the answer reaches mCopybookLinster,
 * which stores mCopyDetails, redraws the header and, on a refresh, asks CommentManager for
 * comments. Comment results reach mCommentListener, which replaces or extends mCommentsList and
 * redraws through refreshCopyComment. Copying and sending are routed through LoginAspect before
 * their bodies run. doCopy checks the local book folder on a pool thread; when it is incomplete,
 * downloadFontInfosBeforeCopy, saveBookInfo and startCopyWriting fetch the book while uiHandler
 * feeds progress to mProgressDlgNew. Network callbacks may arrive off the main thread, so each one
 * hops over with runOnUiThread before touching views.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinerex.AppConfig;
import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.ThreadPool;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.CommentItem;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.CopyDetails;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.aspect.LoginAspect;
import com.prinerex.common.event.book.BookDeleteEvent;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.CommentCallback;
import com.prinerex.commonlogic.CommentManager;
import com.prinerex.commonlogic.OperaListener;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.UserSession;
import com.prinerex.old.comment.emoji.ParseMsgUtil;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.DownLoad;
import app.util2.ZipFileUtil;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.DialogProgress;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.OperaDlgFontCopyNew;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fragment for one copy. It is its own click listener, and only the send-comment button is
 * registered, so onClick handles that single id.
 */
public class DetailsCopyFragment extends Fragment implements View.OnClickListener {
    private View mMainView;
    private Context mContext;
    private ViewCopyInfo mCopyInfoView;
    /**
     * Anchor view inside the header. Its position on screen decides whether the bottom comment bar
     * is shown.
     */
    private View mImgBottomOfInfoView;
    private XListView mListView;
    private AdapterCopyInfoCommentList mAdapter;
    private CopyDetails mCopyDetails;
    /**
     * The comment input bar. onScroll shows it once the header has scrolled up under the top bar
     * and hides it otherwise.
     */
    private LinearLayout mLayoutComment;
    public EditText mEditComment;
    private Button mBtnSendComment;
    /**
     * Comments loaded so far. It is null before the first result and after a refresh that returns
     * nothing, and only a non-empty result is ever stored here. loadMoreComments uses its last
     * element as the paging cursor.
     */
    private CommentItemList mCommentsList;
    public static final String TAG = "DetailsCopyFragment";
    /**
     * Must hold a decimal integer, because applyCopy, refreshCommentListAfterComment and
     * loadMoreComments pass it to Integer.parseInt.
     */
    private String mCopyId;
    /**
     * Book id. It names the local folder under AppConfig.BOOK_DIR and the TFontsInfo paths used
     * during download.
     */
    private String mFontId;
    /**
     * Set before a load-more or an after-send request and cleared at the start of every
     * onCommentsLoaded. Only loadMoreComments reads it, to skip a second page request while one is
     * pending.
     */
    private boolean mIsCommentsLoading;
    /**
     * The message code uiHandler treats as a download progress update, with the percentage in
     * arg1.
     */
    public static final int MSG_DOWNLOAD_UPDATE_NEW      = 0x102;
    /**
     * Download progress dialog. downloadFontInfosBeforeCopy replaces it on each attempt, and the
     * UI callbacks and onDestroy dismiss it.
     */
    private DialogProgress mProgressDlgNew;
    /**
     * When this is non-null, the send button posts a reply to this user instead of a new comment.
     * A successful send or reply resets it to null.
     */
    public String mReplyUserId;
    /**
     * Caller's listener. Both places that notify it set it to null afterwards, so the caller hears
     * about a copy operation or a deletion only once.
     */
    public OperaListener mOperaListener;
    /**
     * The running download. The progress dialog's back handler sets its running flag to false.
     */
    private DownLoad mDownloader;
    /**
     * Where this copy sits in the caller's list. It goes back as the first argument of
     * mOperaListener.onOperaFinished.
     */
    int mPositionCopyInListView;


    /**
     * Creates the fragment and calls init on it, so the ids are set before onCreateView checks
     * mCopyId.
     */
    public static DetailsCopyFragment newInstance(String copyId, String fontId, OperaListener listener, int positionCopyInListView) {
        DetailsCopyFragment fragment = new DetailsCopyFragment();
        fragment.init(copyId, fontId, listener, positionCopyInListView);
        return fragment;
    }

    /**
     * Stores the ids and the listener. It can also be called on a live fragment, but then it only
     * updates the adapter's copy id and requests nothing; refreshAll must be called to reload.
     */
    public void init(String copyId, String fontId, OperaListener listener, int positionCopyInListView) {
        mCopyId = copyId;
        mFontId = fontId;
        mPositionCopyInListView = positionCopyInListView;
        mOperaListener = listener;
        // mAdapter is null until initViews runs, so before onCreateView only the fields are set.
        if (mAdapter != null) {
            mAdapter.setCopyId(mCopyId);
        }
        AppLog.debug(TAG, "Fragment init");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(TAG, "FirstFragment onCreateView");
        // The host activity serves as the context, and the listeners later cast it back to
        // Activity.
        mContext = getActivity();

        mMainView = LayoutInflater.from(mContext).inflate(R.layout.fragment_detail_copy, null);

        initViews();

        // Without a copy id nothing is requested, and the waiting views stay up.
        if (mCopyId != null) {
            refreshAll();
        }

        return mMainView;
    }

    private void initViews() {
        // The header view gets this fragment as its owner. The adapter then receives it through
        // setmEventView after each redraw.
        mCopyInfoView = new ViewCopyInfo(mContext, this);
        mImgBottomOfInfoView = mCopyInfoView.findViewById(R.id.view_detailtop_anchor);
        mLayoutComment = (LinearLayout) mMainView.findViewById(R.id.layout_copyinfo_comment_edit);

        mListView = (XListView) mMainView.findViewById(R.id.list_copyinfo);
        mAdapter = new AdapterCopyInfoCommentList(mContext, null, this);
        mAdapter.setmEventView(mCopyInfoView);
        mListView.setAdapter(mAdapter);
        // Load-more stays off until refreshCopyComment sees a non-null comment list.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no network, the pull indicator is stopped right away. Otherwise it stays
                // spinning until mCommentListener stops it.
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    refreshAll();
                } else {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_WARNING);
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    loadMoreComments();
                } else {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_WARNING);
                    mListView.stopLoadMore();
                }
            }
        });
        mListView.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener() {
            @Override
            public void onTouchDown() {
                // Any touch on the list hides the keyboard.
                ActivityHelper.hideSoftInput(DetailsCopyFragment.this.getActivity());
            }
        });

        mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getLocationOnScreen fills x into index 0 and y into index 1. For example, if the
                // top bar ends at y=200 and the anchor is at y=150, the header has slid under the
                // bar and the comment bar is shown; at y=400 it is hidden.
                int[] ls = new int[2];
                mImgBottomOfInfoView.getLocationOnScreen(ls);
                if (ls[1] <= ScreenUtils.getTopBarBottom()) {
                    // Visibility is only set when it changes, because onScroll fires many times
                    // during one fling.
                    if (mLayoutComment.getVisibility() == View.GONE) {
                        mLayoutComment.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mLayoutComment.getVisibility() == View.VISIBLE) {
                        mLayoutComment.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onXScrolling(View view) {

            }
        });

        mEditComment = (EditText) mMainView.findViewById(R.id.edit_copyinfo_comment);
        mBtnSendComment = (Button) mMainView.findViewById(R.id.btn_copyinfo_comment_send);
        mBtnSendComment.setOnClickListener(this);
        mEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button takes one text color while the input is empty and another once
                // it holds text. Sending still goes through the empty check in
                // applySendComment_aroundBody4.
                if (TextUtils.isEmpty(mEditComment.getText())) {
                    mBtnSendComment.setTextColor(0xffcdcdcd);
                } else {
                    mBtnSendComment.setTextColor(0xff2091d2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The Login annotation for applyCopy, read by reflection on first use and kept for later
     * calls.
     */
    private static Annotation ajc$anno$0;
    /**
     * The same cache for applySendComment.
     */
    private static Annotation ajc$anno$1;
    /**
     * Static description of the applyCopy execution, handed to Factory.makeJP on each call. tjp_1
     * and tjp_2 serve onBookDeleted and applySendComment.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		// Runs when the class loads, so all three static parts exist before any wrapped method is
		// called.
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		// The Factory records, for each wrapped method, its kind, modifier string, name, declaring
		// type, parameter type and name, and return type. The join points then report these
		// signatures to the aspects.
		Factory factory = new Factory(
				"DetailsCopyFragment.java",
				DetailsCopyFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "applyCopy",
				"com.prinerex.function.copybook.DetailsCopyFragment", "boolean",
				"refresh", "", "void"), 271);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onBookDeleted",
				"com.prinerex.function.copybook.DetailsCopyFragment",
				"com.prinerex.bean.BookDetails", "detail", "", "void"), 436);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "applySendComment",
				"com.prinerex.function.copybook.DetailsCopyFragment",
				"java.lang.String", "copyId", "", "void"), 909);
	}

    public void operaCopy() {
        // The body dereferences mCopyDetails.pic_url and user_id, so this blocks the action until
        // the details have loaded.
        if (mCopyDetails == null) {
            ToastUtil.show(mContext, R.string.copydetail_loading_cannotopera, ToastUtil.TYPE_INFO);
        } else {
            // refresh is true only when the user is not logged in at the time of the tap, so the
            // body re-requests the details. That request is asynchronous, and the dialog opens
            // with the mCopyDetails already held.
            applyCopy(!UserConfig.getInstance().isLogin());
        }
    }

    // (woven here by hand: an annotation would have ajc weave it a second time)
    private void applyCopy(boolean refresh) {
		// Hands the method body to LoginAspect as a join point
		try {
			// Builds the runtime join point with this fragment as both caller and target and the
			// boxed flag as its only argument.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
					Conversions.booleanObject(refresh));
			LoginAspect aspect = LoginAspect.aspectOf();
			// The closure receives the fragment, the argument and the join point in this order, so
			// proceeding can run the body with the same values.
			Object[] args = new Object[] { this, Conversions.booleanObject(refresh), joinPoint };
			ProceedingJoinPoint proceedingJoinPoint = new ApplyCopyClosure(
					args).linkClosureAndJoinPoint(69648);
			// Reads the annotation once and caches it in the static field. Two threads racing here
			// would only repeat the lookup.
			Annotation ajc$annotation = ajc$anno$0;
			if (ajc$annotation == null) {
				ajc$annotation = DetailsCopyFragment.class.getDeclaredMethod(
						"applyCopy", new Class[] { Boolean.TYPE })
						.getAnnotation(Login.class);
				ajc$anno$0 = ajc$annotation;
			}

			// LoginAspect.checkLogin gets the join point and the annotation. Whether and when the
			// body runs is decided inside that aspect.
			aspect.checkLogin(proceedingJoinPoint, (Login) ajc$annotation);
		} catch (Throwable throwable) {
			// getDeclaredMethod and the aspect can throw checked throwables this method cannot
			// declare. rethrow$ passes them on unwrapped.
			throw rethrow$(throwable);
		}
	}

	/**
	 * Static body of applyCopy. The fragment arrives as a parameter, so every field is reached
	 * through it.
	 */
	static final void applyCopy_aroundBody0(
			final DetailsCopyFragment fragment, boolean refresh, JoinPoint joinPoint) {
		if (refresh) {
			fragment.justRefreshCopyDetail();
		}
		// Integer.parseInt throws NumberFormatException if mCopyId is not numeric. The dialog gets
		// the copy's picture URL and owner id from the loaded details.
		new OperaDlgFontCopyNew(fragment.mContext, -1, Integer.parseInt(fragment.mCopyId),
                fragment.mCopyDetails.pic_url, fragment.mCopyDetails.user_id).show(new OperaListener() {
            @Override
            public void onOperaFinished(int op, int operedCount, String operedId) {
                super.onOperaFinished(op, operedCount, operedId);
                if (fragment.mOperaListener != null) {
                    // The caller's listener gets the copy's list position as its first argument
                    // instead of the op code, plus a fixed "3" string. It is then nulled so this
                    // fires only once.
                    fragment.mOperaListener.onOperaFinished(fragment.mPositionCopyInListView, operedCount, "3");
                    fragment.mOperaListener = null;
                }
            }
        });
    }

    public void doCopy() {
        // Runs on a pool thread because it probes the file system. Every UI step is posted back
        // with runOnUiThread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File testFile = new File(AppConfig.BOOK_DIR + mFontId);
                // No folder for this book means nothing is local, so the book is downloaded.
                if (!testFile.exists()) {
                    AppLog.info("", "TODO 下载 1");
                    downloadFontInfosBeforeCopy();
                } else {
                    AppLog.info("", "" + testFile.getAbsolutePath());
                    File cfgFile = new File(testFile.getAbsoluteFile() + "/localinfo/info.cfg");
                    File headFile = new File(testFile.getAbsoluteFile() + "/localinfo/show.jpg");
                    File picFile = new File(testFile.getAbsoluteFile() + "/localinfo/user_pic.jpg");
                    File composeFile = new File(testFile.getAbsoluteFile() + "/compose");
                    File contourFile = new File(testFile.getAbsoluteFile() + "/contour");
                    File standardFile = new File(testFile.getAbsoluteFile() + "/standard");
                    if (cfgFile.exists()
                            && headFile.exists()
                            && picFile.exists()
                            && composeFile.exists()
                            && contourFile.exists()
                            && standardFile.exists()
                            && composeFile.list() != null
                            && contourFile.list() != null
                            && standardFile.list() != null
                            ) {
                        try {
                            // The folder name is compared with mFontId below, and TFontsInfo reads
                            // the local info under this id.
                            String fontId = testFile.getName();
                            ArrayList<String> infos = TFontsInfo.getFontLocalInfo(fontId);
                            // The stored info must have at least LENGHT_INFO_ARRAY entries. A
                            // shorter or missing record counts as incomplete and triggers a
                            // download.
                            if (infos != null && infos.size() >= ModelBookInfo.LENGHT_INFO_ARRAY) {

                                // Concatenating with "" turns a null id into "null", so the
                                // comparison cannot throw.
                                if (("" + fontId).equals("" + mFontId)) {
                                    // Starting an activity must happen on the main thread, and
                                    // this code is still on the pool thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent_copy = new Intent(getActivity(), CopyWritingActivity.class);
                                            intent_copy.putExtra("book_id", mFontId);
                                            // The result returns to this fragment under
                                            // DetailsCopyActivity.REQUEST_ID.
                                            startActivityForResult(intent_copy, DetailsCopyActivity.REQUEST_ID);
                                        }
                                    });
                                } else {
                                    AppLog.info("", "TODO 下载 2" + "   fontId=\"" + fontId + "\"    mFontId=\"" + mFontId + "\"");
                                    downloadFontInfosBeforeCopy();
                                }
                            } else {
                                AppLog.info("", "TODO 下载 3");
                                downloadFontInfosBeforeCopy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.info("", "TODO 下载 4");
                            downloadFontInfosBeforeCopy();
                        }
                    } else {
                        AppLog.info("", "额、本地字帖，文件不全");
                        AppLog.info("", "TODO 下载5");
                        downloadFontInfosBeforeCopy();
                    }
                }
            }
        });
    }

    /**
     * Called from doCopy's pool thread, so all the work is posted to the main thread, where the
     * dialog is built.
     */
    private void downloadFontInfosBeforeCopy() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Offline, it only shows a toast. No dialog is shown and no request is made.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.showText(getActivity(), getString(R.string.network_bad), ToastUtil.TYPE_WARNING);
                } else {
                    // Dismisses the dialog from any earlier attempt so that two progress dialogs
                    // never stack.
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.dismiss();
                    }
                    mProgressDlgNew = new DialogProgress.Builder(getActivity())
                            .setCancelable(false)
                            .setListener(new DialogProgress.DialogProgressListener() {
                                @Override
                                public void onCanceledByBack() {
                                    if (mDownloader != null)
                                        mDownloader.running = false;
                                }
                            })
                            .create();
                    if (!mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.show();
                        mProgressDlgNew.initProgress();
                        mProgressDlgNew.showAnim();
                    }
                    // Fetches the book's details for the current user, with all three flags false.
                    // saveBookInfo runs on whatever thread delivers this callback.
                    CopyDetailsLogic.getInstance().requestBookDetails(mFontId, UserSession.getInstance().getUserId(), false, false, false, new CopybookListener() {
                        @Override
                        public void onBookDetailsLoaded(boolean success, BookDetails details, boolean beRefresh, boolean loadMore, boolean saveNet) {
                            super.onBookDetailsLoaded(success, details, beRefresh, loadMore, saveNet);
                            // If the fragment is detached or DetailsCopyActivity is no longer in
                            // the stack, it returns before touching any UI.
                            if (getActivity() == null || !ActivityHelper.isActivityInStack("com.prinerex.function.copybook.DetailsCopyActivity")) {
                                return;
                            } else {
                                if (success && details != null) {
                                    // A deleted book goes to onBookDeleted, which runs on the main
                                    // thread. Otherwise saveBookInfo stores its local info and
                                    // starts the file download.
                                    if (details.is_delete) {
                                        onBookDeleted(details);
                                    } else {
                                        saveBookInfo(details);
                                    }
                                } else {
                                    // A failed request or empty details shows a failure toast and
                                    // dismisses the progress dialog.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(getActivity(), R.string.copydetail_download_bookfialed, ToastUtil.TYPE_INFO);
                                            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                                                mProgressDlgNew.dismiss();
                                            }
                                        }
                                    });
                                }
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * The body is in onBookDeleted_aroundBody2. ThreadAspect.onMainExecutor runs it on the main
     * thread, so the book-details callback may call this from any thread.
     */
    // (woven here by hand: an annotation would have ajc weave it a second time)
	private void onBookDeleted(BookDetails detail) {
		// Hands the method body to ThreadAspect to run on the main thread
		try {
			// Join point for onBookDeleted, with the details as its argument.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this,
					detail);
			ThreadAspect aspect = ThreadAspect.aspectOf();
			Object[] args = new Object[] { this, detail, joinPoint };
			ProceedingJoinPoint proceedingJoinPoint = new OnBookDeletedClosure(
					args).linkClosureAndJoinPoint(69648);
			aspect.onMainExecutor(proceedingJoinPoint);
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	/**
	 * Static body of onBookDeleted. It runs on the main thread because the wrapper hands it to
	 * ThreadAspect.onMainExecutor.
	 */
	static final void onBookDeleted_aroundBody2(
			final DetailsCopyFragment fragment, BookDetails details, JoinPoint joinPoint) {
		// The download dialog opened in downloadFontInfosBeforeCopy is closed first, because no
		// file download follows.
		if (fragment.mProgressDlgNew != null && fragment.mProgressDlgNew.isShowing()) {
			fragment.mProgressDlgNew.dismiss();
		}
		// book_state is compared as a string with "3" to choose one of two deletion messages. The
		// "" prefix makes a null state compare as "null".
		if (("" + details.book_state).equals("3")) {
			QsToast.show(R.string.bookdetail_deleted_report);
		} else {
			QsToast.show(R.string.bookdetail_deleted_byauther);
		}
		// Posts a BookDeleteEvent with this book id and state on the QsHelper event bus, so other
		// screens holding this book can react.
		QsHelper.getInstance().eventPost(new BookDeleteEvent(fragment.mFontId, details.book_state));
    }

    /**
     * Writes the book's local info before the file download. It needs a user image URL, a date and
     * a user id, and it saves the user's head picture and the show picture to the TFontsInfo
     * paths. Only when both files exist does it write the info record and call startCopyWriting.
     * Every failure path shows the same toast and dismisses the dialog on the main thread.
     */
    private void saveBookInfo(BookDetails details) {
        if (details != null && !TextUtils.isEmpty(details.user_img_url) && !TextUtils.isEmpty(details.date) && !TextUtils.isEmpty(details.user_id)) {
            try {
                BitmapUtils.saveBitmap(BitmapUtils.loadBitmap(details.user_img_url), TFontsInfo.getFontLocalInfoUserHeadPic(mFontId), 100);
                BitmapUtils.saveBitmap(BitmapUtils.loadBitmap(details.pic_url), TFontsInfo.getFontLocalInfoShowPic(mFontId), 100);
                // Checks that both pictures are really on disk, because the save calls can return
                // without producing a file.
                if (new File(TFontsInfo.getFontLocalInfoUserHeadPic(mFontId)).exists()
                        && new File(TFontsInfo.getFontLocalInfoShowPic(mFontId)).exists()) {
                    // Eleven slots in a fixed order: date, user name, user id, text, brush type,
                    // width and color, layout type and file URL, then two nulls. downLoadFinished
                    // fills slot 9 (zero-based) of the same layout with the download time.
                    // Wrapping Arrays.asList gives a resizable list.
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(details.date
                            , details.user_name
                            , details.user_id
                            , details.book_text
                            , details.brush_type
                            , details.brush_width
                            , details.brush_color
                            , details.layout_type
                            , details.file_url
                            , null
                            , null
                    ));

                    // A false return from saveFontInfoCfg counts as a failed download. The zip is
                    // then never fetched.
                    if (!TFontsInfo.saveFontInfoCfg(mFontId, list)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), R.string.copydetail_download_bookfialed, ToastUtil.TYPE_INFO);
                                if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                                    mProgressDlgNew.dismiss();
                                }
                            }
                        });
                    } else {
                        startCopyWriting(details);
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getActivity(), R.string.copydetail_download_bookfialed, ToastUtil.TYPE_INFO);
                            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                                mProgressDlgNew.dismiss();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getActivity(), R.string.copydetail_download_bookfialed, ToastUtil.TYPE_INFO);
                        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                            mProgressDlgNew.dismiss();
                        }
                    }
                });
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), R.string.copydetail_download_bookfialed, ToastUtil.TYPE_INFO);
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.dismiss();
                    }
                }
            });
        }
    }

    private void startCopyWriting(final BookDetails details) {
        // The download runs on a pool thread, and its callbacks post back to the main thread
        // through uiHandler or runOnUiThread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A new DownLoad per attempt. Storing it in mDownloader lets the dialog's back
                // handler stop it.
                mDownloader = new DownLoad();
                mDownloader.setSaveDir(AppConfig.ROOT_DIR + "fonttemp_zip/");
                // The zip is named after the URL's hash code. For example, a hash of -12345 gives
                // "-12345.zip", since hashCode can be negative.
                mDownloader.setFileName(details.file_url.hashCode() + ".zip");

                mDownloader.start(details.file_url, new DownLoad.FontDownloadListener() {
                    @Override
                    public void updateProgress(int progress) {
                        AppLog.debug("", "=============font download progress = " + progress);

                        // obtainMessage reuses a pooled Message. The percentage travels in arg1,
                        // and uiHandler applies it on the main thread.
                        Message msg = uiHandler.obtainMessage();
                        msg.what = MSG_DOWNLOAD_UPDATE_NEW;
                        msg.arg1 = progress;
                        uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void downloadFailed() {
                        // The failure dialog is shown only while the fragment is attached and
                        // DetailsCopyActivity is still in the stack.
                        if (getActivity() == null || !ActivityHelper.isActivityInStack("com.prinerex.function.copybook.DetailsCopyActivity")) {
                            return;
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDlgNew.isShowing()) {
                                        mProgressDlgNew.dismiss();
                                    }
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(R.string.tip_dlg_title)
                                            .setMessage(R.string.copydetail_download_bookfialed)
                                            .setPositiveButton(R.string.tip_dlg_ok, null)
                                            .create().show();
                                }
                            });
                        }
                    }

                    @Override
                    public void downLoadFinished() {
                        // Unpacks the downloaded zip into the book's folder. It runs before the
                        // activity check, so the files land even if the screen has gone.
                        ZipFileUtil.unzipAndUpdate(TFontsInfo.getZipFileDir(mFontId, details.file_url), TFontsInfo.getUnZipedToFileRootDir(mFontId), true);
                        AppLog.debug("", "down---1");
                        // Only slot 9 holds a value, the current time in milliseconds. It uses the
                        // same eleven-slot layout that saveBookInfo writes.
                        ArrayList<String> infos = new ArrayList<>(Arrays.asList(null, null, null, null, null
                                , null, null, null, null, "" + System.currentTimeMillis(), null));

                        AppLog.info("", "更新字帖下载时间：" + System.currentTimeMillis());

                        TFontsInfo.saveFontInfoCfg(mFontId, infos); //不用判断

                        // Past this point it only does UI work, which is skipped if the screen is
                        // no longer there.
                        if (getActivity() == null || !ActivityHelper.isActivityInStack("com.prinerex.function.copybook.DetailsCopyActivity")) {
                            return;
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the dialog was dismissed meanwhile, the writing screen is
                                    // not opened.
                                    if (mProgressDlgNew.isShowing()) {
                                        // If the dialog's animation has not finished, it waits 800
                                        // ms and sets progress to 100 with the true flag. It then
                                        // waits 1000 ms more before opening the writing screen, so
                                        // the launch comes 1800 ms after the download ends.
                                        if (!mProgressDlgNew.isAinmOk()) {
                                            AppLog.info("", "download ok, anim not ok");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The inner steps check isShowing again before
                                                    // launching, because the dialog can be closed during
                                                    // the delays.
                                                    mProgressDlgNew.setProgress(100, true);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mProgressDlgNew.isShowing()) {
                                                                Intent intent_copy = new Intent(getActivity(), CopyWritingActivity.class);
                                                                intent_copy.putExtra("book_id", mFontId);
                                                                startActivityForResult(intent_copy, DetailsCopyActivity.REQUEST_ID);
                                                                // The dialog stays up for 1000 ms after the writing
                                                                // screen is started, then it is dismissed.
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
                                            // If the animation is done, progress jumps to 100 at
                                            // once and the writing screen opens after 1000 ms. The
                                            // dialog is dismissed 1000 ms after that.
                                            mProgressDlgNew.setProgress(100, false);
                                            AppLog.info("", "download ok, anim ok");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mProgressDlgNew.isShowing()) {
                                                        Intent intent_copy = new Intent(getActivity(), CopyWritingActivity.class);
                                                        intent_copy.putExtra("book_id", mFontId);
                                                        startActivityForResult(intent_copy, DetailsCopyActivity.REQUEST_ID);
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
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Progress
     * messages sent from the download thread are handled there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_UPDATE_NEW:
                    if (mProgressDlgNew != null) {
                        // Progress only moves forward. For example, if the dialog shows 40, a late
                        // message carrying 35 is ignored and one carrying 55 is applied.
                        if (msg.arg1 > mProgressDlgNew.getProgress())
                            mProgressDlgNew.setProgress(msg.arg1, false);
                    }
                    break;
            }
        }
    };

    private void refreshCopyInfo() {
        // On the first successful load, the waiting views are swapped for the list. Later loads
        // skip this.
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
            mMainView.findViewById(R.id.layout_copyinfo_waitingviews).setVisibility(View.GONE);
        }
        // The header is redrawn from the copy id and the newly stored details, and then the list
        // is notified.
        mCopyInfoView.showViews(mCopyId, mCopyDetails);
        mCopyInfoView.refresFavuors();
        mAdapter.setmEventView(mCopyInfoView);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles each copy-details result. It returns early if the host activity is no longer alive,
     * and does its view work on the main thread.
     */
    private CopybookListener mCopybookLinster = new CopybookListener() {
        @Override
        public void onCopyDetailsLoaded(final boolean success, final CopyDetails details, boolean beRefresh, boolean loadMore, boolean saveNet) {
            super.onCopyDetailsLoaded(success, details, beRefresh, loadMore, saveNet);
            AppLog.info(TAG, "--------------Fragment getCopyDetailsFinished");
            // mContext is the host activity set in onCreateView, and it is cast back to Activity
            // here and below.
            if (!ActivityHelper.isActivityAlive((Activity) mContext)) {
                return;
            }
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success && details != null) { //加载帖子成功
                        if (details.is_delete) {
                            // copy_state is compared as a string with "2" to choose between two
                            // deletion messages.
                            if (("" + details.copy_state).equals("2")) {
                                ToastUtil.show(mContext, R.string.copydetail_deleted_report, ToastUtil.TYPE_INFO);
                            } else {
                                ToastUtil.show(mContext, R.string.copydetail_deleted_byauther, ToastUtil.TYPE_INFO);
                            }
                            if (mOperaListener != null) {
                                try {
                                    // Tells the caller which copy went away, passing the copy id
                                    // and state. If the id is not numeric, the exception is caught
                                    // and the listener stays set.
                                    mOperaListener.onOperaFinished(mPositionCopyInListView, Integer.parseInt(details.copy_id), details.copy_state);
                                    mOperaListener = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ((Activity) (mContext)).finish();
                            ((Activity) (mContext)).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            // Stores the details before refreshCopyInfo reads them.
                            mCopyDetails = details;
                            refreshCopyInfo();
                            // On a refresh the comments are reloaded from the top.
                            // loadMoreComments passes the last loaded comment_id in the same
                            // position, so "0" starts from the beginning.
                            if (beRefresh) {
                                //刷新评论列表
                                CommentManager.getInstance().requestComments(Integer.parseInt(mCopyId), "0",
                                        true, true, false, mCommentListener);
                            } else if (loadMore) {//ignore
                            }

                        }
                    } else {
                        // A failed load or missing details closes the screen after a toast.
                        ToastUtil.show(mContext, R.string.copydetail_getinfo_failed, ToastUtil.TYPE_INFO);
                        ((Activity) (mContext)).finish();
                        ((Activity) (mContext)).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
            });
        }
    };

    /**
     * Requests the copy with the first flag set to true. The copy-details callback uses it to
     * reload the comments as well.
     */
    public void refreshAll() {
        CopyDetailsLogic.getInstance().requestCopyDetails(mCopyId, ""+mFontId, UserSession.getInstance().getUserId(), true, false, false, mCopybookLinster);
    }

    /**
     * The same request as refreshAll but with the first flag false.
     */
    public void justRefreshCopyDetail() {
        CopyDetailsLogic.getInstance().requestCopyDetails(mCopyId, ""+mFontId, UserSession.getInstance().getUserId(), false, false, false, mCopybookLinster);
    }

    /**
     * Removes the first comment with this id from the loaded list and marks its n_state as "1". It
     * then lowers the total count by one and pushes the new count to the header and the adapter.
     * Nothing happens while no comments are loaded.
     */
    public void onCommentDeleted(String commentId) {
        if (mCommentsList != null) {
            int index = -1;
            for (int i = 0; i < mCommentsList.getList().size(); i++) {
                if (mCommentsList.getList().get(i).comment_id.equals(commentId)) {
                    mCommentsList.getList().get(i).n_state = "1";
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                mCommentsList.getList().remove(index);
            }

            mCommentsList.setComment_count(mCommentsList.getComment_count() - 1);
            mCopyInfoView.updateCommentCount(mCommentsList.getComment_count() + "");
            mAdapter.setmEventView(mCopyInfoView);
            mAdapter.notifyDataChanged(mCommentsList);
        }
    }

    /**
     * An overload with no arguments and an empty body.
     */
    public void onCommentDeleted() {
    }

    /**
     * Reloads comments from the top after a send or reply. Setting the flag first keeps load-more
     * from running at the same time.
     */
    public void refreshCommentListAfterComment() {
        mIsCommentsLoading = true;
        CommentManager.getInstance().requestComments(Integer.parseInt(mCopyId), "0",
                false, true, true, mCommentListener);
    }

    /**
     * Redraws the list after a comment result. refresh stamps the pull header's time. refresh
     * together with reset builds a new adapter around mCommentsList; any other case updates the
     * existing adapter. scroll moves the list after a short delay. When mCommentsList is null, the
     * count shows "0".
     */
    private void refreshCopyComment(boolean refresh, boolean reset, boolean scroll) {
        if (refresh) {
            mListView.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
        }

        if (refresh && reset) {
            // A new adapter replaces the old one, so it has to be given the copy id and the header
            // again.
            mAdapter = new AdapterCopyInfoCommentList(mContext, mCommentsList, this);
            mAdapter.setCopyId(mCopyId);
            mCopyInfoView.updateCommentCount(mCommentsList == null ? "0" : (mCommentsList.getComment_count() + ""));
            mAdapter.setmEventView(mCopyInfoView);
            mListView.setAdapter(mAdapter);
        } else {
            mCopyInfoView.updateCommentCount(mCommentsList == null ? "0" : (mCommentsList.getComment_count() + ""));
            mAdapter.setmEventView(mCopyInfoView);
            mAdapter.notifyDataChanged(mCommentsList);
        }

        // Paging is enabled only once a list exists, because loadMoreComments needs its last
        // element.
        if (mCommentsList != null) {
            mListView.setPullLoadEnable(true);
        }

        if (scroll) {
            // The 500 ms delay gives the list time to lay out the new rows before setSelection
            // moves it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(130);
                }
            }, 500);
        }
    }

    /**
     * Requests the page after the last loaded comment, using its comment_id as the cursor. With no
     * list yet, it just stops the load-more indicator.
     */
    private void loadMoreComments() {
        if (mCommentsList == null) {
            mListView.stopLoadMore();
        } else {
            // While another comment request is pending, this call is ignored.
            if (!mIsCommentsLoading) {
                mIsCommentsLoading = true;
                CommentManager.getInstance().requestComments(Integer.parseInt(mCopyId + ""),
                        mCommentsList.getList().get(mCommentsList.getList().size() -1).comment_id,
                        true, false, false, mCommentListener);
            }
        }
    }

    /**
     * Handles comment loads and the results of sends and replies. Each handler switches to the
     * main thread before touching views.
     */
    private CommentCallback mCommentListener = new CommentCallback() {
        @Override
        public void onCommentsLoaded(final boolean success, final CommentItemList data, final boolean hasNext, final boolean isRefresh, final boolean needRefresh,
                      boolean isAddToHead, int msgType) {
            super.onCommentsLoaded(success, data, hasNext, isRefresh, needRefresh, isAddToHead, msgType);

            // The flag is cleared before the alive check, so it resets even when the screen is
            // gone.
            mIsCommentsLoading = false;

            if (!ActivityHelper.isActivityAlive((Activity) mContext)) {
                return;
            }

            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The indicator that matches the kind of request is stopped whatever the
                    // outcome.
                    if (isRefresh) {
                        mListView.stopRefresh();
                        AppLog.info("", "refresh finish");
                    } else {
                        mListView.stopLoadMore();
                        AppLog.info("", "loadmore finish");
                    }

                    if (!success) {
                        ToastUtil.show(mContext, R.string.tip_net_server_error, ToastUtil.TYPE_INFO);
                    } else if (data != null && data.getList() != null && data.getList().size() != 0) {
                        mCopyInfoView.showCommentNull(false);
                        if (isRefresh) {
                            mCommentsList = data;
                        } else {
                            mCommentsList.getList().addAll(data.getList());
                        }
                        // hasNext is passed as reset and needRefresh as scroll, so these two flags
                        // decide whether the adapter is rebuilt and whether the list is scrolled.
                        refreshCopyComment(isRefresh, hasNext, needRefresh);
                    } else {
                        // An empty page on load-more only shows a no-more toast. On a refresh it
                        // clears the list and shows the empty-comment state.
                        if (!isRefresh) {
                            ToastUtil.show(mContext, R.string.comment_no_more, ToastUtil.TYPE_INFO);
                        } else {
                            mCommentsList = null;
                            mCopyInfoView.showCommentNull(true);
                            refreshCopyComment(isRefresh, hasNext, needRefresh);
                        }
                    }
                }
            });
        }

        @Override
        public void onCommentSent(final boolean success, final RequestResponse response, String text) {
            super.onCommentSent(success, response, text);
            if (!ActivityHelper.isActivityAlive((Activity) mContext)) {
                return;
            }
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the loading dialog that sendComment opened.
                    LoadingDialog.getInstance(mContext).dismiss();
                    if (!success || response == null) {
                        ToastUtil.show(mContext, R.string.tip_net_server_error, ToastUtil.TYPE_INFO);
                    } else if (response.isSuccess()) {
                        Toast.makeText(FontApplication.getInstance(),
                                R.string.comment_success, Toast.LENGTH_LONG).show();
                        // After a successful send, the input, the hint and the reply target are
                        // reset, so the next send is a new comment. The list is then reloaded.
                        mEditComment.setText("");
                        mEditComment.setHint(R.string.comment_hint);
                        mReplyUserId = null;
                        try {
                            refreshCommentListAfterComment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        if (response.equals("3")) {
                            new AlertDialog.Builder((Activity) (mContext))
                                    .setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {
                            Toast.makeText(FontApplication.getInstance(),
                                    R.string.comment_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }

        @Override
        public void onReplySent(final boolean success, final RequestResponse response, String text) {
            super.onReplySent(success, response, text);
            if (!ActivityHelper.isActivityAlive((Activity) mContext)) {
                return;
            }
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the loading dialog that sendCommentReply opened.
                    LoadingDialog.getInstance(mContext).dismiss();
                    if (!success || response == null) {
                        ToastUtil.show(mContext, R.string.tip_net_server_error, ToastUtil.TYPE_INFO);
                    } else if (response.isSuccess()) {
                        Toast.makeText(FontApplication.getInstance(),
                                R.string.comment_replysuccess, Toast.LENGTH_LONG).show();
                        // A successful reply clears the reply target and the input, then reloads
                        // the comments, just as after a comment.
                        mEditComment.setText("");
                        mEditComment.setHint(R.string.comment_hint);
                        mReplyUserId = null;
                        try {
                            refreshCommentListAfterComment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        if (response.equals("3")) {
                            new AlertDialog.Builder((Activity) (mContext))
                                    .setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {
                            Toast.makeText(FontApplication.getInstance(),
                                    R.string.comment_replyfailed, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发表评论
            case R.id.btn_copyinfo_comment_send:
                // Sends to the copy shown here. The login check happens inside applySendComment.
                doSendCommnet(mCopyId);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity goes away leaks its window, so the dialog is
        // closed before destruction.
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            mProgressDlgNew.dismiss();
        }
        super.onDestroy();
    }


    private void doSendCommnet(String copyId) {
        // Goes through the login-checked wrapper instead of sending directly.
        applySendComment(copyId);
    }

	/**
	 * Same login-check wrapper as applyCopy. It caches its annotation in ajc$anno$1 and looks the
	 * method up with a String parameter; the body is in applySendComment_aroundBody4.
	 */
	// (woven here by hand: an annotation would have ajc weave it a second time)
	private void applySendComment(String copyId) {
		// Hands the method body to LoginAspect as a join point
		try {
			// Join point for applySendComment, with the copy id as its argument.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this,
					copyId);
			LoginAspect aspect = LoginAspect.aspectOf();
			Object[] args = new Object[] { this, copyId, joinPoint };
			ProceedingJoinPoint proceedingJoinPoint = new ApplySendCommentClosure(
					args).linkClosureAndJoinPoint(69648);
			Annotation ajc$annotation = ajc$anno$1;
			if (ajc$annotation == null) {
				ajc$annotation = DetailsCopyFragment.class.getDeclaredMethod(
						"applySendComment", new Class[] { String.class })
						.getAnnotation(Login.class);
				ajc$anno$1 = ajc$annotation;
			}

			aspect.checkLogin(proceedingJoinPoint, (Login) ajc$annotation);
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	/**
	 * Static body of applySendComment. With no reply target it posts a new comment; otherwise it
	 * posts a reply to mReplyUserId. Both branches turn the input into text and reject empty or
	 * whitespace-only text with their own message. They check the network and hide the keyboard
	 * before sending.
	 */
	static final void applySendComment_aroundBody4(
			DetailsCopyFragment fragment, String copyId, JoinPoint joinPoint) {
		if (fragment.mReplyUserId == null) {
            // convertToMsg turns the input's Editable into the text to send. The null and trim
            // checks below then reject missing or blank content.
            String content = ParseMsgUtil.convertToMsg(fragment.mEditComment.getEditableText(), fragment.mContext);
            if (content == null || content.trim().equals("")) {
                Toast.makeText(FontApplication.getInstance(),
                        R.string.comment_not_null, Toast.LENGTH_LONG).show();
            } else {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(fragment.mContext, R.string.network_bad, ToastUtil.TYPE_INFO);
                } else {
                    ActivityHelper.hideSoftInput((Activity) fragment.mContext);
                    fragment.sendComment(UserSession.getInstance().getUserId(), copyId, content);
                }
            }
        } else {
            String content = ParseMsgUtil.convertToMsg(fragment.mEditComment.getEditableText(), fragment.mContext);
            if (content == null || content.trim().equals("")) {
                Toast.makeText(FontApplication.getInstance(),
                        R.string.comment_reply_not_null, Toast.LENGTH_LONG).show();
            } else {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(fragment.mContext, R.string.network_bad, ToastUtil.TYPE_INFO);
                } else {
                    ActivityHelper.hideSoftInput((Activity) fragment.mContext);
                    // The reply carries the target user id. onReplySent clears it after a
                    // successful send.
                    fragment.sendCommentReply(UserSession.getInstance().getUserId(), copyId, content, fragment.mReplyUserId);
                }
            }
        }
    }

    /**
     * Checks the network again, shows a loading dialog and sends. onCommentSent in
     * mCommentListener dismisses the dialog when the result arrives.
     */
    public void sendComment(int userId, String copyId, String comment) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, R.string.index_net_error, ToastUtil.TYPE_INFO);
            return;
        }
        LoadingDialog.getInstance(mContext).show(R.string.comment_doing, false, false, null, null);
        CommentManager.getInstance().sendCopyComment(copyId, comment, userId, mCommentListener);
    }

    /**
     * Same steps as sendComment for a reply. The target user id is added, and onReplySent handles
     * the result.
     */
    public void sendCommentReply(int userId, String copyId, String comment, String replyUserId) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, R.string.index_net_error, ToastUtil.TYPE_INFO);
            return;
        }
        LoadingDialog.getInstance(mContext).show(R.string.comment_reply_doing, false, false, null, null);
        CommentManager.getInstance().sendCommentReply(copyId, comment, userId, replyUserId, mCommentListener);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so any throwable, checked or not, leaves here
        // unchanged. The RuntimeException return type lets callers write throw rethrow$(...) as a
        // statement that ends the method.
        throw (T) thrown;
    }
}
