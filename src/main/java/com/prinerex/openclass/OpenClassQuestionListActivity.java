/*
 * Lists the questions of a lesson. The title is the lesson name, a right action-bar word "提问" is
 * shown, and the intent extras go to an OpenClassQuestionListFragment kept in mFragment. A tap on
 * the right area calls mFragment.doAsk(), so the fragment, not the activity, starts a new
 * question. The left area finishes the activity.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.QuestionListClickListener;

/**
 * 问题列表
 */

public class OpenClassQuestionListActivity extends BaseActivity {

    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Bind(R.id.tv_actionbar_right)
    public TextView tv_actionbar_right;

    @BindBundle("bk_class_id")
    public String mClassId;

    @BindBundle("bk_lesson_id")
    public String mLessonId;

    @BindBundle("bk_lesson_name")
    public String mLessonName;

    /**
     * Kept so the right action-bar click can reach the fragment. It is null until initData runs,
     * so doAsk would throw if a click came earlier.
     */
    private OpenClassQuestionListFragment mFragment;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The right word is hidden in the shared action-bar layout until it is made visible here.
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("提问");
        tv_actionbar_title.setText(mLessonName);

        mFragment = new OpenClassQuestionListFragment();

        if (getIntent().getExtras() != null) {
            mFragment.setArguments(getIntent().getExtras());
        }

        // The same instance is committed and stored, so later doAsk calls reach the fragment that
        // is on screen.
        commitFragment(mFragment);
    }

    @OnClick({R.id.vg_actionbar_right, R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_right:
                // Delegates to the fragment, which already holds the class and lesson ids from the
                // forwarded extras.
                mFragment.doAsk();
                break;

            case R.id.vg_actionbar_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // The fragment receives these same values through the extras passed to setArguments.
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
        mLessonId = ViewBindHelper.getString(bundle, "bk_lesson_id");
        mLessonName = ViewBindHelper.getString(bundle, "bk_lesson_name");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View rightTextView = view.findViewById(R.id.tv_actionbar_right);
        if (rightTextView != null) {
            tv_actionbar_right = (TextView) rightTextView;
        }
        // One listener serves both the right and left action-bar areas; either view may be
        // missing, in which case it gets no handler.
        QuestionListClickListener clickListener = new QuestionListClickListener(this);
        View rightView = view.findViewById(R.id.vg_actionbar_right);
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }

}
