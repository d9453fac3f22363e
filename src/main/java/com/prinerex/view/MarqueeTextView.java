/*
 * A TextView whose single line of text scrolls as a marquee with no repeat limit; all three
 * constructors apply the same settings. The marquee animates only for a focused or selected view,
 * so isFocused returns the isFocus flag, which is true by default and lets the text scroll without
 * real focus. setIsFocus(false) stops that report.
 */
package com.prinerex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    /**
     * 是否默认获得焦点
     */
    private  boolean isFocus = true;

    public MarqueeTextView(Context context)
    {
        super(context);
        // A limit of -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    @Override
    public boolean isFocused()
    {
        return isFocus;
    }

    public void  setIsFocus(boolean focus) {
        isFocus =  focus;
    }
}
