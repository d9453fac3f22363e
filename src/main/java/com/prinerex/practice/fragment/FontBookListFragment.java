/*
 * Shows a pageable list of recommended font books for the group id read from the fragment
 * arguments, with rows drawn by AddFontBookItem(1). The first load and refresh pass false to
 * requestMoreRecommendFontBook and paging passes true, always with the same stored group id.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.practice.presenter.FontBookListPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.practice.item.AddFontBookItem;

@Presenter(FontBookListPresenter.class)
public class FontBookListFragment extends BasePullListFragment<FontBookListPresenter, ModelFontBookInfo> {

    private String groupId;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments no request is made and groupId stays null, which onLoad and
            // onRefresh would then pass on.
            return;
        }
        groupId = bundle.getString("bundle_key_font_book_group_id");
        getPresenter().requestMoreRecommendFontBook(groupId, false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestMoreRecommendFontBook(groupId, true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestMoreRecommendFontBook(groupId, false);
    }

    @Override
    public QsListAdapterItem<ModelFontBookInfo> getListAdapterItem(int viewType) {
        return new AddFontBookItem(1);
    }

    @Override
    public Object createPresenter() {
        FontBookListPresenter qsPresenter = new FontBookListPresenter();
        qsPresenter.initPresenter(this);
        return qsPresenter;
    }
}
