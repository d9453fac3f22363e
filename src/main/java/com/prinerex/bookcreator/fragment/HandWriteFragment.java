/*
 * Panel that shows a HandWriteView from fragment_hand_write. It claims back presses, does no setup
 * in initData, and binds its single view through @Bind or by hand in bindViewByQsPlugin.
 */
package com.prinerex.bookcreator.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.garletix.annotation.bind.Bind;

/**
 * description：手写
 */
public class HandWriteFragment extends BaseFragment {
    @Bind(R.id.view_hand_write)
    public HandWriteView view_hand_write;

    @Override
    public int layoutId() {
        return R.layout.fragment_hand_write;
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        // A null root leaves view_hand_write as it was; a missing id does the same, because the
        // field is set only when the lookup succeeds.
        if (rootView == null) return;
        // binding views......
        View view_hand_write_find = rootView.findViewById(R.id.view_hand_write);
        if (view_hand_write_find != null) view_hand_write = (HandWriteView) view_hand_write_find;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }
}
