/*
 * Shows one moment's detail screen: a MomentDetailFragment holds the content, and this activity
 * owns the top bar, the favour/comment/share bottom panel, a floating comment editor and a
 * one-item delete or report menu. initData reads moment_id from the intent extras and adds the
 * fragment. showHeadOpera then stores the loaded ModelMomentInfoJava in mMomentInfo, which the
 * favour, share and report paths read. User actions go to the presenter. The public callbacks
 * onMomentCommented, afterDoFavour and onMomentDeletedByhand take the results and post runnables
 * through QsThreadPollHelper. The editor's state lives in mReplyUserId and
 * mAnimCommentEditShowing.
 */
package com.prinerex.moment.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.PopupMenuDetailRightTop;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CommentListUpdateEvent;
import app.core.common.event.MomentCommentReplyEvent;
import app.core.common.event.CommunityFollowEventTwo;
import app.drawing.LoadingHelper;
import app.emoji.EmojiConverter;
import app.moment.detail.ActivityClickListener;
import app.moment.detail.CommentMomentRunnable;
import app.moment.detail.DeleteMomentRunnable;
import app.moment.detail.FavourMomentRunnable;
import app.moment.detail.MomentEventHandler;
import app.moment.detail.ShareImageRunnable;
import app.moment.detail.ShareRunnable;
import app.util2.BitmapUtils;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;

import java.io.File;

/**
 * The annotation names the presenter type, and createPresenter at the end builds it and
 * initializes it with this activity.
 */
@Presenter(MomentDetailActivityPresenter.class)
public class MomentDetailActivity extends BaseActivity<MomentDetailActivityPresenter> {
    /**
     * img_momentdetail_opera and img_bookdetail_opera are bound to the same view id, so both
     * fields refer to one ImageView.
     */
    @Bind(R.id.img_bookdetail_opera)
    public ImageView img_momentdetail_opera;
    @Bind(R.id.img_momentdetail_favour)
    public ImageView img_momentdetail_favour;
    @Bind(R.id.layout_momentdetail_comment)
    public LinearLayout layout_momentdetail_comment;
    @Bind(R.id.img_momentdetail_share)
    public ImageView img_momentdetail_share;
    @Bind(R.id.layout_bookdetail_opera)
    public View layout_momentdetail_opera;
    @Bind(R.id.layout_momentdetail_bottom_pannel)
    public View layout_momentdetail_bottom_pannel;
    @Bind(R.id.layout_fontinfo_comment_edit)
    public View layout_fontinfo_comment_edit;
    @Bind(R.id.edit_fontinfo_comment)
    public EditText edit_fontinfo_comment;
    @Bind(R.id.btn_fontinfo_comment_send)
    public Button btn_fontinfo_comment_send;
    @Bind(R.id.tv_title)
    public TextView tv_title;
    @Bind(R.id.view_topbar_bg)
    public View view_topbar_bg;
    @Bind(R.id.img_bookdetail_opera)
    public ImageView img_bookdetail_opera;
    @Bind(R.id.image_back)
    public ImageView image_back;
    @Bind(R.id.layout_cancel_comment)
    public View layout_cancel_comment;
    @Bind(R.id.actionbar_alpha)
    public RelativeLayout actionbar_alpha;

