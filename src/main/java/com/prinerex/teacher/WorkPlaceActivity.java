/*
 * Hosts a WorkPlaceMainFragment in its container after setting the action bar title and hiding the
 * bottom line. It passes the launching intent's extras on as the fragment's arguments, and the
 * left action bar button goes back. initData uses head_name_text and view_bottom_line, so both
 * must already be bound by bindViewByQsPlugin.
 */
package com.prinerex.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.teacher.fragment.WorkPlaceMainFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.teacher.ui.WorkPlaceClickListener;

public class WorkPlaceActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title) public                   TextView head_name_text;
    @Bind(R.id.view_bottom_line) public View view_bottom_line;

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("先生工作室");
        view_bottom_line.setVisibility(View.GONE);

        Fragment fragment = new WorkPlaceMainFragment();
        // WorkPlaceMainFragment checks these arguments for an "auto_select" key to open its second
        // tab.
        fragment.setArguments(getIntent().getExtras());

        commitFragment(R.id.vg_fragment_container, fragment);

    }

    @OnClick(R.id.vg_actionbar_left) @Override public void onViewClick(@NonNull View v) {

        onBackPressed();
    }

    /**
     * Binds the annotated views and the click listener of the action bar's left button.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        // A null root returns after the base binding, leaving these fields as they were.
        if (rootView == null) return;

        View v = rootView.findViewById(R.id.tv_actionbar_title);
        if (v != null) head_name_text = (TextView) v;

        v = rootView.findViewById(R.id.view_bottom_line);
        if (v != null) view_bottom_line = v;

        // The listener is built with this activity and attached only if the left button exists in
        // the layout.
        WorkPlaceClickListener listener=new WorkPlaceClickListener(this);
        v = rootView.findViewById(R.id.vg_actionbar_left);
        if (v != null) v.setOnClickListener(listener);
    }

    @Override public int layoutId() {
        return R.layout.activity_workplace;
    }
}
