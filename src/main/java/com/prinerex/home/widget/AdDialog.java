/*
 * Shows a centered, full-width ad picture dialog that cannot be closed with its close controls
 * until a three-second countdown ends. setAdInfo must be called before the dialog is shown, so
 * that initData has the picture URL to load and a picture tap has a link to parse. Each onResume
 * restarts the countdown, which runs on the countdown text view. When the count reaches zero the
 * text hides and the close icon appears, and only after that do close taps dismiss. Tapping the
 * picture dismits at any time, uploads a click event and passes the jump link to DeepLinkUtils.
 */
package com.prinerex.home.widget;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.util.DeepLinkUtils;
import app.home.widget.listener.AdDialogClickListener;

public class AdDialog extends QsDialogFragment {
    @Bind(R.id.tv_close_time) public TextView   tv_close_time;
    @Bind(R.id.img_pic) public ImageView        img_pic;
    @Bind(R.id.img_close) public ImageView      img_close;

    /**
     * Seconds left on the close countdown. It is reset to 3 on every resume, and close taps
     * dismiss only once it is at or below zero.
     */
    private int    mTimeCount = 3;
    private String mJumpUrl;
    private String mPicUrl;
    /**
     * The countdown step that is currently posted on tv_close_time. It is kept so that a later
     * resume can remove it before posting a new one.
     */
    private Runnable mTick;


    @Override public int layoutId() {
        return R.layout.dialog_index_ad;
    }

    @Override public void initData() {
        // Depends on mPicUrl having been set by setAdInfo before the dialog's views are created.
        QsHelper.getImageHelper().load(mPicUrl).into(img_pic);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        L.i(initTag(), "onDestroy.....");
    }

    @Override public void onResume() {
        super.onResume();
        mTimeCount = 3;
        tv_close_time.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        tv_close_time.setText(mTimeCount + "s");
        // Cancels a tick left pending from an earlier resume. Without this, two chains would both
        // decrement mTimeCount and the count would fall twice per second.
        if (mTick != null) {
            tv_close_time.removeCallbacks(mTick);
        }
        mTick = new Runnable() {
            @Override
            public void run() {
                if (tv_close_time != null) {
                    // Trace: the text shows "3s" on resume, then "2s" after 1 s, "1s" after 2 s
                    // and "0s" after 3 s. At that point the text hides, the close icon shows and
                    // nothing more is posted.
                    mTimeCount--;
                    tv_close_time.setText(mTimeCount + "s");
                    if (mTimeCount <= 0) {
                        tv_close_time.setVisibility(View.GONE);
                        img_close.setVisibility(View.VISIBLE);
                    } else {
                        tv_close_time.postDelayed(this, 1000);
                    }
                }
            }
        };
        tv_close_time.postDelayed(mTick, 1000);
    }

    @Override
    @OnClick({R.id.img_pic, R.id.lv_close, R.id.tv_close_time, R.id.img_close}) public void onViewClick(View v) {
        L.i(initTag(), "onViewClick-----");
        switch (v.getId()) {
            case R.id.img_pic:
                // A picture tap dismisses at once, whatever the countdown state.
                dismissAllowingStateLoss();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.开屏广告点击);
                // A null or unparsable link makes parsing throw. The catch only prints the error,
                // and the dialog has already been dismissed.
                try {
                    DeepLinkUtils.parseUri(Uri.parse(mJumpUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lv_close:
            case R.id.img_close:
            case R.id.tv_close_time:
                L.i(initTag(), "onViewClick-----lv_close");
                // Close taps during the countdown are ignored.
                if (mTimeCount <= 0) {
                    dismissAllowingStateLoss();
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.开屏广告关闭);
                }
                break;
        }
    }

    public void setAdInfo(String jumpUrl, String picUrl) {
        mJumpUrl = jumpUrl;
        mPicUrl = picUrl;
        // Stops back presses and outside taps from dismissing, so the dialog can only be left
        // through the picture or the close controls after the countdown.
        setCancelable(false);
    }

    @Override public void setAttribute(WindowManager.LayoutParams window) {
        window.gravity = Gravity.CENTER;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * After the base class binding, looks up the three views directly and overwrites a field only
     * when its view is found. It then attaches one AdDialogClickListener to all four clickable
     * views, including lv_close, which has no field.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;

        View tv_close_time = view.findViewById(R.id.tv_close_time);
        if (tv_close_time != null) {
            this.tv_close_time = (TextView) tv_close_time;
        }
        View img_pic = view.findViewById(R.id.img_pic);
        if (img_pic != null) {
            this.img_pic = (ImageView) img_pic;
        }
        View img_close = view.findViewById(R.id.img_close);
        if (img_close != null) {
            this.img_close = (ImageView) img_close;
        }
        AdDialogClickListener clickListener = new AdDialogClickListener(this);

        View lv_close = view.findViewById(R.id.lv_close);
        if (lv_close != null) {
            lv_close.setOnClickListener(clickListener);
        }
        if (img_close != null) {
            img_close.setOnClickListener(clickListener);
        }
        if (tv_close_time != null) {
            tv_close_time.setOnClickListener(clickListener);
        }
        if (img_pic != null) {
            img_pic.setOnClickListener(clickListener);
        }
    }
}
