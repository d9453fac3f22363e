/*
 * Bottom popup menu for one font item, offering share, delete, report and download actions, with a
 * slide-in panel over a fading backdrop. Callers build it with the font's data, then call
 * show(listener), which attaches the inflated menu to the bottom of the activity's decor view and
 * runs animShow. Every click first starts animHide, and the popup is dismissed only when the
 * slide-out animation ends. Delete and report each ask for confirmation, show a LoadingDialog and
 * call ReportApi with the shared mFontOperaListener. That listener's callbacks move to the UI
 * thread, close the loading dialog and show a toast; a successful delete also notifies the
 * OperaListener. mContext must be an Activity, because it is cast to Activity both when showing
 * and inside the callbacks.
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import app.brush.config.FontOperaListener;
import app.brush.config.ReportApi;
import com.prinerex.commonlogic.OperaListener;
import com.prinerex.old.UserSession;
import com.prinerex.util.NetworkUtil;

/**
 * A PopupWindow that is also the click handler for every row of its own menu, so onClick
 * dispatches on view id.
 */
public class OperaDlgFontDetailNew extends PopupWindow implements View.OnClickListener {
    // -------------------------------------成员变量---------------------------------------
    public static final int ANIM_TIME = 200;
    /**
     * Not used for layout; it is handed back unchanged to onMenuSelected after a successful delete
     * so the owner can find the item.
     */
    private int mPosition;
    /**
     * Cast to Activity in show() and in the result callbacks, so passing a non-Activity Context
     * fails with ClassCastException there.
     */
    private Context mContext;
    private String mFontId,//字id
            mFontPicUrl, //字图片
            mUserPhotoUrl;//用户头像

    /**
     * mCanDelete is fixed in the constructor. mIsAnimRunning is true from the start to the end of
     * the hide animation and blocks a second hide.
     */
    private boolean mShareLocal,
            mIsFontOfEvent,

    mCanDelete,     //是否可以删除
    mIsAnimRunning;
    private String mEventId,  //活动id
            mEventName,
            mUserName,//用户名称
            mBrushColor,//笔触编号
    mAutherId;//作者id

    private LinearLayout mLayoutBottom,
            mLayoutShareWeChat,
            mLayoutShareCircle,
            mLayoutShareQQFriend,
    mLayoutShareQQZone,
    mLayoutShareSina,
    mLayoutOperaDelete,
    mLayoutOperaReport,
    mLayoutOperaDownload;

    private TextView mTextCancel;

