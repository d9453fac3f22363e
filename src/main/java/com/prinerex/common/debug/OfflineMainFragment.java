/*
 * Debug panel with two pager pages, Logcat and parameter settings, plus close and clear buttons in
 * its content layout. Back presses and the close button both leave with the bottom_in and
 * bottom_out animations. OfflineDebugHelper's floating button opens it, and calls onBackPressed on
 * it when it is already present.
 */
package com.prinerex.common.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperViewpagerFragment;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.util.ArrayList;
import java.util.List;

public class OfflineMainFragment extends SuperViewpagerFragment {

    @Nullable
    @Override
    public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Nullable
    @Override
    public List<MvModelPager> createModelPagerList() {
        // Pages appear in list order, so Logcat comes first.
        MvModelPager pager1 = new MvModelPager();
        pager1.fragment = new OfflineLogcatFragment();
        pager1.title = "Logcat";

        MvModelPager pager2 = new MvModelPager();
        pager2.fragment = new OfflineSetParamsFragment();
        pager2.title = "参数设置";

        List<MvModelPager> list = new ArrayList<>(2);
        list.add(pager1);
        list.add(pager2);

        return list;
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Passes the same slide animations used when OfflineDebugHelper commits this fragment.
        super.onBackPressed(R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_offline_main, container, false);

        // Close goes through the same onBackPressed path as the back key.
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> onBackPressed());

        // Clearing empties the helper's shared list, and through its listener the Logcat page as
        // well.
        contentView.findViewById(R.id.tv_clear).setOnClickListener(v -> OfflineDebugHelper.getInstance().clearLogcat());

        return contentView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
}
