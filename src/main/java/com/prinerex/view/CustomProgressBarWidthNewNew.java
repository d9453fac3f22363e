/*
 * Builds a horizontal slider that maps a finger's x position to an integer between a minimum and a
 * maximum, drawn as a track wedge with a fill wedge cropped to the thumb position. show must run
 * first: it stores the range, the track width and the per-value step that updateBar and
 * setProgress read, sizes the touch area and the label, and paints both wedge bitmaps. Touches on
 * the main area go through updateBar, which moves the thumb and the value label by left margin,
 * recomputes the value and re-crops the fill. The label fades in on press and out on release, and
 * on release or cancel the listener receives the last computed value.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;

/**
 * 自定义ProgressBar（按比例更新）
 */
public class CustomProgressBarWidthNewNew extends LinearLayout {

    private Context mContext;

    /**
     * Root inflated from the layout; init adds it to this view.
     */
    private View mMainView;
    /**
     * Touch target; show sets its width to the track width, so touch x is measured from the
     * track's left edge.
     */
    private View mMain;
    /**
     * Thumb moved horizontally by its left margin; show gives it RelativeLayout params, which
     * updateBar casts back.
     */
    private View mSeekBar;
    /**
     * 显示当前进度的TextView
     */
    private TextView mTextShow;
    /**
     * 触摸区域
     */
    private View mViewTouchArea;
    /**
     * 显示选择进度
     */
    private ImageView mImgBar;
    /**
     * Progress的总长度
     */
    private int mLineWidth;
    /**
     * 进度条按钮宽度
     */
    private int mBtnW;
    /**
     * 进度条按钮高度
     */
    private int mBtnH;
    /**
     * 进度条的最小边界值
     */
    private int mMinProgress;
    /**
     * 进度条的最大边界值
     */
    private int mMaxProgress;
    /**
     * 进度条每个item的宽度
     */
    private float mItemWidth;
    /**
     * 当前进度值
     */
    private int mProgressBarNowSelected;
    /**
     * 进度监听
     */
    private CustomProgressBarPickerListener mListener;

    /**
     * Latest fade direction requested; both end callbacks read it, so a fade that finishes after a
     * newer request still leaves the label in the newer state.
     */
    private boolean tipShow;

    public CustomProgressBarWidthNewNew(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomProgressBarWidthNewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Full-width fill wedge painted in show; showSeeked crops its left part, so it must exist
     * before any touch or setProgress runs.
     */
    private Bitmap bitmapFront;

    /**
     * Fades the value label over 150 ms. The final visibility comes from tipShow at animation end,
     * not from the branch that started it, so a quick press and release end in the state of the
     * last call.
     */
    private void animShowHideTip(boolean show) {
        tipShow = show;
        if (tipShow) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(150);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTextShow.setVisibility(tipShow ? VISIBLE : GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // A GONE view draws nothing, so the label is made visible before fading in; the
            // fade-out branch leaves it visible until its end callback sets GONE.
            mTextShow.setVisibility(VISIBLE);
            mTextShow.startAnimation(alphaAnimation);

        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(150);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTextShow.setVisibility(tipShow ? VISIBLE : GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTextShow.startAnimation(alphaAnimation);

        }
    }

    /**
     * 初始化View
     */
    private void init() {
        // Inflated with no parent, so the XML root's layout params are not applied; show sets the
        // sizes itself.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_progressbar_width_new_new, null);
        // 选择装饰View
        mSeekBar = mMainView.findViewById(R.id.text_customprogressbar_bar);
        // 选择bar滑动的View
        mImgBar = (ImageView) mMainView.findViewById(R.id.view_customprogressbar_bar);
        mViewTouchArea = mMainView.findViewById(R.id.vg_touch_area);

        mTextShow = mMainView.findViewById(R.id.tv_show);
        mMain = mMainView.findViewById(R.id.vg_main);
        mMain.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for every event keeps the gesture on this view so MOVE, UP and
                // CANCEL arrive; cancel is handled like a release and still reports the value.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 更新选择区域
                        updateBar(event.getX(), event.getY());
                        animShowHideTip(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 更新选择区域
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        animShowHideTip(false);
                        if (mListener != null) {
                            // The value is reported only when the gesture ends, not on each move.
                            mListener.onCustomProgressBarPicker(mProgressBarNowSelected);
                        }
                        break;
                }
                return true;
            }

        });

