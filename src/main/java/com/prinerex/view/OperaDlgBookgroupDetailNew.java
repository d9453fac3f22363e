/*
 * Shows a bottom sheet for one font-library group, with share targets plus edit, report and remove
 * actions, and slides it in and out with its own animations. The constructor stores the group
 * data, works out whether the current user is the author, derives a cache file for the cover
 * picture and inflates the views. show(...) then attaches the listener and displays the sheet.
 * Every tap first starts the hide animation and then runs its action. Share taps download the
 * cover into the cache file when it is missing and then share it, report asks for confirmation and
 * calls the report API, and edit and remove go to the listener. The context must be an Activity,
 * because show and the report callback cast it.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.IView;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.drawing.LoadingHelper;
import app.legacy.drawing.PicDownloadRunnable;
import app.drawing.ShareRunnable;
import com.prinerex.view.ToastUtil;
import app.legacy.flow.DraftManager;
import fontset.api.FontSetApi;
import fontset.api.FontSetListener;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import app.util.AppUtils;
import com.prinerex.util.NetworkUtil;

import java.io.File;

/**
 * @Description 字库组详情弹框 只有分享-Bitmap
 */
public class OperaDlgBookgroupDetailNew extends PopupWindow implements View.OnClickListener {
    // region 字段
    public static final int ANIM_TIME = 200;                            //动画时间

    /**
     * Inflated root of the sheet. It becomes the popup's content view and is searched by id in the
     * animations and the touch handler.
     */
    private View mMenuView;
    private Context mContext;
    /**
     * Supplies the context and the loading and loadingClose calls used around the cover download.
     */
    private IView iView;
    /**
     * Null until show(...) stores it; edit and remove taps do nothing while it is null.
     */
    private BookGroupOperaInterface mListener;

    private LinearLayout mLayoutBottom;
    private TextView mTextCancel;
    private LinearLayout mLayoutShareWeChat;
    private LinearLayout mLayoutShareCircle;
    private LinearLayout mLayoutShareSina;
    private LinearLayout mLayoutShareQQFriend;
    private LinearLayout mLayoutShareQQZone;
    private LinearLayout mLayoutOperaRemove, mLayoutOperaReport, mLayoutOperaEdit;

    /**
     * True from the start to the end of the hide animation, so a second hide cannot begin while
     * one is playing.
     */
    private boolean mIsAnimRunning;
    private boolean mShareLocal;// 是否是分享本地图片
    private String mBookGroupDes;// 字库组描述
    private String mBookGroupName;// 字库组名称
    private int mBookGroupId;// 字库组id
    private String mBookGroupPic;// 字库组封面图 (网络路径)
    private String mAutherId;// 字库组用户id
    /**
     * Set once in the constructor; when false, the edit entry and its spacer are hidden.
     */
    private boolean mCanEdit = false;// 是否可以编辑

    /**
     * Cache file for the cover picture. Whether it exists decides if a share needs a download
     * first.
     */
    private File mShareFilePic;
    // endregion

