// Stand-in for the QsBase framework (no registry serves it): sees a screen's key presses first.
package com.garletix.qsbase.common.viewbind;

import android.view.KeyEvent;

public interface OnKeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
