/*
 * Hosts a re-watch list for one lesson. The lesson name from the extras becomes the title, and the
 * full extras go to an OpenClassReLookListFragment. Any click that reaches onViewClick closes the
 * activity.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.ReLookClickListener;

public class OpenClassReLookActivity extends BaseActivity {


    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @BindBundle("bk_lesson_name")
    public String mLessonName;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // mLessonName is null if bindBundleByQsPlugin got a null bundle, leaving the title empty.
        tv_actionbar_title.setText(mLessonName);

        Fragment fragment = new OpenClassReLookListFragment();
        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        // Arguments are set before the commit, so the fragment can read the lesson data from its
        // first callback.
        commitFragment(fragment);
    }

    @OnClick({R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        // There is no switch on the view id, so every view that reaches this method ends the
        // activity through activityFinish. Adding another id to @OnClick would make that view
        // close the screen too.
        activityFinish();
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
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        // Only the left action-bar area is wired to the ReLookClickListener, which is built with
        // this activity.
        ReLookClickListener clickListener = new ReLookClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }
}
