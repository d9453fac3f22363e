// Stand-in for QsBase's PtrHandler (no registry serves QsBase): what a screen gives PtrFrameLayout
// to decide whether a pull may start and to run the refresh.
package com.garletix.qsbase.common.widget.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
