/*
 * Hosts one replay fragment. initData copies the launching intent's extras onto a new
 * BookDetailReplayFragment as its arguments and commits it. createPresenter builds the presenter
 * by hand and binds it to this activity, and isOpenViewState always reports false.
 */
package com.prinerex.bookdetail;

import android.os.Bundle;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.prinerex.bookdetail.presenter.BookDetailReplayActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.presenter.Presenter;

@Presenter(BookDetailReplayActivityPresenter.class)
public class BookDetailReplayActivity extends BaseActivity<BookDetailReplayActivityPresenter> {
    private BookDetailReplayFragment mFragmentReplay;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mFragmentReplay = new BookDetailReplayFragment();
        // The extras go through unchanged, so whatever keys the launcher set become the fragment's
        // arguments. If the intent has no extras, null is passed on.
        mFragmentReplay.setArguments(bundle);
        commitFragment(mFragmentReplay);
    }

    @Override
    public Object createPresenter() {
        BookDetailReplayActivityPresenter p = new BookDetailReplayActivityPresenter();
        p.initPresenter(this);
        return p;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

}
