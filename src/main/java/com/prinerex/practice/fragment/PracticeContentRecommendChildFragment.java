/*
 * Shows one category's recommended practice texts as a pull-to-refresh list, with rows built by
 * RecommendContentItem. Loading is delegated to the presenter with the category id. Initial load
 * and refresh pass false, and load-more passes true.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.prinerex.practice.presenter.PracticeContentRecommendChildPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import app.font.practice.item.RecommendContentItem;

@Presenter(PracticeContentRecommendChildPresenter.class)
public class PracticeContentRecommendChildFragment extends BasePullListFragment<PracticeContentRecommendChildPresenter, ModelPracticeContent.LanguageModel> {

    /**
     * Set only through getInstance, which also stores it as a fragment argument.
     */
    public String categoryId;

    /**
     * Keeps the id both in the field and in the arguments bundle, so a fragment recreated without
     * this factory can still read it back.
     */
    public static PracticeContentRecommendChildFragment getInstance(String categoryId) {
        PracticeContentRecommendChildFragment fragment = new PracticeContentRecommendChildFragment();
        fragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to the arguments only when the field is unset, as after recreation through
        // the no-argument constructor.
        if (categoryId == null && getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        getPresenter().requestRecommendData(categoryId, false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestRecommendData(categoryId, true);
    }

    @Override
    public void onRefresh() {
        getPresenter().requestRecommendData(categoryId, false);
    }

    @Override
    public QsListAdapterItem<ModelPracticeContent.LanguageModel> getListAdapterItem(int viewType) {
        return new RecommendContentItem();
    }

    @Override
    public Object createPresenter() {
        // The presenter is bound to this fragment before being returned, so its requests can
        // report back here.
        QsPresenter<PracticeContentRecommendChildFragment> presenter = new PracticeContentRecommendChildPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
