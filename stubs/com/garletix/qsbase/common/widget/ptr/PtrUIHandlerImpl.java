// Stand-in for QsBase's PtrUIHandlerImpl (no registry serves QsBase): a PtrUIHandler with empty
// bodies, so the project's handlers override only what they need.
package com.garletix.qsbase.common.widget.ptr;

import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

public class PtrUIHandlerImpl implements PtrUIHandler {
    @Override public void onUIReset(PtrFrameLayout frame) {
    }

    @Override public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
