/*
 * Horizontal picker that turns a touch x position on the bar image into an integer between a
 * minimum and a maximum and shows it as text on a thumb moved by its left margin. show must be
 * called first: it stores the range, sizes the bar and thumb from dimensions and computes the
 * per-value step that updateBar and setProgress use. Each press and move repositions the thumb,
 * while the listener gets the value only when the gesture ends or is cancelled. setProgress places
 * the thumb directly and leaves the value the listener reports unchanged.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;

/**
 * 自定义ProgressBar（按比例更新）
 */
public class CustomProgressBarWidthNewUI extends LinearLayout {

    private Context mContext;

    private View mMainView;
    /**
     * 选择bar滑动的子View
     */
    private TextView mTextBarBtn;
    /**
     * 选择bar滑动的View
     */
    private ImageView mImgBar;
    /**
     * Progress的总长度
     */
    private int mLineWidth;
    /**
     * 进度条的起始margin
     */
    private float mStartMargin;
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

    public CustomProgressBarWidthNewUI(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomProgressBarWidthNewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 初始化View
     */
    private void init() {
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_progressbar_width_newui, null);
        // 选择bar子View
        mTextBarBtn = (TextView) mMainView.findViewById(R.id.text_customprogressbar_bar);
        // 选择bar滑动的View
        mImgBar = (ImageView) mMainView.findViewById(R.id.view_customprogressbar_bar);
        // Consumes every event so the whole gesture reaches the bar; cancel reports the value like
        // a release.
        mImgBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 更新选择区域
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 更新选择区域
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (mListener != null) {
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
     * 更新选择按钮
     *
     * @param moveX
     * @param moveY
     */
    private void updateBar(float moveX, float moveY) {

        // Subtracting the whole thumb width puts the thumb's right edge under the finger. Example:
        // track 300, thumb 30, range 1 to 10 gives a step of 30; x 120 yields margin 90 and value
        // 90 / 30 + 1 = 4.
        float margin = moveX - mBtnW;
        // 当大于最左侧时
        if (margin > 0) {
            // 当超过最右侧时
            if (margin - mLineWidth + mBtnW > 0) {
                // Pinned so the thumb ends inside the track; margin then covers at most max - min
                // steps, and truncation cannot lift the value above max.
                margin = mLineWidth - mBtnW;
            }
            // Fresh params on each call, so the centring rule is set again every time.
            RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
            mTextBarBtnLP.setMargins((int) (mStartMargin + margin), 0, 0, 0);
            mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
            mTextBarBtn.setLayoutParams(mTextBarBtnLP);
            // 计算
            mProgressBarNowSelected = (int) (margin / mItemWidth) + mMinProgress;
        } else {
            // 最左侧
            RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
            mTextBarBtnLP.setMargins((int) mStartMargin, 0, 0, 0);
            mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
            mTextBarBtn.setLayoutParams(mTextBarBtnLP);
            // At or left of the start the value is the minimum.
            mProgressBarNowSelected = mMinProgress;
        }
        mTextBarBtn.setText(mProgressBarNowSelected + "");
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

        // Applied immediately; unlike a touch, it sets only position and text, not the value the
        // listener receives.
        if (np == mMinProgress) {
            RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
            mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
            mTextBarBtnLP.setMargins((int) (mStartMargin), 0, 0, 0);
            mTextBarBtn.setLayoutParams(mTextBarBtnLP);
        } else {
            if (np == mMaxProgress) {
                RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
                mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
                mTextBarBtnLP.setMargins((int) (mStartMargin + mLineWidth - mBtnW), 0, 0, 0);
                mTextBarBtn.setLayoutParams(mTextBarBtnLP);
            } else {
                // Example: step 30, min 1, np 4 gives margin 90.
                float margin = mItemWidth * (np - mMinProgress) + mStartMargin;
                RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
                mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
                mTextBarBtnLP.setMargins((int) margin, 0, 0, 0);
                mTextBarBtn.setLayoutParams(mTextBarBtnLP);
            }
        }
        mTextBarBtn.setText(np + "");
    }

    /**
     * 显示视图
     *
     * @param btnHeight 视图高度，进度Btn的高度不超过此值
     * @param lineWidth 进度bar总宽度
     * @param min       最小值
     * @param max       最大值
     */
    public void show(int btnHeight, int lineWidth, int min, int max) {
        this.mMaxProgress = max;
        this.mMinProgress = min;
        // Bar height is the smaller of the view height and a fixed dimension; the thumb takes it
        // as its height but always uses the fixed dimension as its width.
        int barHeight = (int) getResources().getDimension(R.dimen.width_30) > btnHeight ? btnHeight
                : (int) getResources().getDimension(R.dimen.width_30);
        int padding = (int) getResources().getDimension(R.dimen.width_5);
        mBtnH = barHeight;
        mBtnW = (int) getResources().getDimension(R.dimen.width_30);

        this.mLineWidth = lineWidth;
        // max must exceed min; the thumb width is removed so the thumb stays inside the track at
        // the maximum.
        mItemWidth = (float) (this.mLineWidth - mBtnW) / (this.mMaxProgress - this.mMinProgress);
        // addView in init gave the root default layout params, so these are not null here.
        ViewGroup.LayoutParams mLP = mMainView.getLayoutParams();
        mLP.height = btnHeight;
        mLP.width = lineWidth;
        mMainView.setLayoutParams(mLP);

        ViewGroup.LayoutParams mImgBarLP = mImgBar.getLayoutParams();
        mImgBarLP.width = lineWidth;
        mImgBarLP.height = barHeight;
        mImgBar.setLayoutParams(mImgBarLP);
        // Vertical padding insets the bar image within its height.
        mImgBar.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams mTextBarBtnLP = new RelativeLayout.LayoutParams(mBtnW, mBtnH);
        mTextBarBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextBarBtnLP.setMargins((int) mStartMargin, 0, 0, 0);
        mTextBarBtn.setLayoutParams(mTextBarBtnLP);
        mTextBarBtn.setText(mMinProgress + "");
    }

    /**
     * 进度变化监听接口
     */
    public interface CustomProgressBarPickerListener {
        /**
         * Receives the value when a touch gesture ends or is cancelled.
         */
        void onCustomProgressBarPicker(int currentTimes);
    }

}
