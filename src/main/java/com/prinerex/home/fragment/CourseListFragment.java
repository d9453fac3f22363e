/*
 * Shows a pull-to-refresh list of courses under a title bar, where each row is a BannerData whose
 * viewType picks one of three row layouts. initData sets the title, closes the pull indicator and
 * asks the presenter for the list. A pull refresh repeats that same request. Load-more does
 * nothing and no footer layout is supplied, so the list is only ever reloaded whole.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.home.adapter.OpenClassListBannerTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListGridTypeAdapterItem;
import com.prinerex.home.adapter.OpenClassListNormalTypeAdapterItem;
import com.prinerex.home.presenter.CourseListPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.common.model.BannerData;

@Presenter(value = CourseListPresenter.class)
public class CourseListFragment extends BasePullListFragment<CourseListPresenter, BannerData<ModelOpenClassRecommend.RecommendItem>> {
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;

    @Override public int layoutId() {
        return R.layout.fragment_list_view_with_title;
    }

    /**
     * This count must cover every layout getListAdapterItem can return: banner, normal and grid.
     */
    @Override public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The row layout comes from the viewType stored on each BannerData in the bound list, so
        // the presenter must set it when it builds the rows.
        return mList.get(position).viewType;
    }

    @Override
    public QsListAdapterItem<BannerData<ModelOpenClassRecommend.RecommendItem>> getListAdapterItem(int viewType) {
        // Types 0 and 1 map to the banner and normal rows, and every other value falls to grid.
        // For example, viewType 2 and viewType 7 both give a grid row.
        switch (viewType) {
            case 0:
                return new OpenClassListBannerTypeAdapterItem();
            case 1:
                return new OpenClassListNormalTypeAdapterItem();
            default:
                return new OpenClassListGridTypeAdapterItem();
        }
    }

    @Override public boolean isDelayData() {
        return true;
    }

    @Override public void initData(Bundle savedInstanceState) {
        tv_actionbar_title.setText("课程");
        // The pull indicator is closed before the first request is sent.
        closePullLoading();
        getPresenter().requestCourseListData();
    }

    @Override public void onRefresh() {
        getPresenter().requestCourseListData();
    }

    /**
     * This is left empty because there is no paging; onRefresh reloads the full list instead.
     */
    @Override public void onLoad() {
    }

    /**
     * Returns 0, so no footer layout is supplied.
     */
    @Override public int getFooterLayout() {
        return 0;
    }

}
