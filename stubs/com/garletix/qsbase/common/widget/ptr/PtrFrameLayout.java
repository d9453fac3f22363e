// Stand-in for QsBase's PtrFrameLayout (no registry serves QsBase), written from the project's
// callers: a pull-to-refresh container. A downward pull on content that is at its top moves the
// header and the content down; released past the refresh offset it starts the refresh (UI
// handlers, then the PtrHandler), and refreshComplete() brings it back to the top.
package com.garletix.qsbase.common.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT     = 1;
    public static final byte PTR_STATUS_PREPARE  = 2;
    public static final byte PTR_STATUS_LOADING  = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** A pull moves the header by the finger's distance divided by this. */
    private static final float RESISTANCE = 1.7f;
    private static final int   DURATION   = 250;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator       indicator  = new PtrIndicator();
    private final ScrollRunner       scrollRunner;
    private final int                touchSlop;

    private View       headerView;
    private View       contentView;
    private PtrHandler ptrHandler;
    private byte       status = PTR_STATUS_INIT;
    private boolean    pinContent;
    private boolean    keepHeaderWhenRefresh = true;
    private int        offsetToKeepHeaderWhileLoading = -1;
    private boolean    underTouch;
    private float      downY;
    private float      lastY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollRunner = new ScrollRunner(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // From XML: with two children the first is the header, else the only child is the content.
        if (getChildCount() >= 2) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
        } else if (getChildCount() == 1) {
            contentView = getChildAt(0);
        }
        if (headerView instanceof PtrUIHandler) addPtrUIHandler((PtrUIHandler) headerView);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
            if (headerView instanceof PtrUIHandler) uiHandlers.remove(headerView);
        }
        headerView = header;
        if (contentView == null && getChildCount() > 0) contentView = getChildAt(0);
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header, 0);
        if (header instanceof PtrUIHandler) addPtrUIHandler((PtrUIHandler) header);
    }

    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != headerView && contentView == null) contentView = child;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) uiHandlers.add(handler);
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        uiHandlers.remove(handler);
    }

    /** Content stays in place and the header slides over it. */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
        requestLayout();
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        indicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        offsetToKeepHeaderWhileLoading = offset;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /** Starts a refresh as if the user had pulled past the refresh offset and let go. */
    public void autoRefresh() {
        if (status == PTR_STATUS_COMPLETE) {
            // the last refresh is still going back up: end that first
            scrollRunner.abort();
            moveTo(0);
        }
        if (status != PTR_STATUS_INIT) return;
        changeStatus(PTR_STATUS_PREPARE);
        startRefresh();
    }

    /** Ends the refresh: the header goes back up and the handlers are reset. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) return;
        changeStatus(PTR_STATUS_COMPLETE);
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshComplete(this);
        scrollTo(0);
    }

    private void startRefresh() {
        changeStatus(PTR_STATUS_LOADING);
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshBegin(this);
        if (ptrHandler != null) ptrHandler.onRefreshBegin(this);
        // the handler may already have completed
        if (status == PTR_STATUS_LOADING) scrollTo(keepHeaderWhenRefresh ? keepOffset() : 0);
    }

    private int keepOffset() {
        return offsetToKeepHeaderWhileLoading >= 0 ? offsetToKeepHeaderWhileLoading : headerHeight();
    }

    private int headerHeight() {
        if (headerView == null) return 0;
        MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
        return headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private void changeStatus(byte newStatus) {
        status = newStatus;
        if (newStatus == PTR_STATUS_PREPARE) {
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshPrepare(this);
        } else if (newStatus == PTR_STATUS_INIT) {
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIReset(this);
        }
    }

    private boolean canPullDown() {
        if (!isEnabled() || contentView == null || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) return false;
        if (ptrHandler != null) return ptrHandler.checkCanDoRefresh(this, contentView, headerView);
        return PtrDefaultHandler.checkContentCanBePulledDown(this, contentView, headerView);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                underTouch = true;
                scrollRunner.abort();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop) return false;
                // a header already out follows the finger both ways; a new pull only goes down
                if (indicator.getCurrentPosY() > 0 && status != PTR_STATUS_LOADING || dy > 0 && canPullDown()) {
                    lastY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (indicator.getCurrentPosY() == 0 && status == PTR_STATUS_COMPLETE) moveTo(0);
                return false;
            default:
                return false;
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                underTouch = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                if (status == PTR_STATUS_INIT && offset > 0 && canPullDown()) changeStatus(PTR_STATUS_PREPARE);
                if (status == PTR_STATUS_PREPARE) moveTo(indicator.getCurrentPosY() + offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && indicator.getCurrentPosY() > 0
                && indicator.getCurrentPosY() >= indicator.getOffsetToRefresh()) {
            startRefresh();
        } else {
            scrollTo(0);
        }
    }

    private void moveTo(float pos) {
        int to = Math.max(0, Math.round(pos));
        int change = to - indicator.getCurrentPosY();
        if (change != 0) {
            indicator.setCurrentPos(to);
            if (headerView != null) headerView.offsetTopAndBottom(change);
            // the content, and an empty view that stands in its place (ViewStateLayout)
            for (int i = 0; i < getChildCount(); i++) if (!pinContent && getChildAt(i) != headerView) getChildAt(i).offsetTopAndBottom(change);
            invalidate();
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIPositionChange(this, underTouch, status, indicator);
        }
        if (to == 0 && !underTouch && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            changeStatus(PTR_STATUS_INIT);
        }
    }

    private void scrollTo(int to) {
        // without a window no frame comes, so the move is done at once
        if (getWindowToken() == null || getHeight() == 0) {
            scrollRunner.abort();
            moveTo(to);
        } else {
            scrollRunner.start(indicator.getCurrentPosY(), to);
        }
    }

    private class ScrollRunner implements Runnable {
        private final OverScroller scroller;
        private int target;

        ScrollRunner(Context context) {
            scroller = new OverScroller(context);
        }

        void start(int from, int to) {
            abort();
            target = to;
            if (from == to) {
                moveTo(to);
                return;
            }
            scroller.startScroll(0, from, 0, to - from, DURATION);
            postOnAnimation(this);
        }

        void abort() {
            removeCallbacks(this);
            if (!scroller.isFinished()) scroller.forceFinished(true);
        }

        @Override public void run() {
            if (scroller.computeScrollOffset() && !scroller.isFinished()) {
                moveTo(scroller.getCurrY());
                postOnAnimation(this);
            } else {
                moveTo(target);
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == headerView) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        indicator.setHeaderHeight(headerHeight());
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = indicator.getCurrentPosY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top;
            if (child == headerView) {
                top = getPaddingTop() + lp.topMargin + pos - headerHeight();
            } else {
                top = getPaddingTop() + lp.topMargin + (pinContent ? 0 : pos);
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
