/*
 * Reveals its text one character at a time, like a typewriter. setText installs the whole text
 * under a transparent ForegroundColorSpan, and TypewriterRunnable then shrinks that span from the
 * left on each posted step until all of the text shows.
 */
package com.prinerex.common.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SequentDisplayTextView extends AppCompatTextView {
    private ForegroundColorSpan colorSpan;
    private TypewriterRunnable  runnable;


    public SequentDisplayTextView(Context context) {
        super(context);
    }

    public SequentDisplayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SequentDisplayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {//clear old
        super.setText(null, type);
        if (text != null && text.length() > 0) {
            if (colorSpan == null) colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            if (runnable == null) runnable = new TypewriterRunnable();

            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, BufferType.NORMAL);
            // One runnable and one span are reused per view, so a new setText restarts the
            // animation with the new text.
            runnable.start(text, spannableString);
        } else {
            super.setText(text, type);
        }
    }

    public class TypewriterRunnable implements Runnable {
        public CharSequence fullText;
        public SpannableString spannable;
        public int shownCount;

        public void start(CharSequence fullText, SpannableString spannable) {
            this.shownCount = 0;
            this.fullText = fullText;
            this.spannable = spannable;
            // Dropping any pending step keeps an older animation from running on.
            removeCallbacks(this);
            post(this);
        }

        @Override
        public void run() {
            if (fullText != null && shownCount < fullText.length()) {
                shownCount++;
                // Setting the same span object again moves it, so chars before shownCount show in
                // their normal color.
                spannable.setSpan(colorSpan, shownCount, fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Calls the TextView setter directly, because the override would restart the
                // animation.
                SequentDisplayTextView.super.setText(spannable, BufferType.NORMAL);
                // The delay spreads the reveal over about one second: 20 chars step every 50 ms,
                // and past 1000 chars the integer division gives 0.
                postDelayed(this,1000 / fullText.length());
            } else {
                // At the end the plain text replaces the spannable, which drops the span.
                SequentDisplayTextView.super.setText(fullText, BufferType.NORMAL);
            }
        }
    }


}
