package com.prinerex.common.dialog;

import android.widget.RelativeLayout;

/**
 * Told when a list item is touched and when an item opens its action panel.
 */
public interface SimpleAdapterItemListener {
    void onItemTouchedDown();

    void onItemOpened(RelativeLayout itemLayout);
}
