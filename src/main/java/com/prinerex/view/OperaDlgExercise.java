/*
 * A bottom sheet in a PopupWindow that shares or saves one picture file. show() sets the content,
 * full width, focus and a transparent background. It also installs a touch handler that hides the
 * sheet on a tap above the panel, anchors the window at the bottom of the activity, and slides the
 * panel in; when the slide ends, the backdrop fades in. Every click starts the hide animation
 * first and then acts on the row. Each share row checks the network and that the file exists, then
 * calls ShareHelper.share with its own code; the qzone row shares a smaller copy, and the save row
 * passes the path to BitmapUtils.saveImage. animHide slides the panel out, fades the backdrop and
 * dismisses when the slide ends, with mIsAnimRunning keeping a second hide from starting during
 * the first.
 */
package com.prinerex.view;

import com.prinerex.view.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import app.common.AppLog;
import com.prinerex.R;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;

import java.io.File;

public class OperaDlgExercise extends PopupWindow implements View.OnClickListener {

    /**
     * Duration in milliseconds of every slide and fade in this class.
     */
    public static final int ANIM_TIME = 200;

    /**
     * Must be an Activity: show() casts it to get the window to anchor to.
     */
    private Context mContext;
    private LinearLayout mLayoutBottom;
    private LinearLayout mLayoutShareWeChat;
    private LinearLayout mLayoutShareCircle;
    private LinearLayout mLayoutShareQQFriend;
    private LinearLayout mLayoutShareQQZone;
    private LinearLayout mLayoutShareSina;
    private LinearLayout mLayoutOperaSave;
    private TextView mTextCancel;
    private View mMenuView;
    /**
     * Never checked for null here. In the share branches a null path makes new File throw inside
     * the try block, so the storage toast is shown.
     */
    private String mPicPath;

    /**
     * Set in onAnimationStart and cleared in onAnimationEnd just before dismiss(), not when
     * animHide is called.
     */
    private boolean mIsAnimRunning;

    /**
     * Builds the views but does not display anything; call show() afterwards.
     */
    public OperaDlgExercise(Context context, String picPath) {
        super(context);
        mContext = context;
        mPicPath = picPath;
        initViews();
    }

