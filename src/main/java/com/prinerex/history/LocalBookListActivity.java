/*
 * Hosts the local font-book list. initData titles the common action bar, hides its bottom divider
 * and commits a LocalBookListFragment held in mFragment. Touches on the action bar collapse the
 * fragment's opened row, and a click on the left group finishes the activity.
 */
package com.prinerex.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.history.fragment.LocalBookListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

public class LocalBookListActivity extends BaseActivity {
    @Bind(R.id.action_bar)
    public ViewGroup    action_bar;
    @Bind(R.id.tv_actionbar_title)
    public TextView     head_name_text;
    @Bind(R.id.view_bottom_line)
    public View         view_bottom_line;
    public LocalBookListFragment mFragment;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @SuppressLint("ClickableViewAccessibility") @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("本地字帖");
        view_bottom_line.setVisibility(View.GONE);
        // The fragment reference is kept here because onActionBarTouch needs the instance that was
        // committed, not a new one.
        commitFragment(mFragment = new LocalBookListFragment());
        action_bar.setOnTouchListener(this::onActionBarTouch);
    }

    /**
     * Only collapses the opened row; the false result lets the touch continue to the bar's
     * clickable children.
     */
    private boolean onActionBarTouch(View v, MotionEvent event) {
        mFragment.closeAllItem();
        return false;
    }

    @Override
    @OnClick({R.id.vg_actionbar_left, R.id.iv_actionbar_right})
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }
}
