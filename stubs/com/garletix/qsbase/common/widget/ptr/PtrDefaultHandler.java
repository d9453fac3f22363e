// Stand-in for QsBase's PtrDefaultHandler (no registry serves QsBase): a PtrHandler that lets the
// pull start only while the content is scrolled to its top.
package com.garletix.qsbase.common.widget.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