        addView(mMainView);
    }

    /**
     * 显示透显区域
     */
    private void showSeeked(int widthSeeked) {
        // createBitmap rejects a width of zero or less, so the crop is at least one pixel; a touch
        // at the left edge passes 0 and shows a one-pixel sliver.
        if (widthSeeked <= 0) {
            widthSeeked = 1;
        } else {
            // The right-end clamp in updateBar can push the width past the bitmap, so it is capped
            // there; at the maximum value the fill is drawn in full even if the computed width is
            // shorter.
            if (widthSeeked > bitmapFront.getWidth() || mProgressBarNowSelected == mMaxProgress) {
                widthSeeked = bitmapFront.getWidth();
            }
        }
        // Each call allocates a new bitmap from the left widthSeeked columns of the fill.
        Bitmap bitmap = Bitmap.createBitmap(bitmapFront, 0, 0, widthSeeked, bitmapFront.getHeight());
        mImgBar.setImageBitmap(bitmap);
    }

    /**
     * 更新选择按钮
     *
     * @param moveX
     * @param moveY
     */
    private void updateBar(float moveX, float moveY) {

        // Subtracting half the thumb width centres the thumb under the finger. Example with a 300
        // px track, 20 px thumb and range 0 to 10: the step is 28, a touch at x 150 gives margin
        // 140 and value 140 / 28 + 0 = 5.
        float margin = moveX - mBtnW / 2.0F;
        // Both params are changed in place and set again below so a new layout pass is requested.
        RelativeLayout.LayoutParams seekLayoutParams = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
        RelativeLayout.LayoutParams seekShowLayoutParams = (RelativeLayout.LayoutParams) mTextShow.getLayoutParams();
        int widthSeeked = 0;
        // 当大于最左侧时
        if (margin > 0) {
            // 当超过最右侧时
            if (mBtnW + margin - mLineWidth > 0) {
                // Past the right end the thumb is pinned at the track end plus a small dimension;
                // that extra can make margin / step exceed the range, which the clamp below
                // corrects.
                margin = mLineWidth - mBtnW + getResources().getDimension(R.dimen.width_2);
            }
            seekLayoutParams.setMargins((int) margin, 0, 0, 0);
            seekShowLayoutParams.setMargins((int) margin, 0, 0, 0);
            // 计算
            mProgressBarNowSelected = (int) (margin / mItemWidth) + mMinProgress;
            // The fill runs a fixed dimension past the thumb's left edge so it reaches under the
            // thumb.
            widthSeeked = (int) margin + (int) getResources().getDimension(R.dimen.width_8);
        } else {
            // 最左侧
            seekLayoutParams.setMargins(0, 0, 0, 0);
            seekShowLayoutParams.setMargins(0, 0, 0, 0);
            // At or left of the start widthSeeked stays 0, which showSeeked widens to one pixel.
            mProgressBarNowSelected = mMinProgress;
        }
        // 限制在最小值和最大值之间
        if (mProgressBarNowSelected > mMaxProgress) {
            mProgressBarNowSelected = mMaxProgress;
        } else if (mProgressBarNowSelected < mMinProgress) {
            mProgressBarNowSelected = mMinProgress;
        }
        // 重新设置按钮样式
        mSeekBar.setLayoutParams(seekLayoutParams);
        mTextShow.setLayoutParams(seekShowLayoutParams);
        mTextShow.setText(String.valueOf(mProgressBarNowSelected));
        showSeeked(widthSeeked);
    }

    /**
     * 设置进度监听
     *
     * @param listener
     */
    public void setOnProgressChangedListener(CustomProgressBarPickerListener listener) {
        mListener = listener;
    }

    /**
     * 设置默认值
     *
     * @param np
     */
    public void setProgress(int np) {
        // Below min gives min, above max gives max.
        np = np >= mMinProgress ? np > mMaxProgress ? mMaxProgress : np : mMinProgress;
        final int target = np;
        // Runs 50 ms later on the UI thread and reads the step and sizes show stored. It sets the
        // thumb, label text and fill but not mProgressBarNowSelected, so the listener still
        // reports the last touched value, and the label keeps its position.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // New params replace the thumb's, so the vertical centring rule is added again
                // below.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
                int maxSeeked = 0;
                if (target == mMinProgress) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    maxSeeked = 0;
                } else {
                    if (target == mMaxProgress) {
                        // At the maximum the thumb sits flush with the track's right end and the
                        // fill spans the whole width.
                        layoutParams.setMargins(mLineWidth - mBtnW, 0, 0, 0);
                        maxSeeked = mLineWidth;
                    } else {
                        // Example: step 28, min 0, target 5 gives margin 140 and a fill of 140
                        // plus the fixed overlap.
                        int margin = (int) (mItemWidth * (target - mMinProgress));
                        layoutParams.setMargins(margin, 0, 0, 0);
                        maxSeeked = margin + (int) getResources().getDimension(R.dimen.width_8);
                    }

                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mSeekBar.setLayoutParams(layoutParams);
                mTextShow.setText(String.valueOf(target));
                showSeeked(maxSeeked);
            }
        }, 50);
    }

    /**
     * 显示视图
     *
     * @param btnSize   进度Btn的最大尺寸
     * @param lineWidth 进度bar总宽度
     * @param min       最小值
     * @param max       最大值
     */
    public void show(int btnSize, int lineWidth, int min, int max) {
        this.mMaxProgress = max;
        this.mMinProgress = min;
        // The thumb is square, sized to the smaller of btnSize and a fixed dimension.
        mBtnW = mBtnH = Math.min((int) getResources().getDimension(R.dimen.width_32), btnSize);

        this.mLineWidth = lineWidth;
        // Pixels per value step; the thumb width is removed so the thumb stays inside the track at
        // the maximum. max must exceed min: equal values divide by zero in float arithmetic and
        // give an infinite or NaN step rather than an exception.
        mItemWidth = (float) (this.mLineWidth - mBtnW) / (this.mMaxProgress - this.mMinProgress);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLineWidth, LayoutParams.MATCH_PARENT);
        mMain.setLayoutParams(params);

        // 新样式
        final int barHeight = (int) getResources().getDimension(R.dimen.width_11);
        // createBitmap needs a positive track width. bitmapFront is a separate mutable copy so the
        // two wedges can be painted in different colours.
        Bitmap bitmap = Bitmap.createBitmap(mLineWidth, barHeight, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        bitmapFront = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffd8d8d8);
        final Path path = new Path();
        // Wedge outline: the left edge covers the middle third of the height and the right edge
        // the full height, so the bar widens to the right.
        path.moveTo(0, barHeight / 3f);
        path.lineTo(mLineWidth, 0);
        path.lineTo(mLineWidth, barHeight);
        path.lineTo(0, barHeight * 2f / 3f);

        path.close();
        canvas.drawPath(path, paint);
        canvas.save();

        // The track wedge is the ImageView's background and the cropped fill its image, so the
        // fill covers the track from the left.
        mImgBar.setBackground(new BitmapDrawable(bitmap));

        Canvas canvasFront = new Canvas(bitmapFront);
        paint.setColor(0xffdc4335);
        final Path pathFront = new Path();
        pathFront.moveTo(0, barHeight / 3f);
        pathFront.lineTo(mLineWidth, 0);
        pathFront.lineTo(mLineWidth, barHeight);
        pathFront.lineTo(0, barHeight * 2f / 3f);
        pathFront.close();
        canvasFront.drawPath(pathFront, paint);
        canvasFront.save();

        // Thumb starts at the left edge, matching the label text set to min.
        RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
        mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextBarBtnLP.setMargins(0, 0, 0, 0);
        mSeekBar.setLayoutParams(mTextBarBtnLP);

        // Label size comes from fixed dimensions, independent of the thumb size.
        RelativeLayout.LayoutParams seekShowLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_32), (int) getResources().getDimension(R.dimen.width_38));
        seekShowLayoutParams.setMargins(0, 0, 0, 0);
        mTextShow.setLayoutParams(seekShowLayoutParams);
        mTextShow.setText(String.valueOf(mMinProgress));
    }

    /**
     * 进度变化监听接口
     */
    public interface CustomProgressBarPickerListener {
        /**
         * Receives the selected value when a touch gesture ends or is cancelled.
         */
        void onCustomProgressBarPicker(int currentTimes);
    }

}
