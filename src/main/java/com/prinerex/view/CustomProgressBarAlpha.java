/*
 * Wraps a SeekBar whose raw progress runs from 0 to max minus min, adding mMin on every read and
 * callback and subtracting it on every write, so callers only see values in min..max. show sets
 * that offset and range, so until it runs the offset is 0.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A slider from min to max (the preview grid's zoom): the listener hears each value the user
 * picks.
 */
public class CustomProgressBarAlpha extends LinearLayout {
    private final SeekBar                   mSeekBar;
    private int                             mMin;
    private CustomProgressBarPickerListener mListener;

    public CustomProgressBarAlpha(Context context) {
        this(context, null);
    }

    public CustomProgressBarAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        addView(mSeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so setProgress calls from code do not echo back to
                // the listener; with min 10, a raw value of 5 reports 15.
                if (fromUser && mListener != null) mListener.onCustomProgressBarPicker(progress + mMin);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Sets the slider's width in pixels and its range. */
    public void show(int width, int min, int max) {
        mMin = min;
        // A max below min clamps the range to 0, leaving a slider with one value.
        mSeekBar.setMax(Math.max(0, max - min));
        ViewGroup.LayoutParams lp = mSeekBar.getLayoutParams();
        // Relies on the layout params that addView in the constructor gave the SeekBar.
        lp.width = width;
        mSeekBar.setLayoutParams(lp);
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress - mMin);
    }

    public int getProgress() {
        return mSeekBar.getProgress() + mMin;
    }

    public void setOnProgressChangedListener(CustomProgressBarPickerListener listener) {
        mListener = listener;
    }

    /**
     * 进度变化监听接口
     */
    public interface CustomProgressBarPickerListener {
        void onCustomProgressBarPicker(int currentTimes);
    }
}