    /** For a plain screen: the dialog's loading and finishing go to that activity. */
    public OperaDlgBookgroupDetailNew(final Activity activity, String authorId, int bookGroupId, String bookGroupPic, boolean shareLocal, String bookGroupName, String bookGroupDes) {
        // The anonymous IView forwards context, finish and loading to the given activity;
        // onViewClicked does nothing.
        this(new IView() {
            @Override
            public void onViewClicked(View view) {
            }

            @Override
            public void activityFinish() {
                activity.finish();
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void loading() {
                // Both loading() and loadingClose() go through LoadingDialog.get(activity), so
                // they act on the dialog belonging to this activity.
                LoadingDialog.get(activity).show("", true, false, null, null);
            }

            @Override
            public void loadingClose() {
                LoadingDialog.get(activity).dismiss();
            }
        }, authorId, bookGroupId, bookGroupPic, shareLocal, bookGroupName, bookGroupDes);
    }

    /**
     * bookGroupPic must not be null, because its hashCode is taken below; the context always comes
     * from iView.
     */
    public OperaDlgBookgroupDetailNew(IView iView, String authorId, int bookGroupId, String bookGroupPic, boolean shareLocal, String bookGroupName, String bookGroupDes) {
        super(iView.getContext());
        this.mAutherId = authorId;
        this.iView = iView;
        // Both ids are appended to "" and compared as strings, so an author "42" and a user id 42
        // give "42".equals("42") and the group is editable; a null author becomes "null".
        this.mCanEdit = (authorId + "").equals(DraftManager.getInstance().getUserId() + "");
        this.mContext = iView.getContext();
        this.mBookGroupId = bookGroupId;
        this.mBookGroupPic = bookGroupPic;
        this.mShareLocal = shareLocal;
        this.mBookGroupDes = bookGroupDes;
        this.mBookGroupName = bookGroupName;
        // The file name depends only on the picture path's hash, e.g. a hash of -123 gives
        // <cacheDir>/shareimg_-123.png. The same picture therefore maps to the same file in every
        // dialog, and a cover downloaded once is reused.
        this.mShareFilePic = new File(mContext.getCacheDir().getAbsolutePath() + "/shareimg_" + mBookGroupPic.hashCode() + ".png");
        L.e("test", "mShareFilePic=" + mShareFilePic);
        // Runs last because it reads mContext and mCanEdit, which must be set first.
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; width and height are set on the popup later in show(...).
        mMenuView = inflater.inflate(R.layout.menu_share_bookgroup, null);
        mLayoutBottom = mMenuView.findViewById(R.id.layout_popmenu);

        // 点击事件
        mTextCancel = mMenuView.findViewById(R.id.text_menu_share_cancel);

        mLayoutShareWeChat = mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = mMenuView.findViewById(R.id.layout_popmenus_share_sina);

        // opera
        mLayoutOperaEdit = mMenuView.findViewById(R.id.layout_popmenus_opera_edit);
        mLayoutOperaReport = mMenuView.findViewById(R.id.layout_popmenus_opera_report);
        mLayoutOperaRemove = mMenuView.findViewById(R.id.layout_popmenus_opera_remove);

        mTextCancel.setOnClickListener(this);

        // share action
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);

        // opera action
        mLayoutOperaEdit.setOnClickListener(this);
        mLayoutOperaReport.setOnClickListener(this);
        mLayoutOperaRemove.setOnClickListener(this);
        // Non-authors lose the edit entry and the gap that separates it from the remove entry.
        if (!mCanEdit) {
            mLayoutOperaEdit.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.layout_popmenus_opera_distence).setVisibility(View.GONE);// 编辑字库组 与 删除字库组之间的空位
        }
    }

    /**
     * 出场动画
     */
    private void animShow() {
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimationStyle(R.style.style_popmenu);

                // Once the slide-in ends, the window animation style switches to style_popmenu and
                // update() applies it, except on API level 24 (N), where update() is skipped.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) { // 系统适配
                    update();
                }
                // The backdrop fades from 0.1 to full opacity only after the sheet has arrived;
                // fill-after keeps it opaque.
                AlphaAnimation alphaAnim_back = new AlphaAnimation(0.1f, 1);
                alphaAnim_back.setDuration(ANIM_TIME);
                alphaAnim_back.setFillAfter(true);

                mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnim_back);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // The bottom layout slides up from 1000 px below its place to its place in ANIM_TIME (200
        // ms), decelerating; fill-after holds it at the end position.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 1000, 0);
        ta.setDuration(ANIM_TIME);
        ta.setFillAfter(true);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setAnimationListener(listener);
        mLayoutBottom.startAnimation(ta);
    }

    /**
     * 下场动画
     */
    private void animHide() {
        // Clears the window animation style so dismiss() does not play a second exit animation;
        // this happens even when a hide is already running.
        setAnimationStyle(R.style.style_popmenu_null);
        // Repeated taps during the 200 ms hide return here without starting another animation.
        if (mIsAnimRunning) {
            return;
        }

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimRunning = false;
                // dismiss() waits for the slide-out to end, so the sheet stays visible while it
                // leaves.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // The backdrop fades out while the sheet slides 1000 px down, both over the same 200 ms.
        AlphaAnimation alphaAnim_back = new AlphaAnimation(1, 0);
        alphaAnim_back.setDuration(ANIM_TIME);
        alphaAnim_back.setFillAfter(true);
        mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnim_back);

        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 1000);
        ta.setDuration(ANIM_TIME);
        ta.setFillAfter(true);
        ta.setAnimationListener(listener);
        mLayoutBottom.startAnimation(ta);
    }

    /**
     * 根据地址去下载字库组预览图
     */
    @ThreadPoint(ThreadType.HTTP)
    private void gotPicByUrl(String url, final int mediaType) {
        // Passes this dialog, the url and the media type to a PicDownloadRunnable on the HTTP
        // thread pool; the method is marked for the HTTP thread.
        QsThreadPollHelper.runOnHttpThread(new PicDownloadRunnable(this, url, mediaType));
    }

    /**
     * With a cached file, it shares at once with no spinner. Otherwise it shows loading,
     * downloads, and closes loading on both outcomes before it either shares or shows the
     * cannot-share toast.
     */
    public void gotPicByUrl_QsThread_0(String url, final int mediaType) {
        if (mShareFilePic.exists()) {
            share(mediaType);
        } else {
            iView.loading();
            if (getPicBitmap(url)) {
                iView.loadingClose();
                share(mediaType);
            } else {
                iView.loadingClose();
                QsToast.show(R.string.persinalfont_exercise_share_cannot);
            }
        }
    }

    /**
     * 下载图片至本地
     */
    private boolean getPicBitmap(String url) {
        // Any exception from fetching or saving returns false, which the caller turns into the
        // cannot-share toast; the bitmap is saved at quality 100.
        try {
            // 根据web地址获取图片并保存到本地分享文件
            BitmapUtils.saveBitmap(QsHelper.getImageHelper().getBitmap(url), mShareFilePic.getAbsolutePath(), 100);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 分享
     */
    @ThreadPoint(ThreadType.MAIN)
    private void share(final int mediaType) {
        // Posts a ShareRunnable through QsThreadPollHelper.post; the method is marked for the main
        // thread.
        QsThreadPollHelper.post(new ShareRunnable(this, mediaType));
    }

    public void share_QsThread_1(final int mediaType) {
        // Shares the cached file's path; the media type picks the target, and the group id and
        // name go with it.
        new OperaShareLogic(mContext, mShareFilePic.getAbsolutePath(), true).doShareBookgroup(mediaType, mBookGroupId, mBookGroupName);
    }

    /**
     * 举报
     */
    private void report() {
        // An author id of "1", compared as a string, gets only an information dialog with one OK
        // button; no request is sent and the network is not checked.
        if ((mAutherId + "").equals("1")) {
            new AlertDialog.Builder(mContext).setTitle(R.string.tip_dlg_title).setMessage(R.string.bookgroup_reportofficial)
                    .setPositiveButton(R.string.tip_dlg_ok, null).setCancelable(false).create().show();
        } else {

            // The network is checked before the confirmation dialog, so an offline user sees the
            // toast instead of a dialog.
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.show(R.string.network_bad);
                return;
            }

            new AlertDialog.Builder(mContext).setTitle(R.string.tip_dlg_title).setMessage(R.string.bookgroup_reporttip)
                    .setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Loading is shown when the user confirms and closed in the result callback
                    // below.
                    LoadingHelper.create(mContext).showLoadingByIdWithListeners(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);
                    FontSetApi.getInstance().reportFontset(mBookGroupId, DraftManager.getInstance().getUserId(), mBookgroupOperaListener);
                }
            }).setCancelable(false).create().show();
        }
    }

    /**
     * Receives the report result, which may arrive off the UI thread, and turns it into one toast.
     */
    private FontSetListener mBookgroupOperaListener = new FontSetListener() {

        @Override
        public void onReportResult(final boolean isSuccess, final RequestResponse o) {
            super.onReportResult(isSuccess, o);
            // The callback can arrive after the activity has left the stack; in that case it
            // returns before touching any UI.
            if (!ActivityStackUtil.containsActivity((Activity) mContext)) return;

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading is closed first. A failed call or a null response shows "failed"; a
                    // successful response shows "success"; a duplicate shows "repeat"; anything
                    // else shows "failed".
                    LoadingHelper.create(mContext).closeLoading();
                    if (!isSuccess) {
                        ToastUtil.show(R.string.bookgroup_report_failed);
                    } else {
                        if (o != null) {
                            if (o.isSuccess()) {
                                ToastUtil.show(R.string.bookgroup_report_success);
                            } else {
                                if (o.operaDuplicate()) {
                                    ToastUtil.show(R.string.bookgroup_report_repeat);
                                } else {
                                    ToastUtil.show(R.string.bookgroup_report_failed);
                                }
                            }
                        } else {
                            ToastUtil.show(R.string.bookgroup_report_failed);
                        }
                    }
                }
            });

        }
    };

    // region 回调接口
    public interface BookGroupOperaInterface {

        // 编辑
        void onEdit();

        // 删除
        void onRemove();
    }

    // endregion

    @Override
    public void onClick(View view) {
        // Every tap starts the hide before its action, including cancel, which has no case of its
        // own and falls through to default.
        animHide();
        switch (view.getId()) {
            case R.id.layout_popmenus_share_wechat:
                // Share, edit and remove stop after a no-network toast, but the sheet still hides
                // because animHide already ran.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                gotPicByUrl(mBookGroupPic, OperaShareLogic.WECHAT);
                break;
            case R.id.layout_popmenus_share_circle:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                gotPicByUrl(mBookGroupPic, OperaShareLogic.WECHAT_MOMENTS);
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                gotPicByUrl(mBookGroupPic, OperaShareLogic.QQ);
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                gotPicByUrl(mBookGroupPic, OperaShareLogic.QZONE);
                break;
            case R.id.layout_popmenus_share_sina:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                gotPicByUrl(mBookGroupPic, OperaShareLogic.SINA);
                break;
            case R.id.layout_popmenus_opera_edit:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                if (mListener != null) {
                    mListener.onEdit();
                }
                break;
            case R.id.layout_popmenus_opera_report:
                // Report does its own network check inside report(), after the official-author
                // case.
                report();
                break;
            case R.id.layout_popmenus_opera_remove:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    break;
                }
                if (mListener != null) {
                    mListener.onRemove();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Must be called for the popup to appear; it stores the listener that edit and remove use.
     */
    public void show(final BookGroupOperaInterface listener) {
        this.mListener = listener;

        /** 设置外部可点击 */
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is made focusable and gets a fully transparent background drawable.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch y inside mMenuView with the top of the bottom layout. For
                // example, with a top of 600 a release at y 250 gives 250 - 600 < 0 and hides,
                // while a release at 700 does nothing here. Every event is consumed.
                int height = mMenuView.findViewById(R.id.layout_popmenu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y - height < 0) {
                        animHide();
                    }
                }
                return true;
            }
        });

        // The popup is anchored to the bottom, raised by the bottom offset from AppUtils.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                AppUtils.getBottomOffset((Activity) mContext));

        // The slide-in starts only after showAtLocation, so it plays in the window that is already
        // showing.
        animShow();
    }
}
