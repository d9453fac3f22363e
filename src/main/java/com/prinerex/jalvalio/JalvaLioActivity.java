/*
 * Shows the detail screen for one copy of a book. It reads book_id and copy_id from the launching
 * intent and hosts JalvaLioFragment for the content, while the header popup and bottom bar handle
 * favouring, sharing, copying again, deleting, reporting and commenting. Favour state and the
 * header menu depend on mCopyInfo, which showHeadOpera stores once the copy's data arrives. One
 * comment bar serves both new comments and replies: mReplyUserId, set by showCommentView, decides
 * which request applyCommentReply sends. Network results come back through listener callbacks that
 * post their view changes to the UI thread with runOnUiThread.
 */
package com.prinerex.jalvalio;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.prinerex.jalvalio.presenter.JalvaLioActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.PopupMenuDetailRightTop;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.view.DialogProgressTop;
import com.prinerex.view.OperaDlgFont;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.common.AppLog;
import app.legacy.flow.DraftManager;
import app.emoji.EmojiConverter;
import app.bookdetail.JalvaLioClickListener;
import app.bookdetail.JalvaLioEventHandler;
import app.brush.config.CommentApi;
import app.brush.config.CommentListener;
import app.brush.config.FontOperaListener;
import app.brush.config.ReportApi;
import app.copybook.task.CopyCallback;
import app.copybook.task.CopyRequests;
import app.personal.PersonalCallback;
import app.personal.PersonalLogic;
import app.core.common.event.BookCopyDeletedEvent;
import app.core.common.event.BookCopyRefreshEvent;
import app.core.common.event.CommentPostedEvent;
import app.core.common.event.CommentReplyEvent;
import app.drawing.LoadingHelper;
import com.prinerex.view.ToastUtil;
import app.util2.ActivityStackUtil;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;

/**
 *  帖子详情
 */
@Presenter(value = JalvaLioActivityPresenter.class)
public class JalvaLioActivity extends BaseActivity<JalvaLioActivityPresenter> {
    /**
     * Request code for CopyWritingActivity; onActivityResult only reacts to this code combined
     * with RESULT_OK.
     */
    private static final int REQUEST_ID = 10;
    @Bind(R.id.img_bookdetail_opera) public ImageView                 img_bookdetail_opera;
    @Bind(R.id.img_bookdetail_favour) public ImageView                img_bookdetail_favour;
    @Bind(R.id.img_bookdetail_comment) public ImageView               img_bookdetail_comment;
    @Bind(R.id.img_bookdetail_share) public ImageView                 img_bookdetail_share;
    @Bind(R.id.tv_copy) public TextView                                tv_copy;
    @Bind(R.id.tv_title) public TextView                               tv_title;
    @Bind(R.id.layout_bookdetail_opera) public View                    layout_bookdetail_opera;
    @Bind(R.id.layout_bookdetail_bottom_pannel) public View            layout_bookdetail_bottom_pannel;
    @Bind(R.id.edit_fontinfo_comment) public EditText                  edit_fontinfo_comment;
    @Bind(R.id.layout_cancel_comment) public View                      layout_cancel_comment;
    @Bind(R.id.btn_fontinfo_comment_send) public Button                btn_fontinfo_comment_send;
    /**
     * Null until showHeadOpera runs; checkFavourCondition tests it before any favour request, and
     * addRemoveCollect edits its is_collected and collected_count in place.
     */
    private ModelBookCopyInfo                     mCopyInfo;
    private PopupMenuDetailRightTop               mTitleMenu;
    /**
     * Rebuilt by showHeadOpera on each call; each item's id is what the popup listener's switch in
     * showHeadMenu matches on (0 deletes, 1 reports).
     */
    private PopupMenuDetailRightTop.TitlePopuMenuItemModel[] mTitleMenuItems;
    private String                                mCopyId;
    private String                                mBookId;
    private DialogProgressTop                     mProgressDlg;

    private JalvaLioFragment mFragment;
    /**
     * Null means the comment bar posts a new comment; non-null means it replies to this user.
     * showCommentView overwrites it on every call, and a successful reply clears it.
     */
    private String                 mReplyUserId;