    private View mMenuView;
    private OperaListener mListener;
    /**
     * Shared by report() and delete(). Each callback calls the superclass first, then posts its UI
     * work through runOnUiThread before touching dialogs or toasts.
     */
    private FontOperaListener mFontOperaListener = new FontOperaListener() {

        @Override
        public void onReportResult(final boolean bSuccess, final RequestResponse result) {
            super.onReportResult(bSuccess, result);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    // The loading dialog is closed before the listener check, so it goes away even
                    // when no OperaListener is set.
                    LoadingDialog.get(mContext).dismiss();

                    // Result toasts appear only when a listener is attached; without one, the
                    // response only closes the loading dialog.
                    if (null != mListener) {
                        if (!bSuccess) {//网络错误或者其他错误
                            ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_rpeport_error, ToastUtil.DURATION_SHORT);
                        } else {
                            if (null != result) {
                                if (result.isSuccess()) {//成功
                                    ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_report_success, ToastUtil.DURATION_SHORT);
                                } else {
                                    // A rejected report is split in two: a duplicate report gets
                                    // its own message, and any other rejection gets the generic
                                    // error text.
                                    if (result.operaDuplicate()) {//重复举报
                                        ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_reoirt_repeat, ToastUtil.DURATION_SHORT);
                                    } else {//其他错误
                                        ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_rpeport_error, ToastUtil.DURATION_SHORT);
                                    }
                                }
                            } else {
                                // A transport success with a null response body counts as a failed
                                // report.
                                ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_rpeport_error, ToastUtil.DURATION_SHORT);
                            }
                        }
                    }
                }
            });

        }

        @Override
        public void onDeleteResult(final boolean bSuccess, final RequestResponse result) {
            super.onDeleteResult(bSuccess, result);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    LoadingDialog.get(mContext).dismiss();
                    if (null != mListener) {
                        if (!bSuccess) {//网络错误或者其他错误
                            ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_deleteerror, ToastUtil.DURATION_SHORT);
                        } else {
                            // Success needs both a non-null response and isSuccess(); a null
                            // response falls through to the failure toast.
                            if (null != result && result.isSuccess()) {//成功
                                ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_delete_success, ToastUtil.DURATION_SHORT);
                                // Passes the stored position, the font id and the code "4" so the
                                // owner can react to the deletion, for example by removing the
                                // item.
                                mListener.onMenuSelected(mPosition, mFontId, "4");
                            } else {//其他错误
                                ToastUtil.show(mContext, R.string.view_opera_fontdetailnew_delete_failed, ToastUtil.DURATION_SHORT);
                            }
                        }
                    }
                }
            });
        }

    };

    // -------------------------------------成员函数---------------------------------------
    public OperaDlgFontDetailNew(Context cx, int position, final String fontId, final String fontPicUrl,
                                 String autherId, boolean shareLocal, boolean isFontOfEvent, String evtId,
                                 String eventName, final String userName, final String userPhotoUrl, final String brushColor) {
        super(cx);
        mPosition = position;
        // String concatenation turns both ids into text before comparing, so either may be null or
        // a non-String without a NullPointerException; for example author 42 and user id "42"
        // compare equal.
        mCanDelete = ("" + autherId).equals("" + UserSession.getInstance().getUserId());
        mContext = cx;
        mFontId = fontId;
        mFontPicUrl = fontPicUrl;
        mShareLocal = shareLocal;
        mIsFontOfEvent = isFontOfEvent;
        mEventId = evtId;
        mEventName = eventName;
        mUserName = userName;
        mUserPhotoUrl = userPhotoUrl;
        mBrushColor = brushColor;
        this.mAutherId = autherId;
        // Runs last because it reads mContext, which must already be assigned.
        initViews();
    }

    /**
     * Any listener set here is replaced by the one passed to show().
     */
    public void setOnFontOperaMenuSelectedListener(OperaListener l) {
        this.mListener = l;
    }

    private void initViews() {
        // Screen height is only a starting value; show() later resets the height to WRAP_CONTENT.
        setHeight(ScreenUtils.getScreenHeight());
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it becomes the popup's content only in show().
        mMenuView = inflater.inflate(R.layout.menu_share, null);

        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        mTextCancel = (TextView) mMenuView.findViewById(R.id.text_menu_share_cancel);
        mLayoutShareWeChat = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_sina);
        mLayoutOperaDelete = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_delete);
        mLayoutOperaReport = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_report);
        mLayoutOperaDownload = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_download);

        mTextCancel.setOnClickListener(this);
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);
        mLayoutOperaDelete.setOnClickListener(this);
        mLayoutOperaReport.setOnClickListener(this);
        mLayoutOperaDownload.setOnClickListener(this);

        // The layout_popmenus_operas group and its separator are hidden at construction, and
        // nothing in this class makes them visible again.
        mMenuView.findViewById(R.id.layout_popmenus_operas).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.view_popmenus_opera_line).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so every click, including cancel and any case that opens a
        // confirmation dialog, starts closing the menu.
        animHide();
        switch (v.getId()) {
            case R.id.text_menu_share_cancel://取消
                break;
            case R.id.layout_popmenus_share_wechat://微信朋友
                // The analytics event is uploaded before the network check, so a tap is recorded
                // even when sharing is then refused offline.
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_微信好友);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
                } else {
                    // Fonts that belong to an event use shareEvent, which also gets the event id
                    // and name. The trailing integer is the only argument that differs between
                    // share cases: it is 3 here.
                    if (!mIsFontOfEvent) {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                share(mFontId + "", mUserName, mUserPhotoUrl, mBrushColor, 3);
                    } else {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                shareEvent(mFontId + "", mEventId, mEventName, mUserName, mUserPhotoUrl, mBrushColor, 3);
                    }

                }
                break;
            case R.id.layout_popmenus_share_circle://微信朋友圈
                // Same flow as the case above, with 4 as the final share argument.
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_微信朋友圈);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
                } else {
                    if (!mIsFontOfEvent) {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                share(mFontId + "", mUserName, mUserPhotoUrl, mBrushColor, 4);
                    } else {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                shareEvent(mFontId + "", mEventId, mEventName, mUserName, mUserPhotoUrl, mBrushColor, 4);
                    }

                }
                break;
            case R.id.layout_popmenus_share_qqfriend://QQ好友
                // Same flow as the first share case, with 2 as the final share argument.
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_QQ好友);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
                } else {
                    if (!mIsFontOfEvent) {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                share(mFontId + "", mUserName, mUserPhotoUrl, mBrushColor, 2);
                    } else {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                shareEvent(mFontId + "", mEventId, mEventName, mUserName, mUserPhotoUrl, mBrushColor, 2);
                    }

                }
                break;
            case R.id.layout_popmenus_share_qqzone://QQ空间
                // Same flow as the first share case, with 1 as the final share argument.
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_QQ空间);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
                } else {

                    if (!mIsFontOfEvent) {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                share(mFontId + "", mUserName, mUserPhotoUrl, mBrushColor, 1);
                    } else {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                shareEvent(mFontId + "", mEventId, mEventName, mUserName, mUserPhotoUrl, mBrushColor, 1);
                    }

                }
                break;
            case R.id.layout_popmenus_share_sina://新浪微博
                // Same flow as the first share case, with 0 as the final share argument.
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_新浪微博);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
                } else {
                    if (!mIsFontOfEvent) {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                share(mFontId + "", mUserName, mUserPhotoUrl, mBrushColor, 0);
                    } else {
                        new ShareHelper(mContext, mFontPicUrl, mShareLocal).
                                shareEvent(mFontId + "", mEventId, mEventName, mUserName, mUserPhotoUrl, mBrushColor, 0);
                    }

                }
                break;
            case R.id.layout_popmenus_opera_delete://删除
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_删除);
                // The network check and the confirmation dialog live inside delete(), not here.
                delete();
                break;
            case R.id.layout_popmenus_opera_report://举报
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_举报);
                report();
                break;
            case R.id.layout_popmenus_opera_download://下载
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_分享_下载);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
                } else {
                    // Download is left entirely to the listener; with none attached, the tap only
                    // logs the event and closes the menu.
                    if (null != mListener) {
                        mListener.onDownload();
                    }
                }
                break;
        }
    }

    public void show(OperaListener l) {
        // Replaces any listener set earlier through setOnFontOperaMenuSelectedListener.
        this.mListener = l;
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        // Replaces the screen-height value set in initViews, so the window wraps the inflated
        // menu.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Fully transparent background, so only the inflated layout's own views are drawn.
        final ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Distance from the top of mMenuView to the panel. Releasing above it closes the
                // menu; for example, with the panel top at 1200 and a release at y 800, 800 - 1200
                // < 0, so animHide runs.
                int height = mMenuView.findViewById(R.id.layout_popmenu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y - height < 0)
                        animHide();
                }
                // Every touch is consumed, so touches on the menu view never reach the views
                // beneath it.
                return true;
            }
        });

        // Anchored at the bottom, horizontally centered, with no offset, on the activity's decor
        // view.
        this.showAtLocation(((Activity) mContext).getWindow()
                .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Started after showAtLocation, so the animated views are already attached when the
        // animation begins.
        animShow();
        AppLog.debug("", "height-====================" + getHeight() + "   screenh=" + ScreenUtils.getScreenHeight());
    }

    /**
     * 举报
     */
    private void report() {
        // Author id "1" gets only an informational dialog, and no report request is sent.
        if(("" + mAutherId).equals("1")) {//官方作品不可举报
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.view_opera_fontdetailnew_reporttip_official)
                    .setPositiveButton(R.string.tip_dlg_ok, null)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            // Connectivity is checked before the confirmation dialog, so an offline user gets only
            // a toast.
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.tip_dlg_title)
                        .setMessage(R.string.view_opera_fontdetailnew_report_tip)
                        .setNegativeButton(R.string.str_cancel, null)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog opened here is closed in
                                // mFontOperaListener.onReportResult once ReportApi answers.
                                LoadingDialog.get(mContext).show(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);
                                ReportApi.getInstance().reportFont(mFontId,
                                        UserSession.getInstance().getUserId(), mFontOperaListener);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // Unlike report(), there is no author check here; only connectivity is tested before
        // asking for confirmation.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(this.mContext, R.string.network_bad, ToastUtil.DURATION_SHORT);
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.view_opera_fontdetailnew_deletetip)
                    .setNegativeButton(R.string.str_cancel, null)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The loading dialog opened here is closed in
                            // mFontOperaListener.onDeleteResult; a successful delete then reaches
                            // the OperaListener.
                            LoadingDialog.get(mContext).show(R.string.view_opera_fontdetailnew_deleting, true, true, null, null);
                            ReportApi.getInstance().deleteFont(mFontId,
                                    UserSession.getInstance().getUserId(), mFontOperaListener);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }

    }

    /**
     * 显示动画
     */
    private void animShow() {
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window animation style is applied only after the panel has slid in. update()
                // pushes it to the visible window, except on API level 24 (VERSION_CODES.N), where
                // update() is skipped.
                OperaDlgFontDetailNew.this.setAnimationStyle(R.style.style_popmenu);
                if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    OperaDlgFontDetailNew.this.update();
                }
                // The backdrop fades from 0.1 to full opacity after the slide finishes; fillAfter
                // keeps the final opacity.
                AlphaAnimation eAnim = new AlphaAnimation(0.1f, 1);
                eAnim.setDuration(ANIM_TIME);
                eAnim.setFillAfter(true);
                mMenuView.findViewById(R.id.view_popup_back).startAnimation(eAnim);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }
        };

        // Slides the panel from 1000 pixels below its place up to its laid-out position, slowing
        // down near the end.
        TranslateAnimation eAnim = new TranslateAnimation(Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                1000,
                Animation.ABSOLUTE,
                0);
        eAnim.setDuration(ANIM_TIME);
        eAnim.setFillAfter(true);
        eAnim.setInterpolator(new DecelerateInterpolator());
        eAnim.setAnimationListener(animListener);
        // Only the bottom panel moves; the backdrop is animated later, in the end callback.
        mLayoutBottom.startAnimation(eAnim);
    }

    /**
     * 隐藏动画
     */
    private void animHide() {
        //动画执行完后，关闭快捷面板
        setAnimationStyle(R.style.style_popmenu_null);
        // Set on animation start and cleared on end, so a second click during the slide-out does
        // not restart the animations or dismiss twice.
        if (!mIsAnimRunning) {

            Animation.AnimationListener animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimRunning = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimRunning = false;
                    // Dismissal waits for the slide-out to finish, so the panel stays visible
                    // while it moves away.
                    dismiss();
                }
            };

            // Backdrop fade-out; it has no listener and runs alongside the panel slide, with the
            // same duration.
            AlphaAnimation eAnim = new AlphaAnimation(1, 0);
            eAnim.setDuration(ANIM_TIME);
            eAnim.setFillAfter(true);
            mMenuView.findViewById(R.id.view_popup_back).startAnimation(eAnim);

            // Mirrors animShow: moves the panel from its place to 1000 pixels down. Its listener
            // drives both the running flag and the dismissal.
            TranslateAnimation eAnim2 = new TranslateAnimation(Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    1000);
            eAnim2.setDuration(ANIM_TIME);
            eAnim2.setFillAfter(true);
            eAnim2.setAnimationListener(animListener);
            // Only this animation's end callback dismisses the popup, so removing the listener
            // would leave the window open and invisible.
            mLayoutBottom.startAnimation(eAnim2);
        }
    }
}
