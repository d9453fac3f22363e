/*
 * Hosts a MyFontBookListFragment under the common action bar and forwards the intent extras to it
 * as arguments. No title is set in initData, so the action-bar text changes only when
 * setActivityTitle is called. setActivityTitle does not touch the views itself. It posts a
 * MyFontBookListTitleTask that carries the title and center value, and setActivityTitle_QsThread_0
 * holds the body that calls the base class and sets the TextView.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.fragment.MyFontBookListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.view.MyFontBookListClickListener;
import app.font.practice.view.MyFontBookListTitleTask;

public class MyFontBookListActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Fragment mMyFontBookListFragment = new MyFontBookListFragment();
        Bundle bundle = getIntent().getExtras();
        // Without extras the fragment is still committed, but with no arguments.
        if (bundle != null) {
            mMyFontBookListFragment.setArguments(bundle);
        }
        commitFragment(mMyFontBookListFragment);
    }

    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View findField = view.findViewById(R.id.tv_actionbar_title);
        if (findField != null) this.tv_actionbar_title = (TextView) findField;
        MyFontBookListClickListener listener = new MyFontBookListClickListener(this);
        findField = view.findViewById(R.id.vg_actionbar_left);
        if (findField != null) findField.setOnClickListener(listener);
    }

    @OnClick(R.id.vg_actionbar_left)
    @Override
    public void onViewClick(@NonNull View v) {
        // There is no id check, so any view routed to this method goes back.
        onBackPressed();
    }

    @Override
    @ThreadPoint(ThreadType.MAIN)
    public void setActivityTitle(CharSequence activityTitle, int center) {
        // Returns right after posting, so the title is not yet updated when this call returns.
        QsThreadPollHelper.post(new MyFontBookListTitleTask(this, activityTitle, center));
    }

    public void setActivityTitle_QsThread_0(CharSequence activityTitle, int center) {
        super.setActivityTitle(activityTitle, center);
        // Concatenating with "" gives a String, and a null title is shown as the text "null".
        tv_actionbar_title.setText(activityTitle + "");
    }
}
