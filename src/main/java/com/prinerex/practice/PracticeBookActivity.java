/*
 * Hosts a PracticeBookFragment under the common action bar, with no fragment arguments and no
 * initial title. The title is set only through setActivityTitle, which updates the base class and
 * the action-bar TextView directly on the calling thread. bindViewByQsPlugin attaches a
 * PracticeBookClickListener to the left action-bar view, and onViewClick handles that view by
 * going back.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.fragment.PracticeBookFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.font.practice.view.PracticeBookClickListener;

public class PracticeBookActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        PracticeBookFragment mPracticeBookFragment = new PracticeBookFragment();
        commitFragment(mPracticeBookFragment);
    }

    @OnClick(R.id.vg_actionbar_left)
    @Override
    public void onViewClick(@NonNull View v) {
        // The base class sees the click first; after that only the left action-bar view triggers
        // back.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setActivityTitle(CharSequence activityTitle, int center) {
        super.setActivityTitle(activityTitle, center);
        // Concatenating with "" gives a String, so a null title shows as the text "null".
        tv_actionbar_title.setText(activityTitle + "");
    }

    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View findField = view.findViewById(R.id.tv_actionbar_title);
        // The title field is replaced only when the view holds that id.
        if (findField != null) this.tv_actionbar_title = (TextView) findField;
        PracticeBookClickListener listener = new PracticeBookClickListener(this);
        findField = view.findViewById(R.id.vg_actionbar_left);
        if (findField != null) findField.setOnClickListener(listener);
    }
}
