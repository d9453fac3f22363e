/*
 * Hosts the operation list screen. The int from the "bk_class_operation_type" extra picks the
 * action-bar title, and the whole intent extras bundle goes to an OpenClassOperationListFragment
 * that fills the content. initData depends on operationType and tv_actionbar_title already holding
 * the values the bind methods fill in, and the left action-bar area closes the activity.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.openclass.fragment.OpenClassOperationListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.OperationClickListener;

public class OpenClassOperationActivity extends BaseActivity {

    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @BindBundle("bk_class_operation_type")
    public int operationType;


    /**
     * Maps 0, 1 and 2 to three fixed titles, so type 2 shows "作业". Any other value leaves the
     * title from the layout as it is.
     */
    private void setCurrentTitle() {
        switch (operationType) {
            case 0:
                tv_actionbar_title.setText("提问");
                break;
            case 1:
                tv_actionbar_title.setText("听课");
                break;
            case 2:
                tv_actionbar_title.setText("作业");
                break;
            default:
                break;
        }
    }


    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setCurrentTitle();

        // Extras are forwarded unchanged, so the fragment sees the same "bk_class_operation_type"
        // and every other key. With no extras it gets no arguments at all.
        Fragment fragment = new OpenClassOperationListFragment();

        if (getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        commitFragment(fragment);
    }

    @OnClick({R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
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
        // A null bundle returns early, so operationType keeps the int default 0, and
        // setCurrentTitle then shows the first title, "提问".
        operationType = ViewBindHelper.getInt(bundle, "bk_class_operation_type");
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
        // Only the left action-bar area is wired, to an OperationClickListener built with this
        // activity. If the layout lacks that view, no click handler is set.
        OperationClickListener clickListener = new OperationClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }

}
