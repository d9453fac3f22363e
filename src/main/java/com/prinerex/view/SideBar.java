/*
 * Turns a touch on a vertical strip into one entry of a letter list and draws that list. `onDraw`
 * splits the height into equal rows and fits the text to the narrowest limit. `onTouchEvent` maps
 * the finger's y position onto the same rows. The chosen row index `mChoose` is shared by both:
 * touch sets it and redraws, and drawing highlights it. The letters, the text view and the
 * listener are all optional and can be set in any order, since each use checks for null or empty.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The quick index down the right edge of a list: one letter per row (A to Z unless given others).
 * Touching or dragging over a letter shows it in the given text view and tells the listener;
 * lifting the finger hides the text view again.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Default labels. `setB` and `setLetters` replace the whole array; the row count, and so the
     * row height, follows its length.
     */
    private String[] mLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the row under the finger, or -1 while nothing is touched; only that row is drawn in
     * the highlight colour.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setB(String[] letters) {
        mLetters = letters;
    }

    public void setLetters(String[] letters) {
        setB(letters);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no letters there are no rows, and the height division below would have nothing to
        // split.
        if (mLetters.length == 0) {
            return;
        }
        // Every row gets the same height, e.g. a 520 px bar with 26 letters gives 20 px rows.
        float rowHeight = (float) getHeight() / mLetters.length;
        // Text starts at 80% of the smaller of row height and bar width, e.g. 16 px for 20 px rows
        // on a 40 px wide bar.
        mPaint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        float widest = 0;
        for (String letter : mLetters) {
            widest = Math.max(widest, mPaint.measureText(letter));
        }
        if (widest > getWidth()) {
            // the widest label (762 in the personal font lists) sets the size of all, so each fits the bar
            mPaint.setTextSize(mPaint.getTextSize() * getWidth() / widest);
        }
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0xD0, 0x40, 0x30) : Color.DKGRAY);
            float x = (getWidth() - mPaint.measureText(mLetters[i])) / 2;
            // Each label is centred across the width, with its baseline a fifth of a row above the
            // row's bottom edge.
            canvas.drawText(mLetters[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting or cancelling clears the choice and hides the text view, whatever the finger's
        // last position was.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Guards the division below; while the view has no height yet, touches are taken but
        // ignored.
        if (mLetters.length == 0 || getHeight() == 0) {
            return true;
        }
        // Same rows as in drawing, e.g. y = 130 on a 520 px bar with 26 letters gives 6.5,
        // truncated to 6, which is "G".
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        // The text view and listener hear a letter only when the row changes, so dragging within
        // one row fires once. A finger below the bar gives an index past the end and is skipped.
        if (index != mChoose && index >= 0 && index < mLetters.length) {
            mChoose = index;
            if (mTextDialog != null) {
                mTextDialog.setText(mLetters[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters[index]);
            }
            invalidate();
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }
}
