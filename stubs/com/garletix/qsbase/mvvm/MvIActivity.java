// Stand-in for the QsBase framework (no registry serves it): an activity screen.
package com.garletix.qsbase.mvvm;

import com.garletix.qsbase.common.viewbind.OnActivityResultListener;
import com.garletix.qsbase.common.viewbind.OnKeyDownListener;
import com.garletix.qsbase.common.viewbind.OnTouchListener;

public interface MvIActivity extends MvIView {
    void setOnKeyDownListener(OnKeyDownListener listener);

    void setOnTouchListener(OnTouchListener listener);

    void setOnActivityResultListener(OnActivityResultListener listener);

    boolean isBlackIconStatusBar();

    boolean isTransparentStatusBar();

    void setActivityTitle(CharSequence title);

    void setActivityTitle(CharSequence title, int type);
}
