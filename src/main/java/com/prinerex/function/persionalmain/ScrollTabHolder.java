/*
 * Callbacks for passing list scroll offsets and pull-zoom events between a tab page and its
 * holder.
 */
package com.prinerex.function.persionalmain;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void adjustScroll(int scrollHeight);
    void onPullZooming();
    void onPullZoomEnd();
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int page, int maxScroll);
}
