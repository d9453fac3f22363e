/*
 * Hosts the homework list for one lesson, titled from bk_lesson_name, with a right-hand action bar
 * button for handing in homework. initData fills the action bar and commits an
 * OpenClassHomeworkListFragment that receives the activity's own extras as its arguments, so the
 * fragment sees the same keys. The right button opens OpenClassHomeworkEditActivity with those
 * same extras, which is how that screen gets its class id, lesson id and lesson name.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.HomeworkListClickListener;

/**
 * desc 公开课作业列表
 */
public class OpenClassHomeworkListActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;
    @Bind(R.id.tv_actionbar_right)
    public TextView tv_actionbar_right;

    @BindBundle("bk_lesson_name")
    public String mLessonName;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        tv_actionbar_title.setText(mLessonName);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("交作业");
        OpenClassHomeworkListFragment fragment = new OpenClassHomeworkListFragment();
        // Extras are attached only when present; without them the fragment gets no arguments.
        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        commitFragment(fragment);
    }

    @Override
    @OnClick({R.id.vg_actionbar_left, R.id.vg_actionbar_right})
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.vg_actionbar_right:
                // Forwards the extras unchanged rather than building a new bundle, so the edit
                // screen relies on this screen's caller having supplied its keys.
                intent2Activity(OpenClassHomeworkEditActivity.class, getIntent().getExtras());
                break;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mLessonName = ViewBindHelper.getString(bundle, "bk_lesson_name");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        // One HomeworkListClickListener serves both action bar containers, the same ids listed in
        // onViewClick's @OnClick.
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View rightText = view.findViewById(R.id.tv_actionbar_right);
        if (rightText != null) {
            tv_actionbar_right = (TextView) rightText;
        }
        HomeworkListClickListener clickListener = new HomeworkListClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
        View rightView = view.findViewById(R.id.vg_actionbar_right);
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
    }
}
