/*
 * Shows a Top100 ranking list in FontBookPracticeRankingListFragment, either pen and paper or
 * screen writing, chosen by the "bundle_key_font_book_type" extra. The whole extras bundle is
 * forwarded to the fragment as its arguments. bindViewByQsPlugin attaches a
 * FontBookPracticeRankingClickListener to the left action-bar view, and any click that reaches
 * onViewClick goes back.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.fragment.FontBookPracticeRankingListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.font.practice.view.FontBookPracticeRankingClickListener;

public class FontBookPracticeRankingActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, initData returns before setting a title or committing the fragment,
        // leaving the screen with only the action bar.
        if (bundle == null) return;
        String type = bundle.getString("bundle_key_font_book_type");
        // Only "1" selects the pen-and-paper title; "0", any other value or a missing type all
        // fall to the screen-writing title.
        if ("1".equals(type)) {
            tv_actionbar_title.setText("Top100 纸笔");
        } else {
            tv_actionbar_title.setText("Top100 屏写");
        }
        FontBookPracticeRankingListFragment mFontBookPracticeRankingListFragment = new FontBookPracticeRankingListFragment();
        // Forwarding the same bundle lets the fragment read the type and any other keys the caller
        // sent.
        mFontBookPracticeRankingListFragment.setArguments(bundle);
        commitFragment(mFontBookPracticeRankingListFragment);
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
        if (findField != null) this.tv_actionbar_title = (TextView) findField;
        FontBookPracticeRankingClickListener listener = new FontBookPracticeRankingClickListener(this);
        findField = view.findViewById(R.id.vg_actionbar_left);
        if (findField != null) findField.setOnClickListener(listener);
    }
}
