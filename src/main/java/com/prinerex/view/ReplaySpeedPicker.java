/*
 * A touch strip that lets the user drag across six replay speeds and reports the one under the
 * finger on release. show() must run first: it sizes the strip to the screen width, fills the
 * thresholds that updateBar compares touch x against, and then marks the current speed. While a
 * finger is down, each move picks a speed index, stores its value in mCurrentSpeed, and moves the
 * bar image and the speed word to it. Lifting or cancelling passes mCurrentSpeed to the listener.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.AppUtils;

public class ReplaySpeedPicker extends LinearLayout {
    private Context mContext;
    private View mMainView;
    private ImageView mImgBar;
    private TextView mTvSpeed;
    private int mLineW, mItemW, mBarW;

    /**
     * Speeds in left-to-right order; index k is the kth position on the line, and speedWords must
     * stay in the same order.
     */
    private final static int[] speeds = new int[]{30, 20, 16, 15, 8, 4};
    /** Each speed's word, as the work detail's speed button says it. */
    private final static int[] speedWords = new int[]{R.string.button_word_speed_half, R.string.button_word_speed_one, R.string.button_word_speed_onehalf, R.string.button_word_speed_two, R.string.button_word_speed_four, R.string.button_word_speed_eight};
    /**
     * Five x thresholds between the six positions, filled by show(). The array is static, so every
     * picker shares the last values computed; before show() they are all 0 and any touch picks the
     * last speed.
     */
    private static int[] speedsLine = new int[5];
    private int mCurrentSpeed;
    private ReplaySpeedPickerListener mListener;

    public interface ReplaySpeedPickerListener {
        void onSpeedSelected(int speed);
    }

    public void setPickerListener(ReplaySpeedPickerListener mListener) {
        this.mListener = mListener;
    }

    public ReplaySpeedPicker(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ReplaySpeedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_replayspeed_picker, null);
        mImgBar = (ImageView) mMainView.findViewById(R.id.img_picker_bar);
        mTvSpeed = (TextView) mMainView.findViewById(R.id.tv_picker_speed);
        View layoutPicker = mMainView.findViewById(R.id.layout_speedpicker);
        layoutPicker.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mImgBar.setVisibility(VISIBLE);
                        updateBar((int) event.getX(), (int) event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateBar((int) event.getX(), (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mListener != null) mListener.onSpeedSelected(mCurrentSpeed);
                        break;
                    default:
                        break;
                }
                // Consuming every event, DOWN included, is what makes the strip receive the MOVE
                // and UP events that follow.
                return true;
            }
        });


        addView(mMainView);
    }

    private void updateBar(int eventX, int eventY) {
        boolean finded = false;
        // Scans the thresholds from the right, and the first one x reaches gives index i, so x at
        // or past speedsLine[i-1] picks speed i and x left of the first threshold picks index 0.
        // With thresholds 140, 340, 540, 740, 940, x=600 first passes 540 at i=3 and picks 15.
        for (int i = speedsLine.length; i > 0; i--) {
            if (eventX >= speedsLine[i - 1]) {
                setCurrentAnchorPosition(i);
                finded = true;
                break;
            }
        }
        if (!finded) setCurrentAnchorPosition(0);
    }

    private void setCurrentAnchorPosition(int index) {
        mCurrentSpeed = speeds[index];
        mTvSpeed.setText(speedWords[index]); // the picked speed's word, over the square
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgBar.getLayoutParams();
        // The bar slides one item width per index from a width_10 start.
        params.setMargins((int) QsHelper.getDimension(R.dimen.width_10) + index * mItemW, 0, 0, 0);
        mImgBar.setLayoutParams(params);
    }

    public void setShowSpeed(int speed) {
        boolean finded = false;
        for (int i = 0; i < speeds.length; i++) {
            if (speeds[i] - speed == 0) {
                finded = true;
                break;
            }
        }
        // A speed not in the table is shown as the second entry, 20.
        if (!finded) speed = speeds[1];
        for (int i = 0; i < speeds.length; i++) {
            if (speeds[i] - speed == 0) {
                setCurrentAnchorPosition(i);
                break;
            }
        }
    }

    public void show(int left, int top, int current) {
        RelativeLayout layoutPicker = (RelativeLayout) mMainView.findViewById(R.id.layout_speedpicker);
        // The strip spans the screen width and takes top as its height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.getScreenWidth(), top);
        layoutPicker.setLayoutParams(params);

        mLineW = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) * 2;
        mItemW = mLineW / 5;
        mBarW = (int) QsHelper.getDimension(R.dimen.width_20);
        // Each speed's word stands centred under its anchor, as wide as the stretch whose touch picks it.
        RelativeLayout.LayoutParams wordsParams = (RelativeLayout.LayoutParams) mMainView.findViewById(R.id.layout_picker_speeds).getLayoutParams();
        wordsParams.leftMargin = wordsParams.rightMargin = mBarW - mItemW / 2;
        // Positions lie every mItemW along a line that starts width_20 in from the left, and each
        // threshold sits halfway between two neighbouring positions. With a 1080-pixel screen and
        // a width_20 of 40 pixels, mLineW is 1000, mItemW is 200 and the thresholds are 140, 340,
        // 540, 740 and 940.
        speedsLine[0] = (int) QsHelper.getDimension(R.dimen.width_20) + mItemW / 2;
        speedsLine[1] = (int) QsHelper.getDimension(R.dimen.width_20) + mItemW / 2 + mItemW;
        speedsLine[2] = (int) QsHelper.getDimension(R.dimen.width_20) + mItemW / 2 + mItemW + mItemW;
        speedsLine[3] = (int) QsHelper.getDimension(R.dimen.width_20) + mItemW / 2 + mItemW + mItemW + mItemW;
        speedsLine[4] = (int) QsHelper.getDimension(R.dimen.width_20) + mItemW / 2 + mItemW + mItemW + mItemW + mItemW;

        setShowSpeed(current);
    }
}
