/*
 * A vertical strip of page numbers beside a review list. show builds one equal-height label per
 * page. A touch anywhere on the strip maps the finger's height to a page, highlights it and
 * reports it. The listener also hears whether a touch is still in progress.
 */
package com.prinerex.practice.write.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 回顾列表边上的页码条：按住或点一页就跳到那一页。
 */
public class ReviewListScrollCtrl extends LinearLayout {
    private ReviewListScrollCtrlListener listener;
    private int pageCount;
    private int selected;

    public ReviewListScrollCtrl(Context context) {
        this(context, null);
    }

    public ReviewListScrollCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setReviewListScrollCtrlListener(ReviewListScrollCtrlListener listener) {
        this.listener = listener;
    }

    /** 显示 1..pageCount 页 */
    public void show(int pageCount) {
        this.pageCount = pageCount;
        removeAllViews();
        for (int i = 1; i <= pageCount; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(String.valueOf(i));
            tv.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 splits the strip evenly, matching the even bands the touch
            // mapping assumes.
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Reapplies the earlier selection to the new labels. A page beyond the new count
        // highlights nothing.
        setPageSelected(selected);
    }

    /** page 从 1 开始 */
    public void setPageSelected(int page) {
        // Only recolours labels; the listener is not told.
        selected = page;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i + 1 == page ? Color.RED : Color.DKGRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pages, or before layout gives a height, there is nothing to map, so the touch
        // gets the default handling.
        if (pageCount <= 0 || getHeight() <= 0) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        // true for down and move, false once the finger lifts or the gesture is cancelled.
        if (listener != null) listener.onTouching(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        // With 5 pages and height 500, y 230 gives 230 / 500 * 5 = 2.3, truncated to 2, so page 3.
        // A y above or below the strip is clamped to 1 or pageCount.
        int page = Math.min(pageCount, Math.max(1, (int) (event.getY() / getHeight() * pageCount) + 1));
        // Only a change of page is reported, so moving within one page's band sends nothing more.
        if (page != selected) {
            setPageSelected(page);
            if (listener != null) listener.onPageSelected(page);
        }
        return true;
    }

    public interface ReviewListScrollCtrlListener {
        void onPageSelected(int page);

        void onTouching(boolean isTouching);
    }
}
