/*
 * Click handler for the see-more tile at the end of the fragment's own font book row; it sends the
 * user to the full list through goMyFontBookListActivity.
 */
package com.prinerex.practice.fragment;

import android.view.View;

class MyBookOverflowClickListener implements View.OnClickListener {

    final PracticeMainFragment fragment;

    MyBookOverflowClickListener(PracticeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goMyFontBookListActivity();
    }
}
