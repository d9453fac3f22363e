// Stand-in for QsBase's PtrIndicator (no registry serves QsBase): the pull position that
// PtrFrameLayout hands to its UI handlers.
package com.garletix.qsbase.common.widget.ptr.indicator;

public class PtrIndicator {
    private int   currentPosY;
    private int   headerHeight;
    private float ratioOfHeaderHeightToRefresh = 1.2f;

    public void setCurrentPos(int posY) {
        currentPosY = posY;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    /** Pixels the content has been pulled down. */
    public int getCurrentPosY() {
        return currentPosY;
    }

    /** Pulled distance over the header height: 1 when the whole header shows. */
    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPosY * 1f / headerHeight;
    }

    /** The percent at which a release starts the refresh. */
    public float getRatioOfHeaderToHeightRefresh() {
        return ratioOfHeaderHeightToRefresh;
    }

    public int getOffsetToRefresh() {
        return (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }
}
