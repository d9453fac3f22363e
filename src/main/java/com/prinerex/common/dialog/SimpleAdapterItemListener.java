package com.prinerex.common.dialog;

import android.widget.RelativeLayout;

public interface SimpleAdapterItemListener {
    void onItemTouchedDown();
    void onItemOpened(RelativeLayout arg0);
}
