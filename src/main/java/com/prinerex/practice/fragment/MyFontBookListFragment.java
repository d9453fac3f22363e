/*
 * Lists either the user's font books or their practice history, chosen by the
 * bundle_key_my_practice_type argument, which defaults to "0" when the arguments or the key are
 * absent. The same type string sets the activity title and is passed with every presenter request,
 * with false for the first load and refresh and true for paging.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.practice.presenter.MyFontBookListPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.practice.item.MyFontBookItem;
import app.font.practice.item.PracticeHistoryItem;

/**
 * 我的字帖列表页
 */
@Presenter(MyFontBookListPresenter.class)
public class MyFontBookListFragment extends BasePullListFragment<MyFontBookListPresenter, ModelFontBookInfo> {

    public String viewType;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString with a default also returns "0" when the key holds null, so
            // viewType is never null after this.
            viewType = bundle.getString("bundle_key_my_practice_type", "0");
        } else {
            viewType = "0";
        }

        // Only "0" gets the my_font_book resource title; every other type shows 练字.
        String title = "0".equals(viewType) ? getString(R.string.my_font_book) : "练字";
        setActivityTitle(title);
        getPresenter().requestMyFontBookList(false, viewType);
    }

    @Override
    public void onLoad() {
        getPresenter().requestMyFontBookList(true, viewType);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestMyFontBookList(false, viewType);
    }

    @Override
    public QsListAdapterItem<ModelFontBookInfo> getListAdapterItem(int viewType) {
        // The parameter viewType is shadowed by the field and ignored. The field value "1" maps to
        // 2 and gives PracticeHistoryItem, while "0" or any other value ends in MyFontBookItem.
        int viewType2 = -1;
        switch (this.viewType) {
            case "0":
                viewType2 = 0; //我的字帖
                break;
            case "1":
                viewType2 = 2; //我的练字
                break;
        }

        switch (viewType2) {
            case 0:
                return new MyFontBookItem();

            case 2:
                return new PracticeHistoryItem();
        }
        return new MyFontBookItem();
    }

    @Override
    public Object createPresenter() {
        MyFontBookListPresenter qsPresenter = new MyFontBookListPresenter();
        qsPresenter.initPresenter(this);
        return qsPresenter;
    }
}
