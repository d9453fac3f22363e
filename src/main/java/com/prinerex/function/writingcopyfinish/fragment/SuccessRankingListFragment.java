/*
 * Lists the CopiesModel rows of one ranking model received as the "bk_ranking_data" argument,
 * giving every row item the model's full-marks value; with no model it shows the empty view.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import i.d.p.i.copyrank.ChallengeCopyRankItem;

@Presenter(FontWriterPresenter.class)
public class SuccessRankingListFragment extends BaseListFragment<FontWriterPresenter, ModelBookCopyUserList.CopiesModel> {
    /**
     * Ranking model set by bindBundleByQsPlugin; null when the argument is missing.
     */
    @BindBundle("bk_ranking_data")
    public ModelBookCopyUserList data;
    private int fullMarks;

    @Override public void initData(Bundle bundle) {
        // Without data the empty view is shown, no rows are set and fullMarks stays 0.
        if (data == null) {
            showEmptyView();
            return;
        }
        // Parsed before the rows are handed to setData.
        fullMarks = app.util.AppUtils.parseIntSafe(data.full_marks);
        setData(data.copies);
    }

    @Override public QsListAdapterItem<ModelBookCopyUserList.CopiesModel> getListAdapterItem(int viewType) {
        // Every row item gets the same full-marks value, whatever the view type.
        return new ChallengeCopyRankItem(fullMarks);
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // A null bundle skips this, leaving data null so initData shows the empty view.
        data = (ModelBookCopyUserList) ViewBindHelper.get(bundle, "bk_ranking_data");
    }

    @Override public Object createPresenter() {
        QsPresenter presenter = new FontWriterPresenter<>();
        presenter.initPresenter(this);
        return presenter;
    }
}
