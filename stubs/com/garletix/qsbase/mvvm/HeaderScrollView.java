// Stand-in for the QsBase framework (no registry serves it): the scroller of a header view pager
// screen: the header scrolls away first (up to getMaxScrollY, its height less its minHeight, the part
// that stays under a bar laid over it), then the page below fills the rest and scrolls its own content.
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class HeaderScrollView extends NestedScrollView {
    public interface OnHeaderScrollListener {
        void onHeaderScroll(int currentY, int maxY);
    }

    private View                   header;
    private View                   body;
    private OnHeaderScrollListener listener;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    /** One in a screen's own layout: its one child is the column that the header goes on top of. */
    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    /**
     * The header, then the body that takes the whole height once the header is gone.
     */
    public void setViews(View header, View body, ViewGroup column) {
        this.header = header;
        this.body = body;
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        this.listener = listener;
    }

    public int getMaxScrollY() {
        return header == null ? 0 : Math.max(0, header.getHeight() - header.getMinimumHeight());
    }

    public void smoothScrollTo(int y) {
        smoothScrollTo(0, y);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int bodyHeight = header == null ? h : h - header.getMinimumHeight();
        if (body != null && h > 0 && body.getLayoutParams().height != bodyHeight) {
            body.getLayoutParams().height = bodyHeight;
            body.requestLayout();
        }
    }

    @Override public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && getScrollY() < getMaxScrollY()) {
            int delta = Math.min(dy, getMaxScrollY() - getScrollY());
            scrollBy(0, delta);
            consumed[1] = delta;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onHeaderScroll(t, getMaxScrollY());
    }
}