    /**
     * Inflated with no parent. The same inflated tree is reused by show() as the window content.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu_share, null);
        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        mTextCancel = (TextView) mMenuView.findViewById(R.id.text_menu_share_cancel);
        mLayoutShareWeChat = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_wechat);
        mLayoutShareCircle = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_circle);
        mLayoutShareQQFriend = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqfriend);
        mLayoutShareQQZone = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_qqzone);
        mLayoutShareSina = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_share_sina);
        mLayoutOperaSave = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenus_opera_save);

        // In this sheet the save row is forced on and the distance, report and delete rows are
        // removed, leaving five share rows, save and cancel.
        mLayoutOperaSave.setVisibility(View.VISIBLE);
        mMenuView.findViewById(R.id.layout_popmenus_opera_distence).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.layout_popmenus_opera_report).setVisibility(View.GONE);
        mMenuView.findViewById(R.id.layout_popmenus_opera_delete).setVisibility(View.GONE);


        mTextCancel.setOnClickListener(this);
        mLayoutShareWeChat.setOnClickListener(this);
        mLayoutShareCircle.setOnClickListener(this);
        mLayoutShareQQFriend.setOnClickListener(this);
        mLayoutShareQQZone.setOnClickListener(this);
        mLayoutShareSina.setOnClickListener(this);
        mLayoutOperaSave.setOnClickListener(this);
        // A finger lifted on the backdrop starts the hide. Returning false leaves the event to the
        // view's own handling.
        mMenuView.findViewById(R.id.view_popup_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animHide();
                }
                return false;
            }
        });
    }

    /**
     * animHide runs for every id before the switch, so the sheet closes even when a share stops
     * later on the network or file check, and the toast appears as it closes. The cancel text has
     * no case and only hides the sheet.
     */
    @Override
    public void onClick(View v) {
        animHide();
        switch (v.getId()) {
            case R.id.layout_popmenus_share_wechat:
                // With no network, only a toast is shown and nothing is shared or written.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.DEFAULT_STYLE);
                    return;
                }

                try {
                    AppLog.d("", "mPicPath=" + mPicPath);
                    // A missing file gives the cannot-share toast. Any exception from the path,
                    // the helper or share() gives the storage toast instead.
                    if (!(new File(mPicPath).exists())) {
                        ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare, ToastUtil.DEFAULT_STYLE);
                        return;
                    }

                    ShareHelper helper = new ShareHelper(mContext, mPicPath, true);
                    // Apart from the extra copy step in the qzone branch, the share branches
                    // differ only in the integer passed to share().
                    helper.share(3);
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare_storage, ToastUtil.DEFAULT_STYLE);
                    e.printStackTrace();
                }
                break;
            case R.id.layout_popmenus_share_circle:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.DEFAULT_STYLE);
                    return;
                }
                try {
                    AppLog.d("", "mPicPath=" + mPicPath);
                    if (!(new File(mPicPath).exists())) {
                        ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare, ToastUtil.DEFAULT_STYLE);
                        return;
                    }
                    ShareHelper helper = new ShareHelper(mContext, mPicPath, true);
                    helper.share(4);
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare_storage, ToastUtil.DEFAULT_STYLE);
                    e.printStackTrace();
                }
                break;
            case R.id.layout_popmenus_share_qqfriend:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.DEFAULT_STYLE);
                    return;
                }
                try {
                    AppLog.d("", "mPicPath=" + mPicPath);
                    if (!(new File(mPicPath).exists())) {
                        ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare, ToastUtil.DEFAULT_STYLE);
                        return;
                    }
                    ShareHelper helper = new ShareHelper(mContext, mPicPath, true);
                    helper.share(2);
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare_storage, ToastUtil.DEFAULT_STYLE);
                    e.printStackTrace();
                }
                break;
            case R.id.layout_popmenus_share_qqzone:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.DEFAULT_STYLE);
                    return;
                }
                try {
                    AppLog.d("", "mPicPath=" + mPicPath);
                    if (!(new File(mPicPath).exists())) {
                        ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare, ToastUtil.DEFAULT_STYLE);
                        return;
                    }
                    // The picture is reloaded with 320, 320 limits and written at quality 60 to a
                    // copy beside it, which is shared; the original file stays as it is.
                    String sharePath = new File(new File(mPicPath).getParentFile(), "qzone_" + new File(mPicPath).getName()).getPath();
                    Bitmap bitmap = BitmapUtils.loadBitmap(mPicPath, 320, 320);
                    BitmapUtils.compressToFile(bitmap, sharePath, 60);
                    // The bitmap is freed as soon as the copy is written, because only the file is
                    // handed to ShareHelper.
                    bitmap.recycle();

                    ShareHelper helper = new ShareHelper(mContext, sharePath, true);
                    helper.share(1);
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare_storage, ToastUtil.DEFAULT_STYLE);
                    e.printStackTrace();
                }
                break;
            case R.id.layout_popmenus_share_sina:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.DEFAULT_STYLE);
                    return;
                }
                try {
                    AppLog.d("", "mPicPath=" + mPicPath);
                    if (!(new File(mPicPath).exists())) {
                        ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare, ToastUtil.DEFAULT_STYLE);
                        return;
                    }

                    ShareHelper helper = new ShareHelper(mContext, mPicPath, true);
                    helper.share(0);
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.view_opera_dlgexercise_cannotshare_storage, ToastUtil.DEFAULT_STYLE);
                    e.printStackTrace();
                }
                break;
            // Saving needs neither a network nor an existence check, and a failure only prints the
            // stack trace, with no toast.
            case R.id.layout_popmenus_opera_save:
                try {
                    BitmapUtils.saveImage(mPicPath, TimeUtil.getTimestamp());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The content and size must be set before showAtLocation, because they define the window that
     * is shown. ColorDrawable(0) is a fully transparent background.
     */
    public void show() {
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        // 添加取消顶部触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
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

        // A context that is not an Activity throws ClassCastException here, after the window
        // settings above are already applied.
        Activity act = (Activity) mContext;
        // Anchored to the activity's decor view, bottom-centered, with no offset.
        showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Runs after showAtLocation, so the panel's animation starts once the window is showing.
        animShow();
    }

    /**
     * Slides the panel up into place. Only when that slide ends does it switch the window to the
     * popmenu animation style and fade in the backdrop.
     */
    private void animShow() {

        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // update() applies the new animation style to the window already showing. It is
                // skipped only when the device runs API level N.
                setAnimationStyle(R.style.style_popmenu);
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    update();
                }
                // The backdrop fades from 0.1 to full opacity and, with fill-after, stays opaque.
                AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
                anim.setDuration(ANIM_TIME);
                anim.setFillAfter(true);

                mMenuView.findViewById(R.id.view_popup_back).startAnimation(anim);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }
        };


        // The arguments are fromX, toX, fromY and toY in pixels, so the panel starts 1000 px below
        // its final place and decelerates up to it.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 1000, 0);
        anim.setDuration(ANIM_TIME);
        // Fill-after keeps the panel at its end position once the animation is over.
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(listener);
        mLayoutBottom.startAnimation(anim);
    }

    /**
     * The hide has two parts: the backdrop fades from 1 to 0, and the panel slides 1000 px down.
     * Only the slide carries the listener, so dismiss() follows the slide's end. The null
     * animation style is set on every call, even when a hide is already running.
     */
    private void animHide() {
        setAnimationStyle(R.style.style_popmenu_null);
        if (!mIsAnimRunning) {
            Animation.AnimationListener listener = new Animation.AnimationListener() {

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

                    dismiss();
                }
            };

            // Fill-after keeps the backdrop transparent until the window is dismissed.
            AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
            aa.setDuration(ANIM_TIME);
            aa.setFillAfter(true);
            mMenuView.findViewById(R.id.view_popup_back).startAnimation(aa);

            // Moves the panel from its place to 1000 px below, the reverse of the slide in
            // animShow.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 1000);
            anim.setDuration(ANIM_TIME);
            anim.setFillAfter(true);
            anim.setAnimationListener(listener);

            // The listener is attached to this slide, so onAnimationStart and onAnimationEnd, and
            // with them dismiss(), follow the panel's animation.
            mLayoutBottom.startAnimation(anim);

        }
    }

}