    /**
     * Built lazily by showHeadMenu from mTitleMenuItems and reset to null by showHeadOpera, so the
     * next open rebuilds it with the current items.
     */
    private PopupMenuDetailRightTop mTitleMenu;
    private PopupMenuDetailRightTop.TitlePopuMenuItemModel[] mTitleMenuItems;
    /**
     * Read from the "moment_id" extra and stays null when the intent has no extras.
     */
    private String mMomentId;
    private MomentDetailFragment mMomentDetailFragment;
    /**
     * Null until showHeadOpera runs; the share click checks for null before using it.
     */
    private ModelMomentInfoJava mMomentInfo;
    /**
     * True while a show or hide transition of the comment layer runs; showCommentView ignores
     * calls until the fade-in ends or the 300 ms hide delay passes.
     */
    private boolean mAnimCommentEditShowing;
    /**
     * Only bottomBarHeight starts at -1, meaning not yet measured; marginBottom starts at 0. Both
     * are pixel values kept by the layout listener in resetSendMsgRl.
     */
    private int marginBottom, bottomBarHeight = -1;
    /**
     * Null when commenting on the moment itself, otherwise the id of the user being replied to;
     * set by showCommentView and sent with commentMoment.
     */
    private String mReplyUserId;


    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_momentdetail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.动态详情);
        tv_title.setText("作品");
        Intent bundle = getIntent();
        Bundle b = bundle.getExtras();
        // Without extras the method returns before the fragment is added and before resetSendMsgRl
        // installs keyboard tracking, leaving mMomentId null.
        if (b == null) {
            return;
        }
        mMomentId = b.getString("moment_id");
        mMomentDetailFragment = new MomentDetailFragment();
        // The fragment receives the whole extras bundle, so it sees moment_id along with anything
        // else the caller put there.
        mMomentDetailFragment.setArguments(b);
        commitFragment(R.id.vg_container, mMomentDetailFragment);
        // Colors are resolved once and captured by the watcher, which on every change turns the
        // send button gray for empty text and dark otherwise.
        final int darkColor = QsHelper.getColor(R.color.font_dark);
        final int grayColor = QsHelper.getColor(R.color.font_gray);
        edit_fontinfo_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edit_fontinfo_comment.getText())) {
                    btn_fontinfo_comment_send.setTextColor(grayColor);
                } else {
                    btn_fontinfo_comment_send.setTextColor(darkColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Installed after the fragment is committed; see resetSendMsgRl for how the editor stays
        // above the keyboard.
        resetSendMsgRl();
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) {
            return;
        }
        View bookdetail_opera = rootView.findViewById(R.id.img_bookdetail_opera);
        if (bookdetail_opera != null) {
            this.img_momentdetail_opera = ((ImageView) bookdetail_opera);
        }
        View momentdetail_favour = rootView.findViewById(R.id.img_momentdetail_favour);
        if (momentdetail_favour != null) {
            this.img_momentdetail_favour = ((ImageView) momentdetail_favour);
        }
        View momentdetail_comment = rootView.findViewById(R.id.layout_momentdetail_comment);
        if (momentdetail_comment != null) {
            this.layout_momentdetail_comment = ((LinearLayout) momentdetail_comment);
        }
        View momentdetail_share = rootView.findViewById(R.id.img_momentdetail_share);
        if (momentdetail_share != null) {
            this.img_momentdetail_share = ((ImageView) momentdetail_share);
        }
        View bookdetail_opera1 = rootView.findViewById(R.id.layout_bookdetail_opera);
        if (bookdetail_opera1 != null) {
            this.layout_momentdetail_opera = bookdetail_opera1;
        }
        View momentdetail_bottom_pannel = rootView.findViewById(R.id.layout_momentdetail_bottom_pannel);
        if (momentdetail_bottom_pannel != null) {
            this.layout_momentdetail_bottom_pannel = momentdetail_bottom_pannel;
        }
        View fontinfo_comment_edit = rootView.findViewById(R.id.layout_fontinfo_comment_edit);
        if (fontinfo_comment_edit != null) {
            this.layout_fontinfo_comment_edit = fontinfo_comment_edit;
        }
        View fontinfo_comment = rootView.findViewById(R.id.edit_fontinfo_comment);
        if (fontinfo_comment != null) {
            this.edit_fontinfo_comment = ((EditText) fontinfo_comment);
        }
        View cancel_comment = rootView.findViewById(R.id.layout_cancel_comment);
        if (cancel_comment != null) {
            this.layout_cancel_comment = cancel_comment;
        }
        View fontinfo_comment_send = rootView.findViewById(R.id.btn_fontinfo_comment_send);
        if (fontinfo_comment_send != null) {
            this.btn_fontinfo_comment_send = ((Button) fontinfo_comment_send);
        }
        View title = rootView.findViewById(R.id.tv_title);
        if (title != null) {
            this.tv_title = ((TextView) title);
        }
        View topbar_bg = rootView.findViewById(R.id.view_topbar_bg);
        if (topbar_bg != null) {
            this.view_topbar_bg = topbar_bg;
        }
        View bookdetail_opera2 = rootView.findViewById(R.id.img_bookdetail_opera);
        if (bookdetail_opera2 != null) {
            this.img_bookdetail_opera = ((ImageView) bookdetail_opera2);
        }
        View image_back = rootView.findViewById(R.id.image_back);
        if (image_back != null) {
            this.image_back = ((ImageView) image_back);
        }
        View actionbar_alpha = rootView.findViewById(R.id.actionbar_alpha);
        if (actionbar_alpha != null) {
            this.actionbar_alpha = ((RelativeLayout) actionbar_alpha);
        }
        // One ActivityClickListener built with this activity is attached to the same ids listed in
        // onViewClick's @OnClick annotation; views that are not found are skipped.
        ActivityClickListener activityClickListener = new ActivityClickListener(this);
        View img_momentdetail_comment = rootView.findViewById(R.id.img_momentdetail_comment);
        if (img_momentdetail_comment != null) {
            img_momentdetail_comment.setOnClickListener(activityClickListener);
        }
        if (fontinfo_comment_send != null) {
            fontinfo_comment_send.setOnClickListener(activityClickListener);
        }
        if (cancel_comment != null) {
            cancel_comment.setOnClickListener(activityClickListener);
        }
        if (bookdetail_opera2 != null) {
            bookdetail_opera2.setOnClickListener(activityClickListener);
        }
        View cancel_finish = rootView.findViewById(R.id.head_back_finish);
        if (cancel_finish != null) {
            cancel_finish.setOnClickListener(activityClickListener);
        }
        if (momentdetail_favour != null) {
            momentdetail_favour.setOnClickListener(activityClickListener);
        }
        if (momentdetail_comment != null) {
            momentdetail_comment.setOnClickListener(activityClickListener);
        }
        if (momentdetail_share != null) {
            momentdetail_share.setOnClickListener(activityClickListener);
        }
    }

    @Override
    public void bindEventByQsPlugin() {
        // Only MomentCommentReplyEvent is delivered here, through MomentEventHandler.
        EventHelper.register(this, new EventHandler[]{
                new MomentEventHandler(this, MomentCommentReplyEvent.class)
        });
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }


    @OnClick({R.id.img_momentdetail_favour, R.id.layout_momentdetail_comment, R.id.img_momentdetail_share, R.id.layout_cancel_comment, R.id.img_bookdetail_opera, R.id.head_back_finish, R.id.btn_fontinfo_comment_send, R.id.img_momentdetail_comment})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.head_back_finish:
                finish();
                break;
            case R.id.img_momentdetail_favour:
                // An already collected moment only gets a repeat toast, so this button adds a
                // favourite and does not remove one.
                if (mMomentInfo.data.isCollected()) {
                    QsToast.show(R.string.viewbookinfo_favour_repeat);
                    return;
                }
                animFavourBtn();
                break;
            case R.id.layout_momentdetail_comment:
                showCommentView(true, null, null);
                break;
            case R.id.layout_cancel_comment:
                showCommentView(false, null, null);
                break;
            case R.id.btn_fontinfo_comment_send:
                applyCommentReply();
                break;
            case R.id.img_momentdetail_share:
                if (mMomentInfo == null) {
                    return;
                }
                doShare();
                break;
            case R.id.img_bookdetail_opera:
                showHeadMenu(!UserConfig.isLogin());
                break;
            case R.id.img_momentdetail_comment:
                // Scrolls the fragment's comment list back to its top.
                mMomentDetailFragment.scrollCommentListTop();
                break;
            default:

                break;
        }
    }

    /**
     * Picks the direction from the current state: not collected adds, collected removes. Either
     * way addRemoveCollect sends the request first.
     */
    private void animFavourBtn() {
        if (!mMomentInfo.data.isCollected()) {
            addRemoveCollect(false, true);
        } else {
            addRemoveCollect(false, false);
        }
    }

    /**
     * 收藏/取消收藏
     *
     * @param ensuredRequest 已经请求过服务器
     * @param addOrRemove    true:收藏, false,取消收藏
     */
    private void addRemoveCollect(boolean ensuredRequest, boolean addOrRemove) {
        // With ensuredRequest false, the request asks for the opposite of the current state before
        // the local flag changes; for example isCollected 0 sends true.
        if (!ensuredRequest) getPresenter().doFavourMoment(mMomentId, !mMomentInfo.data.isCollected());
        // The flag and icon change at once, without waiting for the response.
        // afterDoFavour_QsThread_4 calls back here with ensuredRequest true to roll back a failure
        // without sending another request.
        mMomentInfo.data.isCollected = addOrRemove ? 1 : 0;
        img_momentdetail_favour.setImageResource(mMomentInfo.data.isCollected() ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
    }


    /**
     * Keeps the floating comment editor above the soft keyboard by watching every global layout of
     * the window's decor view.
     */
    private void resetSendMsgRl() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //重置底部悬浮评论条
                if (bottomBarHeight == -1) {
                    // The first pass measures the gap below the visible frame with no keyboard,
                    // such as a navigation bar. For example, decor height 2340 minus frame bottom
                    // 2220 gives 120.
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    bottomBarHeight = getWindow().getDecorView().getHeight() - frame.bottom;
                }
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // Later passes subtract that baseline. With the keyboard open and frame bottom
                // 1400, the margin becomes 2340 - 1400 - 120 = 820, and it returns to 0 when the
                // keyboard closes.
                int _bottom = getWindow().getDecorView().getHeight() - frame.bottom - bottomBarHeight;
                // Comparing first avoids requesting layout on every pass, since requestLayout
                // leads to another global layout callback.
                if (marginBottom != _bottom) {
                    L.e("test", "screen Height=" + getWindow().getDecorView().getHeight() + "    rect=" + frame.left + "   " + frame.top + "   " + frame.right + "   " + frame.bottom);
                    marginBottom = _bottom;
                    // The cast requires layout_fontinfo_comment_edit to sit directly inside a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_fontinfo_comment_edit.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, marginBottom);
                    layout_fontinfo_comment_edit.requestLayout();
                }
            }
        });
    }

    /**
     * EmojiConverter turns emoji spans in the editor back into text before the checks. Blank or
     * whitespace-only text is rejected with a toast that depends on whether a reply target is set.
     */
    private void applyCommentReply() {
        String content = EmojiConverter.replaceEmojiSpans(edit_fontinfo_comment.getEditableText(), this);
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            QsToast.show(TextUtils.isEmpty(mReplyUserId) ? R.string.comment_not_null : R.string.comment_reply_not_null);
            return;
        }
        // mReplyUserId is null for a plain comment and a user id for a reply;
        // onMomentCommented_QsThread_3 clears it after a successful post.
        getPresenter().commentMoment(mMomentId, content, mReplyUserId);
    }

    @Subscribe
    public void onEvent(MomentCommentReplyEvent event) {
        L.e(initTag(), "回复某人");
        if (event.momentId.equals(mMomentId)) {
            showCommentView(true, event.replyUserId, event.replyUserName);
        }
    }

    /**
     * Shows or hides the comment layer. mReplyUserId is set before the transition, and since both
     * hide callers pass null, hiding clears it.
     */
    private void showCommentView(final boolean show, String replyUserId, String reply) {
        // A call made during a running transition is dropped entirely, including its reply id.
        if (mAnimCommentEditShowing) return;
        mAnimCommentEditShowing = true;
        mReplyUserId = replyUserId;
        if (show) {
            layout_cancel_comment.setVisibility(View.VISIBLE);
            // The layer fades from 0.1 to full opacity over 300 ms, and the guard is released in
            // onAnimationEnd.
            AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
            alpha.setDuration(300);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimCommentEditShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layout_cancel_comment.startAnimation(alpha);
            // A null reply id shows the plain hint; otherwise the reply-to text is prefixed to the
            // given user name.
            if (replyUserId == null) edit_fontinfo_comment.setHint(R.string.comment_hint);
            else
                edit_fontinfo_comment.setHint(getResources().getString(R.string.comment_item_replyto) + reply);
            // KeyboardHelper opens the keyboard after a delay rather than immediately.
            KeyboardHelper.showSoftInputDelay(edit_fontinfo_comment);
        } else {
            // On hide the keyboard closes first, and after 300 ms the layer is removed and the
            // guard is released together.
            CacheUtil.hideKeyboard(this);
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimCommentEditShowing = false;
                    if (layout_cancel_comment != null) {
                        layout_cancel_comment.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }

    /**
     * 发布者删除动态
     */
    private void delete() {
        // Checks the network before asking, so an offline user only sees a toast.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            QsToast.show(R.string.network_bad);
            return;
        }
        CommonDialog.Builder dialogBuilder = CommonDialog.createBuilder();
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("确定要删除此动态吗？");
        // Index 0 is confirm and 1 is cancel. onItemClick acts only on 0, showing a loading
        // indicator and calling deleteMoment.
        dialogBuilder.setThirdButton(0, "确定");
        dialogBuilder.setSecondButton(1, "取消");
        dialogBuilder.setItemClickListener(new SimpleClickListener() {

            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    LoadingHelper.create(MomentDetailActivity.this).showLoadingByIdWithListeners(R.string.view_opera_fontdetailnew_deleting, true, true, null, null);
                    getPresenter().deleteMoment(mMomentId);
                }
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.showInCurrentActivity();
    }

    /**
     * 举报
     */
    private void report() {
        // A moment whose author id reads as "1" cannot be reported; a one-button info dialog
        // replaces the confirm flow.
        if (("" + mMomentInfo.data.userId).equals("1")) {
            CommonDialog.Builder dialogBuilder = CommonDialog.createBuilder();
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage("此动态是墨韵书法官方发布的，无法举报。\n如有问题请在意见反馈页面提交，您也可以加入QQ交流群(123456789)进行反馈。");
            dialogBuilder.setThirdButton(0, "好的");
            dialogBuilder.setCancelable(false);
            dialogBuilder.showInCurrentActivity();
            return;
        }

        // The network check comes after the author check, so the info dialog appears even when
        // offline.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            QsToast.show(R.string.network_bad);
            return;
        }

        CommonDialog.Builder dialogBuilder = CommonDialog.createBuilder();
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("确定要举报此动态吗？");
        dialogBuilder.setThirdButton(0, "确定");
        dialogBuilder.setSecondButton(1, "取消");
        dialogBuilder.setItemClickListener(new SimpleClickListener() {

            @Override
            public void onItemClick(int index) {
                // Only the confirm button, index 0, shows the reporting indicator and calls
                // reportMoment.
                if (index == 0) {
                    LoadingHelper.create(MomentDetailActivity.this).showLoadingByIdWithListeners(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);
                    getPresenter().reportMoment(mMomentId);
                }
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.showInCurrentActivity();
    }

    @ThreadPoint(ThreadType.WORK)
    private void doShare() {
        QsThreadPollHelper.runOnWorkThread(new ShareRunnable(this));
    }

    /**
     * Prepares the share thumbnail. It uses the moment's first image if that file is already in
     * the image cache, or the launcher icon when the moment has no images. Either is scaled
     * through BitmapUtils with 100.
     */
    public void doShare_QsThread_0() {
        try {
            Bitmap bitmap;
            if (mMomentInfo.data.imageList != null && mMomentInfo.data.imageList.size() > 0) {
                File imageFile = QsHelper.getImageHelper().getImageFile(mMomentInfo.data.imageList.get(0));
                // If the first image is not cached yet, sharing stops with a please-wait toast
                // instead of loading the file.
                if (imageFile == null || !imageFile.exists()) {
                    QsToast.show("图片加载中，请稍候");
                    return;
                }
                try {
                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    bitmap = BitmapUtils.scaleBitmap(bitmap, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show("暂时无法分享");
                    return;
                }
            } else {
                bitmap = BitmapUtils.decodeScaledResource(R.drawable.ic_launcher, 100);
            }
            shareInMainThread(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void shareInMainThread(Bitmap bitmap) {
        // Posts a ShareImageRunnable carrying the bitmap through QsThreadPollHelper.post, in line
        // with the MAIN thread point.
        QsThreadPollHelper.post(new ShareImageRunnable(this, bitmap));
    }


    public void shareInMainThread_QsThread_1(Bitmap bitmap) {
        // The title names the current user's nickname as the inviter, and the body names the
        // moment's author. Both go to requestShare with the moment's H5 path, the bitmap and a
        // ShareListener.
        StringBuilder builder = new StringBuilder();
        builder.append("“").append(UserConfig.getInstance().nikeName).append("”邀请你一起玩墨韵书法");
        String title = builder.toString();
        builder = new StringBuilder();
        builder.append("快来围观，“").append(mMomentInfo.data.userName).append("”在墨韵书法发表了新的动态");
        String content = builder.toString();
        getPresenter().requestShare(content, title, mMomentInfo.data.h5Path, bitmap, new ShareListener(this));
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onMomentCommented(BaseModel resp, boolean isRecycle) {
        // Posts a CommentMomentRunnable with the response and flag through
        // QsThreadPollHelper.post.
        QsThreadPollHelper.post(new CommentMomentRunnable(this, resp, isRecycle));
    }

    public void onMomentCommented_QsThread_3(BaseModel resp, boolean isRecycle) {
        // Results "0", "4" and "5" get specific handling: "4" shows a muted-user toast and "5" a
        // blocked-words toast. A null response or any other result shows a generic failure toast.
        if (resp != null && ("0".equals(resp.getResult()) || "4".equals(resp.getResult()) || "5".equals(resp.getResult()))) {
            if ("0".equals(resp.getResult())) {
                QsToast.show("评论已发布");
                // Success posts CommentListUpdateEvent for this moment so comment list subscribers
                // can reload. It then resets the editor to plain-comment mode and hides it.
                QsHelper.eventPost(new CommentListUpdateEvent(mMomentId));
                edit_fontinfo_comment.setText("");
                edit_fontinfo_comment.setHint(R.string.comment_hint);
                CacheUtil.hideKeyboard(this);
                showCommentView(false, null, null);
                mReplyUserId = null;
            } else if ("4".equals(resp.getResult())) {
                QsToast.show("您已被禁言，无法评论");
            } else {
                QsToast.show("评论内容含有敏感词，请修改后再发表");
            }
        } else {
            QsToast.show("评论失败，请稍候再试");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 删除动态
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onMomentDeletedByhand() {
        // Posts a DeleteMomentRunnable built with this activity through QsThreadPollHelper.post.
        QsThreadPollHelper.post(new DeleteMomentRunnable(this));
    }

    public void onMomentDeletedByhand_QsThread_2() {
        // finish only schedules closing, so mMomentId is still readable for the event posted next,
        // which carries this id and the value "1".
        finish();
        CommunityFollowEventTwo event = new CommunityFollowEventTwo(mMomentId, "1");
        QsHelper.eventPost(event);
    }


    /**
     * 收藏某个动态
     *
     * @param isRecycle true:收藏请求，false:取消收藏请求
     */
    @ThreadPoint(ThreadType.MAIN)
    public void afterDoFavour(BaseModel resp, boolean isRecycle) {
        // Posts a FavourMomentRunnable with the response and flag through QsThreadPollHelper.post.
        QsThreadPollHelper.post(new FavourMomentRunnable(this, resp, isRecycle));
    }

    public void afterDoFavour_QsThread_4(BaseModel resp, boolean isRecycle) {
        // On success only the fragment's favour list is refreshed, because the icon was already
        // switched when the request went out.
        if (resp != null && "0".equals(resp.getResult())) {
            mMomentDetailFragment.refreshFavoursList();
        } else {
            // isRecycle is treated as the direction of the failed request, and the local state is
            // restored to the opposite.
            if (isRecycle) {//收藏失败，恢复未收藏
                addRemoveCollect(true, false);
            } else {//取消收藏失败，恢复已收藏
                addRemoveCollect(true, true);
            }
            // A null response shows a network error; otherwise the failure text matches the
            // direction that failed.
            if (resp == null) {
                QsToast.show(R.string.network_error);
            } else {
                QsToast.show(getResources().getString(isRecycle ? R.string.viewbookinfo_favour_failed : R.string.viewbookinfo_unfavour_failed));
            }
        }
    }


    /**
     * 显示头部右上角操作
     *
     * @param info 动态信息
     */
    public void showHeadOpera(ModelMomentInfoJava info) {
        // Stores the loaded moment, reveals the menu button and the bottom panel, and sets the
        // favour icon from isCollected.
        mMomentInfo = info;
        final String currentUserId = UserConfig.getInstance().getUserId();
        // Compares the logged-in user's id with the author's id to decide which menu item is
        // offered.
        boolean isOwn = currentUserId.equals(mMomentInfo.data.userId);

        layout_momentdetail_opera.setVisibility(View.VISIBLE);
        layout_momentdetail_bottom_pannel.setVisibility(View.VISIBLE);
        // The menu holds exactly one item: id 2 delete for the author, id 1 report for anyone
        // else. These ids match the switch in showHeadMenu.
        mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
        if (isOwn) {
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
        // Dropping the popup makes showHeadMenu rebuild it with these items on the next open.
        mTitleMenu = null;//重置菜单
        img_momentdetail_favour.setImageResource(mMomentInfo.data.isCollected() ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
    }

    public void showWhiteTopBar(boolean isShowWhite) {
        // Always reveals the action bar. Passing true makes the background opaque and swaps the
        // back and menu icons; false leaves alpha and icons unchanged.
        actionbar_alpha.setVisibility(View.VISIBLE);

        if (isShowWhite) {
            view_topbar_bg.setAlpha(1.0f);
            image_back.setImageResource(R.mipmap.head_back_normal);
            img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_n);
        }
    }

    public void setTopBarBgAlpha(float alpha) {
        // View alpha runs from 0, fully transparent, to 1, fully opaque.
        view_topbar_bg.setAlpha(alpha);
    }


    /**
     * Builds the popup on first use from mTitleMenuItems, then toggles it: an open menu is
     * dismissed, and a closed one is shown anchored to layout_momentdetail_opera.
     */
    private void showHeadMenu(boolean canCollect) {
        if (mTitleMenu == null) {
            mTitleMenu = new PopupMenuDetailRightTop(this);
            mTitleMenu.setTitlePopuMenuListener(new PopupMenuDetailRightTop.OnTitlePopuMenuListener() {
                @Override
                public void onTitlePopuMenuItemClicked(int menuItemId) {
                    switch (menuItemId) {
                        // Menu id 1 starts the report flow and id 2 the delete flow; any other id
                        // is ignored.
                        case 1:
                            report();
                            break;
                        case 2:
                            delete();
                            break;
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            mTitleMenu.setItems(mTitleMenuItems);
            mTitleMenu.initViews();
        }
        if (mTitleMenu.isShowing()) {
            mTitleMenu.dismiss();
        } else {
            mTitleMenu.show(layout_momentdetail_opera);
        }
    }

    @Override
    public Object createPresenter() {
        // Creates the presenter and initializes it with this activity before returning it.
        MomentDetailActivityPresenter presenter = new MomentDetailActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
