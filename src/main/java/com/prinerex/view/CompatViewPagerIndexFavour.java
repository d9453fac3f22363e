/*
 * ViewPager nested in a scrolling parent that decides, per gesture, whether it or the parent gets
 * horizontal swipes. Each intercept call first blocks the parent. Once a move passes 5px, mostly
 * vertical moves release the parent, and mostly horizontal ones are either claimed by this pager
 * or released, depending on mState. The caller sets mState through setState to say whether the
 * current page is first, last or in between. A right swipe in the first state or a left swipe in
 * the last state is left to the parent.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.common.AppLog;

public class CompatViewPagerIndexFavour extends ViewPager {

    /** 移动最小距离 **/
    private int Min_Distance = 5;
    /** 是否拦截的标志 **/
    private boolean mIsGot;
    /**
     * 手指落下的x,y值
     **/
    private float mStartX, mStartY;

    public CompatViewPagerIndexFavour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 是中间 1 是第一个 2 是最后一个
     */
    private int mState = STATE_CHILD_MIDDLE;
    /**
     * Values for setState; any other value matches no branch, so horizontal swipes fall through to
     * ViewPager undecided.
     */
    public static final int STATE_CHILD_MIDDLE = 0;
    public static final int STATE_CHILD_FIRST = 1;
    public static final int STATE_CHILD_LAST = 2;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Blocks the parent at the start of every check; the branches below release it only when
        // the swipe belongs to the parent.
        if(getParent()!=null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the earlier decision and records where the finger went
                // down.
                mIsGot = false;
                AppLog.error("", "CompatViewPagerIndexFavour =   onTouchEvent  =  down");
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            default:
                // Once this pager has claimed the gesture, later events skip the checks and go to
                // ViewPager.
                if (mIsGot) {
                    break;
                }

                float moveX = Math.abs(ev.getX() - mStartX);
                float moveY = Math.abs(ev.getY() - mStartY);

                // Nothing is decided until the finger has moved more than 5px on either axis from
                // the down point.
                if (moveX - Min_Distance > 0 || moveY - Min_Distance > 0) {
                    // A move already past 50px on either axis makes no decision, and the parent
                    // stays blocked for this event.
                    if (moveX - 50 > 0 || moveY - 50 > 0) {
                        break;
                    }

                    // Horizontal wins only when strictly larger, so a tie counts as vertical.
                    if (moveX - moveY > 0) {

                        if (ev.getX() - mStartX > 0) {
                            AppLog.info("", "右滑");
                            if (mState == STATE_CHILD_MIDDLE) {
                                AppLog.error("", "右滑  拦截");
                                mIsGot = true;
                                return true;
                            } else if (mState == STATE_CHILD_FIRST) {
                                // A right swipe in the first state lets the parent intercept.
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            } else if (mState == STATE_CHILD_LAST) {
                                AppLog.error("", "右滑  拦截");
                                mIsGot = true;
                                return true;
                            }
                        } else {
                            AppLog.info("", "左滑");

                            if (mState == STATE_CHILD_MIDDLE) {
                                AppLog.error("", "左滑  拦截");
                                mIsGot = true;
                                return true;
                            } else if (mState == STATE_CHILD_FIRST) {
                                AppLog.error("", "左滑  拦截");
                                mIsGot = true;
                                return true;
                            } else if (mState == STATE_CHILD_LAST) {
                                if (getParent() != null) {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            }

                        }

                    } else {// Y轴距离不小于X轴，直接交给父控件去处理

                        if (!mIsGot) {
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }

                    }
                }
                break;
        }
        // ViewPager's own intercept logic still runs unless a branch above returned true.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    /**
     * Nothing in this class changes mState, so the caller must update it as the current page
     * changes.
     */
    public void setState(int state) {
        mState = state;
    }

}
