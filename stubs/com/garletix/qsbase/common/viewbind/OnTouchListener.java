// Stand-in for the QsBase framework (no registry serves it): sees a screen's touch events first.
package com.garletix.qsbase.common.viewbind;

import android.view.MotionEvent;

public interface OnTouchListener {
    boolean onTouch(MotionEvent event);
}
