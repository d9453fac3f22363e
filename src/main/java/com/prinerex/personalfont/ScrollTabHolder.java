/*
 * Callbacks through which pages report scrolling and are told to realign their scroll offset.
 */
package com.prinerex.personalfont;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	public void adjustScroll(int i);

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagerPosition);
}
