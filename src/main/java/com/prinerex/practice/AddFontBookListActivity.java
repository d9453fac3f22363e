/*
 * Hosts an AddFontBookListFragment under the common action bar, with a fixed title.
 * bindViewByQsPlugin binds the title TextView and attaches an AddFontBookListClickListener to the
 * left action-bar view. onViewClick sends every click it receives back through onBackPressed.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.fragment.AddFontBookListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.font.practice.view.AddFontBookListClickListener;

public class AddFontBookListActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title view is dereferenced without a null check, so this relies on the view binding
        // having set it before initData runs.
        tv_actionbar_title.setText("添加作品");
        AddFontBookListFragment mAddFontBookListFragment = new AddFontBookListFragment();
        commitFragment(mAddFontBookListFragment);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        // The field is assigned only when the id is found, so a layout without that id leaves the
        // field as it was.
        View findField = view.findViewById(R.id.tv_actionbar_title);
        if (findField != null) this.tv_actionbar_title = (TextView) findField;
        AddFontBookListClickListener listener = new AddFontBookListClickListener(this);
        findField = view.findViewById(R.id.vg_actionbar_left);
        if (findField != null) findField.setOnClickListener(listener);
    }

    @OnClick(R.id.vg_actionbar_left)
    @Override
    public void onViewClick(@NonNull View v) {
        // There is no id check, so any view routed to this method goes back.
        onBackPressed();
    }
}
