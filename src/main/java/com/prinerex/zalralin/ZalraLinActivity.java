/*
 * initData builds a ZalraLinFragment, gives it the launching intent's extras as arguments (null
 * when the intent has none) and commits it through BaseActivity's commitFragment. The hooks return
 * 0 for actionbarLayoutId and false for isOpenViewState.
 */
package com.prinerex.zalralin;

import android.os.Bundle;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.zalralin.fragment.ZalraLinFragment;

/**
 * The achievement screen: hosts ZalraLinFragment, which shows the user's level and emblems.
 */
public class ZalraLinActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ZalraLinFragment fragment = new ZalraLinFragment();
        fragment.setArguments(getIntent().getExtras());
        commitFragment(fragment);
    }

    @Override
    public int actionbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }
}
