package com.prinerex.common.widget.overscroll;

/**
 * What an over-scrolling layout tells: how far its content is pulled past an edge (in pixels),
 * and when it is let go.
 */
public interface OnOverScrollListener {
    void onOverScrollTop(float distance);

    void onOverScrollBottom(float distance);

    void onOverScrollFinish();

    /**
     * Pulled past the left edge (distance > 0), or back towards it.
     */
    default void onOverScrollLeft(float distance) {
    }

    /**
     * Pulled past the right edge (distance < 0), or back towards it.
     */
    default void onOverScrollRight(float distance) {
    }
}
