/*
 * SeekBar that maps progress onto brush sizes starting at 1 and opens at the default brush size;
 * each progress change reports progress + 1 to any listener.
 */
package com.prinerex.bookcreator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.prinerex.common.handwrite.views.HandWriteView;

/**
 * 笔画粗细: a bar from 1 to twice the default brush size, starting at the default.
 */
public class SizeChooseView extends SeekBar {
    public interface OnSizeChangedListener {
        void onChanged(int size);
    }

    private OnSizeChangedListener mListener;

    public SizeChooseView(Context context) {
        this(context, null);
    }

    public SizeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Max is twice the default minus one, so if the default were 10 the bar would run 0 to 19
        // and report sizes 1 to 20.
        setMax(HandWriteView.BRUSH_SIZE_DEFAULT * 2 - 1);
        setProgress(HandWriteView.BRUSH_SIZE_DEFAULT - 1);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes too, since fromUser is ignored; the +1 means a
                // size of 0 is never reported.
                if (mListener != null) mListener.onChanged(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }
}