    @Override public int actionbarLayoutId() {
        return R.layout.header_bookdetail;
    }

    @Override public int layoutId() {
        return R.layout.activity_bookcopy_detail;
    }

    /**
     * Registers a JalvaLioEventHandler for CommentReplyEvent, which is how onEvent receives reply
     * requests; unbindEventByQsPlugin removes the registration.
     */
    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new JalvaLioEventHandler(this, CommentReplyEvent.class)});
    }

    /**
     * Each field is overwritten only when its view is found, so a missing view keeps any earlier
     * binding. All clicks go through one JalvaLioClickListener.
     */
    @Override public void bindViewByQsPlugin(@Nullable View findRootViewById) {
        super.bindViewByQsPlugin(findRootViewById);
        // With no root view nothing is bound here, so the fields keep whatever the @Bind
        // annotations or an earlier call set.
        if (findRootViewById == null) return;
        View operaView = findRootViewById.findViewById(R.id.img_bookdetail_opera);
        if (operaView != null) img_bookdetail_opera = (ImageView) operaView;
        View favourView = findRootViewById.findViewById(R.id.img_bookdetail_favour);
        if (favourView != null) img_bookdetail_favour = (ImageView) favourView;
        View commentView = findRootViewById.findViewById(R.id.img_bookdetail_comment);
        if (commentView != null) img_bookdetail_comment = (ImageView) commentView;
        View shareView = findRootViewById.findViewById(R.id.img_bookdetail_share);
        if (shareView != null) img_bookdetail_share = (ImageView) shareView;
        View temp = findRootViewById.findViewById(R.id.tv_copy);
        if (temp != null) tv_copy = (TextView) temp;
        temp = findRootViewById.findViewById(R.id.tv_title);
        if (temp != null) tv_title = (TextView) temp;
        temp = findRootViewById.findViewById(R.id.layout_bookdetail_opera);
        if (temp != null) layout_bookdetail_opera = temp;
        temp = findRootViewById.findViewById(R.id.layout_bookdetail_bottom_pannel);
        if (temp != null) layout_bookdetail_bottom_pannel = temp;
        temp = findRootViewById.findViewById(R.id.edit_fontinfo_comment);
        if (temp != null) edit_fontinfo_comment = (EditText) temp;
        View cancelView = findRootViewById.findViewById(R.id.layout_cancel_comment);
        if (cancelView != null) layout_cancel_comment = cancelView;
        View sendView = findRootViewById.findViewById(R.id.btn_fontinfo_comment_send);
        if (sendView != null) btn_fontinfo_comment_send = (Button) sendView;
        // One listener instance is attached to every clickable view, and a view that is missing
        // simply gets no listener.
        JalvaLioClickListener listener = new JalvaLioClickListener(this);
        if (sendView != null) sendView.setOnClickListener(listener);
        if (cancelView != null) cancelView.setOnClickListener(listener);
        if (operaView != null) operaView.setOnClickListener(listener);

        View headback = findRootViewById.findViewById(R.id.head_back_finish);
        if (headback != null) headback.setOnClickListener(listener);
        View copyLayout = findRootViewById.findViewById(R.id.layout_bookdetail_copy);
        if (copyLayout != null) copyLayout.setOnClickListener(listener);
        if (favourView != null) favourView.setOnClickListener(listener);
        if (commentView != null) commentView.setOnClickListener(listener);
        if (shareView != null) shareView.setOnClickListener(listener);
    }

    /**
     * Sets the title, reads the ids, commits the fragment and wires the send button's colour. When
     * the intent has no extras it returns right after setting the title, so the ids stay null, no
     * fragment is added and the text watcher is never attached.
     */
    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_title.setText("临摹详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        mBookId = bundle.getString("book_id");
        mCopyId = bundle.getString("copy_id");
        L.e(initTag(), "mBookId=" + mBookId + "    mCopyId=" + mCopyId);

        mFragment = new JalvaLioFragment();

        // The fragment gets the activity's whole extras bundle, so it sees the same book_id and
        // copy_id.
        mFragment.setArguments(bundle);

        commitFragment(R.id.vg_detail_container, mFragment);

        final int darkColor = QsHelper.getColor(R.color.font_dark);
        final int grayColor = QsHelper.getColor(R.color.font_gray);
        // Recolours the send button on every edit: gray while the field is empty, dark once it has
        // any text. It checks the field itself rather than s, and the other two callbacks are
        // deliberately empty.
        edit_fontinfo_comment.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edit_fontinfo_comment.getText())) {
                    btn_fontinfo_comment_send.setTextColor(grayColor);
                } else {
                    btn_fontinfo_comment_send.setTextColor(darkColor);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Dispatches clicks by view id. Favouring requires a logged-in user, and closing the comment
     * bar passes null ids, which also drops any pending reply target.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    @OnClick({R.id.btn_fontinfo_comment_send, R.id.layout_cancel_comment, R.id.img_bookdetail_opera, R.id.head_back_finish,
            R.id.layout_bookdetail_copy, R.id.img_bookdetail_favour, R.id.img_bookdetail_comment, R.id.img_bookdetail_share})
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.img_bookdetail_opera:
                showHeadMenu(!UserConfig.isLogin());
                break;
            case R.id.img_bookdetail_favour:
                if (UserConfig.isLogin()) {
                    checkFavourCondition();
                } else {
                    goLoginViewFavourBook();
                }
                break;
            case R.id.img_bookdetail_comment:
                showCommentView(true, null, null);
                break;
            case R.id.img_bookdetail_share:
                doShare();
                // The share statistic is sent right after the share dialog opens, whatever the
                // user then does in that dialog.
                getPresenter().shareCopyStatistics(mBookId, mCopyId);
                break;
            case R.id.head_back_finish:
                finish();
                break;
            case R.id.layout_bookdetail_copy:
                doCopy();
                break;
            case R.id.btn_fontinfo_comment_send:
                applyCommentReply();
                break;
            case R.id.layout_cancel_comment:
                showCommentView(false, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the result of collectCopy. On success it refreshes the fragment's favours list and
     * posts BookCopyRefreshEvent. On any failure it rolls back the optimistic local change and
     * shows a toast.
     */
    private CopyCallback mCopybookLinster = new CopyCallback() {
        @Override public void onCollectCopyResult(final boolean getResponse, final boolean favour, final CollectFontResult result, final String copy_id) {
            super.onCollectCopyResult(getResponse, favour, result, copy_id);
            // The request can finish after this screen has closed, so the callback stops when the
            // activity is no longer on the activity stack.
            if (!ActivityStackUtil.containsActivity(JalvaLioActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (getResponse && result != null && result.isSuccess()) {
                        if (result.isSuccess()) {
                            mFragment.refreshFavoursList();
                            QsHelper.eventPost(new BookCopyRefreshEvent());
                        }
                    } else {
                        // isFailed is true here, so addRemoveCollect only changes local state and
                        // sends no new request. A failed favour (favour true) sets is_collected to
                        // false and decrements the count, for example from "6" back to "5"; a
                        // failed unfavour does the opposite.
                        if (favour) addRemoveCollect(true, false, copy_id);
                        else addRemoveCollect(true, true, copy_id);
                        QsToast.show(getResources().getString(
                                favour ? R.string.viewbookinfo_favour_failed : R.string.viewbookinfo_unfavour_failed));
                    }
                }
            });
        }
    };

    /**
     * Downloads the book before opening a writing screen. A history copy opens
     * CopybookChallengeActivity with the transform and copy data. Otherwise CopyWritingActivity
     * opens for a result with only the book id, and RESULT_OK from it closes this screen through
     * onActivityResult.
     */
    public void doCopy() {
        BookDownloadUtil.getInstance().startDownloadBookFromList(this, mBookId, new BookDownloadUtil.BookDownloadListener() {
            @Override public void downloadSuccess(boolean isHistoryCopy, CopyTransformData copyTransformData, CopyData copyData) {

                if (isHistoryCopy) {
                    Intent intent = new Intent(JalvaLioActivity.this, CopybookChallengeActivity.class);
                    intent.putExtra("bk_book_transform_data", copyTransformData);
                    intent.putExtra("bk_book_copy_data", copyData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JalvaLioActivity.this, CopyWritingActivity.class);
                    intent.putExtra("book_id", mBookId);
                    startActivityForResult(intent, REQUEST_ID);
                }
            }

            @Override public void downloadFailed() {
            }

            @Override public void downloadStoped() {
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
    }

    /***************收藏/取消收藏******************/
    private void addRemoveCollect(boolean isFailed, boolean isFavour, String copy_id) {
        // Updates the favour state optimistically before the server answers. When isFailed is
        // false it sends collectCopy for mCopyId with the negation of the current is_collected as
        // the target state. It then flips the flag and swaps the icon to match. Finally it sets
        // the flag to isFavour and moves collected_count by one. Example: not collected with count
        // "3" and isFavour true gives a request for true, the pressed icon, is_collected true and
        // count "4". The copy_id argument is not used here.
        if (!isFailed) CopyRequests.getInstance().collectCopy(DraftManager.getInstance().getUserId(), mCopyId, !mCopyInfo.is_collected, mCopybookLinster);
        mCopyInfo.is_collected = !mCopyInfo.is_collected;
        img_bookdetail_favour.setImageResource(mCopyInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
        mCopyInfo.is_collected = isFavour;
        if (isFavour) {
            // collected_count is held as a string, so it is parsed with Integer.parseInt, adjusted
            // and turned back into text; a non-numeric count makes parseInt throw
            // NumberFormatException.
            mCopyInfo.collected_count = (Integer.parseInt(mCopyInfo.collected_count) + 1) + "";
        } else {
            mCopyInfo.collected_count = (Integer.parseInt(mCopyInfo.collected_count) - 1) + "";
        }
    }

    /**
     * Only lets a favour go ahead once the copy's data has loaded and the copy is not already
     * collected; each other case shows its own toast and sends nothing.
     */
    private void checkFavourCondition() {
        if (mCopyInfo == null) {
            QsToast.show(R.string.viewcopyinfo_cannot_favour);
            return;
        } else if (mCopyInfo.is_collected) {
            QsToast.show(R.string.viewbookinfo_favour_repeat);
            return;
        }
        animFavourBtn();
    }

    private void goLoginViewFavourBook() {
    }

    /**
     * Chooses the direction from the current flag: uncollected copies are favoured, collected ones
     * are unfavoured.
     */
    private void animFavourBtn() {
        if (!mCopyInfo.is_collected) {
            addRemoveCollect(false, true, null);
        } else {
            addRemoveCollect(false, false, null);
        }
    }

    /**
     * Reads the image, user and score fields straight from mCopyInfo, so it relies on
     * showHeadOpera having run.
     */
    private void doShare() {
        OperaDlgFont dlg = new OperaDlgFont(this, false, mCopyId, mCopyInfo.pic_url, mCopyInfo.user_img_url, mCopyInfo.user_name, "", mCopyInfo.score,
                mCopyInfo.full_marks, mCopyInfo.user_rank, mCopyInfo.copy_count);
        dlg.show();
    }

    /**
     * Turns emoji spans back into plain text, then refuses blank input, where even "   " counts as
     * blank after trim. Each mode has its own empty message. It then checks connectivity and sends
     * either a comment or a reply to mReplyUserId, both for mCopyId and the current user.
     */
    private void applyCommentReply() {
        if (mReplyUserId == null) {
            String edit = EmojiConverter.replaceEmojiSpans(edit_fontinfo_comment.getEditableText(), this);
            if (edit == null || edit.trim().equals("")) {
                QsToast.show(R.string.comment_not_null);
            } else {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                } else {
                    sendComment(DraftManager.getInstance().getUserId(), mCopyId, edit);
                }
            }
        } else {
            String edit = EmojiConverter.replaceEmojiSpans(edit_fontinfo_comment.getEditableText(), this);
            if (edit == null || edit.trim().equals("")) {
                QsToast.show(R.string.comment_reply_not_null);
            } else {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                } else {
                    sendCommentReply(DraftManager.getInstance().getUserId(), mCopyId, edit, mReplyUserId);
                }
            }
        }
    }

    /**
     * Public entry for posting a comment. It checks the network itself, with a different message
     * from applyCommentReply's, so a direct caller is covered too. The loading indicator it opens
     * stays up until mCommentListener closes it.
     */
    public void sendComment(int user_id, String copy_id, String content) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        LoadingHelper.create(this).showLoadingByIdWithListeners(R.string.comment_doing, false, false, null, null);
        CommentApi.getInstance().postComment(copy_id, content, user_id, mCommentListener);
    }

    /**
     * One listener serves posting comments, posting replies and the reload after a successful
     * post. Both result callbacks close the loading indicator first, then report a server error
     * when there is no response.
     */
    private CommentListener mCommentListener = new CommentListener() {
        @Override
        public void onCommentResult(final boolean getResponse, final RequestResponse response, final String content) {
            super.onCommentResult(getResponse, response, content);
            // Returns early if the activity has already left the stack, since the answer can
            // arrive after the screen is closed.
            if (!ActivityStackUtil.containsActivity(JalvaLioActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(JalvaLioActivity.this).closeLoading();
                    if (!getResponse || response == null) {
                        QsToast.show(R.string.tip_net_server_error);
                    } else {
                        if (response.isSuccess()) {
                            // After a successful post, comments are reloaded from page "0" through
                            // this same listener. The input and hint are reset, CommentPostedEvent
                            // is posted, and the keyboard and comment bar are hidden.
                            CommentApi.getInstance().loadComments(mBookId, "0", false, true, true, mCommentListener);
                            Toast.makeText(JalvaLioActivity.this, R.string.comment_success, Toast.LENGTH_LONG).show();
                            edit_fontinfo_comment.setText("");
                            edit_fontinfo_comment.setHint(R.string.comment_hint);
                            QsHelper.eventPost(new CommentPostedEvent());
                            CacheUtil.hideKeyboard(JalvaLioActivity.this);
                            showCommentView(false, null, null);
                        } else if ("3".equals(response.result)) {
                            new AlertDialog.Builder(JalvaLioActivity.this).setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment)
                                    .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {
                            Toast.makeText(JalvaLioActivity.this, R.string.comment_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }

        @Override
        public void onReplyResult(final boolean getResponse, final RequestResponse response, String content) {
            super.onReplyResult(getResponse, response, content);
            if (!ActivityStackUtil.containsActivity(JalvaLioActivity.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(JalvaLioActivity.this).closeLoading();
                    if (!getResponse || response == null) {
                        QsToast.show(R.string.tip_net_server_error);
                    } else {
                        if (response.isSuccess()) {
                            CommentApi.getInstance().loadComments(mBookId, "0", false, true, true, mCommentListener);
                            Toast.makeText(FontApplication.getInstance(), R.string.comment_replysuccess, Toast.LENGTH_LONG).show();
                            edit_fontinfo_comment.setText("");
                            edit_fontinfo_comment.setHint(R.string.comment_hint);
                            // Clears the reply target, so the next send is a plain comment unless
                            // another CommentReplyEvent arrives.
                            mReplyUserId = null;
                            QsHelper.eventPost(new CommentPostedEvent());
                            CacheUtil.hideKeyboard(JalvaLioActivity.this);
                            showCommentView(false, null, null);
                        } else if ("3".equals(response.result)) {
                            new AlertDialog.Builder(JalvaLioActivity.this).setTitle(R.string.tip_dlg_title)
                                    .setMessage(R.string.alert_cannotcomment).setPositiveButton(R.string.tip_dlg_ok, null).create().show();
                        } else {
                            QsToast.show(R.string.comment_replyfailed);
                        }
                    }
                }
            });
        }
    };

    /**
     * Same flow as sendComment, but posts a reply aimed at reply_userid with the reply loading
     * text; the outcome lands in onReplyResult.
     */
    public void sendCommentReply(int user_id, String copy_id, String content, String reply_userid) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            QsToast.show(R.string.index_net_error);
            return;
        }
        LoadingHelper.create(this).showLoadingByIdWithListeners(R.string.comment_reply_doing, false, false, null, null);
        CommentApi.getInstance().postReply(copy_id, content, user_id, reply_userid, mCommentListener);
    }

    /**
     * A RESULT_OK from the CopyWritingActivity started by doCopy is shown as a bookdetail_deleted
     * toast and closes this screen.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK) {
            QsToast.show(R.string.bookdetail_deleted);
            finish();
            AppLog.error("", "RESULT_OK");
        }
    }

    /**
     * Tells subscribers which book and copy went away and where the request came from, then
     * closes. The fade animation only takes effect because it is set right after finish().
     */
    public void onBookCopyDeletedEvent(final String from) {
        QsHelper.eventPost(new BookCopyDeletedEvent(mBookId, mCopyId, from));
        finish();
        JalvaLioActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Stores the loaded copy and shows the header action and bottom panel. It builds the popup
     * items: the owner, whose user id equals info.user_id, gets delete (id 0) and report (id 1),
     * while anyone else gets only report. The favour icon and the copy button text also come from
     * this data.
     */
    public void showHeadOpera(ModelBookCopyInfo info) {
        mCopyInfo = info;
        boolean isOwner = UserConfig.getInstance().getUserId().equals(info.user_id);
        layout_bookdetail_opera.setVisibility(View.VISIBLE);
        layout_bookdetail_bottom_pannel.setVisibility(View.VISIBLE);

        if (isOwner) {
            mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[2];
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 0;
            mTitleMenuItems[0].title = "删除";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_delete;
            mTitleMenuItems[1] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[1].id = 1;
            mTitleMenuItems[1].title = "举报";
            mTitleMenuItems[1].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        } else {
            mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 1;
            mTitleMenuItems[0].title = "举报";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        }
        // Dropping the popup makes showHeadMenu rebuild it with the new items, since items are
        // only set when the popup is created.
        mTitleMenu = null;

        img_bookdetail_favour.setImageResource(mCopyInfo.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
        // An is_prac of "1" switches the button to its try-again label; any other value, null
        // included, gets the first-try label.
        tv_copy.setText("1".equals(mCopyInfo.is_prac) ? "再来一次" : "我也试试");
    }

    /**
     * Creates the popup on first use and then toggles it on each click. The action icon shows
     * pressed while the popup is open and goes back to normal in onDismiss. The popup is anchored
     * to the header action layout.
     */
    private void showHeadMenu(boolean noLoginMenu) {
        if (mTitleMenu == null) {
            mTitleMenu = new PopupMenuDetailRightTop(JalvaLioActivity.this);
            mTitleMenu.setTitlePopuMenuListener(new PopupMenuDetailRightTop.OnTitlePopuMenuListener() {
                @Override
                public void onTitlePopuMenuItemClicked(int id) {
                    switch (id) {
                        case 0:
                            delete();
                            break;
                        case 1:
                            report();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDismiss() {
                    img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_n);
                }
            });
            // setItems runs before initViews, which suggests the views are built from the items;
            // later changes to mTitleMenuItems need a rebuild, which showHeadOpera forces.
            mTitleMenu.setItems(mTitleMenuItems);
            mTitleMenu.initViews();
        }
        if (mTitleMenu.isShowing()) {
            mTitleMenu.dismiss();
        } else {
            img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_p);
            mTitleMenu.show(layout_bookdetail_opera);
        }
    }

    /**
     * After a network check it asks for confirmation in a dialog that cannot be dismissed by
     * tapping outside. Confirming shows loading and calls deleteFontCopy with the user id as a
     * string. No response shows cannot-delete; a successful response shows success and closes
     * through onBookCopyDeletedEvent with "4"; any other response shows delete-failed.
     */
    private void delete() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.view_opera_dlgfontcopynew_delete_alert)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingHelper.create(JalvaLioActivity.this).showLoadingByIdWithListeners(R.string.view_opera_dlgfontcopynew_deleting, true, true, null, null);
                        PersonalLogic.getInstance().deleteFontCopy(mCopyId, "" + DraftManager.getInstance().getUserId(), new PersonalCallback() {
                            @Override
                            public void onFontCopyDeleted(final boolean getResponse, final RequestResponse response) {
                                super.onFontCopyDeleted(getResponse, response);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingHelper.create(JalvaLioActivity.this).closeLoading();
                                        if (!getResponse) {
                                            ToastUtil.show(R.string.view_opera_dlgfontcopynew_cannotdelete);
                                        } else {
                                            if (response != null && response.isSuccess()) {
                                                ToastUtil.show(R.string.view_opera_dlgfontcopynew_deletesuccess);
                                                onBookCopyDeletedEvent("4");
                                            } else {
                                                ToastUtil.show(R.string.view_opera_dlgfontcopynew_deletefialed);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Same confirmation pattern as delete, but it sends the copy id with the user key rather than
     * the user id; the result arrives in mFontOperaListener.
     */
    private void report() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.view_opera_dlgfontcopynew_report_alert)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingHelper.create(JalvaLioActivity.this).showLoadingWithListeners("正在举报...", true, true, null, null);
                        ReportApi.getInstance().report(mCopyId, DraftManager.getInstance().getUserKey(), mFontOperaListener);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Closes the report loading indicator, then maps the outcome to one toast. Success shows the
     * success message, operaDuplicate() shows the already-reported message, and no response, a
     * null response or any other failure shows report-failed.
     */
    private FontOperaListener mFontOperaListener = new FontOperaListener() {
        @Override
        public void onReportResult(final boolean getResponse, final RequestResponse response) {
            super.onReportResult(getResponse, response);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(JalvaLioActivity.this).closeLoading();

                    if (!getResponse) {
                        ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportfailed);
                    } else {
                        if (response != null) {
                            if (response.isSuccess()) {
                                ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportsuccess);
                            } else {
                                if (response.operaDuplicate()) {
                                    ToastUtil.show(R.string.view_opera_dlgfontcopynew_report_reppeat);
                                } else {
                                    ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportfailed);
                                }
                            }
                        } else {
                            ToastUtil.show(R.string.view_opera_dlgfontcopynew_reportfailed);
                        }
                    }
                }
            });
        }
    };

    /********************************评论********************************/
    private void showCommentView(final boolean isShow, String replyUserId, String reply) {
        // Every call replaces the reply target, so passing null both closes and resets a pending
        // reply. Opening shows the cancel overlay, sets a hint that names the reply target when
        // there is one, and raises the keyboard after a delay. Closing hides the keyboard at once
        // and the overlay 300 ms later.
        mReplyUserId = replyUserId;
        if (isShow) {
            layout_cancel_comment.setVisibility(View.VISIBLE);
            if (replyUserId == null) {
                edit_fontinfo_comment.setHint(R.string.comment_hint);
            } else {
                edit_fontinfo_comment.setHint(getResources().getString(R.string.comment_item_replyto) + reply);
            }

            KeyboardHelper.showSoftInputDelay(edit_fontinfo_comment);
        } else {
            CacheUtil.hideKeyboard(JalvaLioActivity.this);
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable fires 300 ms later, possibly after the view reference has gone,
                    // so the field is checked before use.
                    if (layout_cancel_comment != null) {
                        layout_cancel_comment.setVisibility(View.GONE);
                    }
                }
            }, 300l);
        }
    }

    /**
     * Delivered through the handler registered in bindEventByQsPlugin. Only events whose copyId
     * equals this screen's mCopyId open the reply bar, so other detail screens ignore replies
     * meant for a different copy.
     */
    @Subscribe
    public void onEvent(CommentReplyEvent event) {
        L.e(initTag(), "回复某人");

        if (event.copyId.equals(mCopyId)) {
            showCommentView(true, event.replyUserId, event.replyUserName);
        }
    }

    @Override public void onDestroy() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        super.onDestroy();
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * The presenter is tied to this activity before it is returned, so getPresenter() calls such
     * as shareCopyStatistics in onViewClick find it ready.
     */
    @Override public Object createPresenter() {
        final JalvaLioActivityPresenter presenter = new JalvaLioActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
