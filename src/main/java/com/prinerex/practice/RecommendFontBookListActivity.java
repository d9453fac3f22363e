/*
 * Shows one group of recommended font books in FontBookListFragment. The group name extra becomes
 * the action-bar title, and all the extras are forwarded to the fragment as its arguments.
 * bindViewByQsPlugin attaches a RecommendFontBookClickListener to the left action-bar view, and
 * any click that reaches onViewClick goes back.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.fragment.FontBookListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.font.practice.view.RecommendFontBookClickListener;

/**
 * Description :  推荐字帖组列表显示{@link FontBookListFragment}
 * PublicMethodsFileName : RecommendFontBookListActivity
 */
public class RecommendFontBookListActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        FontBookListFragment mFontBookListFragment = new FontBookListFragment();
        // Without extras the title is left unset, and the fragment is committed with no arguments.
        if (bundle != null) {
            // Falls back to the R.string.book text when the group-name key is missing or maps to
            // null.
            String groupName = bundle.getString("bundle_key_font_book_group_name", getString(R.string.book));
            tv_actionbar_title.setText(groupName);
            mFontBookListFragment.setArguments(bundle);
        }
        commitFragment(mFontBookListFragment);
    }

    @OnClick(R.id.vg_actionbar_left)
    @Override
    public void onViewClick(@NonNull View v) {
        // After the base class handles the click, every click goes back, whatever the view id.
        super.onViewClick(v);
        onBackPressed();
    }

    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View findField = view.findViewById(R.id.tv_actionbar_title);
        // The field is assigned only when the id is found, so binding never sets it to null.
        if (findField != null) this.tv_actionbar_title = (TextView) findField;
        RecommendFontBookClickListener listener = new RecommendFontBookClickListener(this);
        findField = view.findViewById(R.id.vg_actionbar_left);
        if (findField != null) findField.setOnClickListener(listener);
    }
}
