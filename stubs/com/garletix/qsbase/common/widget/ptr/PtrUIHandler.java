// Stand-in for QsBase's PtrUIHandler (no registry serves QsBase): the callbacks a pull-to-refresh
// header gets from PtrFrameLayout, written from the project's headers and handlers.
package com.garletix.qsbase.common.widget.ptr;

import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    /** Back at the top after a refresh or an aborted pull. */
    void onUIReset(PtrFrameLayout frame);

    /** A new pull starts from the top. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** Every move of the header; status is one of PtrFrameLayout.PTR_STATUS_*. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
