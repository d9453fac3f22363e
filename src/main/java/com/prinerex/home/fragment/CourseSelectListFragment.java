/*
 * Course-selection list in a pull-to-refresh recycler view, with its data requested through
 * CourseListPresenter. Each row's ResultHolder code picks one of three item types. A header holds
 * a search entry that opens CourseSearchFragment in the host activity. Loading more pages is off:
 * initData closes pull loading, onLoad is empty and no footer layout is given.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.prinerex.home.presenter.CourseListPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.utils.ViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.bootstrap.ResultHolder;
import app.home.recommend.RecommendBannerItem;
import app.home.recommend.RecommendListItem;
import app.home.recommend.RecommendSubjectItem;

@Presenter(CourseListPresenter.class)
public class CourseSelectListFragment extends BasePullRecyclerFragment<CourseListPresenter, ResultHolder<ModelMainRecommendInfo>> {

    @Override public int getItemViewType(int position) {
        // The row's code field is its view type, which the switch in getRecycleAdapterItem reads.
        return getData().get(position).code;
    }

    @Override public MvRecycleAdapterItem<ResultHolder<ModelMainRecommendInfo>> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Code 0 gives a banner item and 1 gives a list item; any other code gives a subject item.
        switch (viewType) {
            case 0:
                return new RecommendBannerItem();
            case 1:
                return new RecommendListItem();
            default:
                return new RecommendSubjectItem();
        }
    }

    @Override public int layoutId() {
        return super.layoutId();
    }

    @Override public View onCreateListHeaderView(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.header_course_view_pager, null);
        view.findViewById(R.id.tv_search).setOnClickListener(this::onSearchClick);
        return view;
    }

    private void onSearchClick(View v) {
        openCourseSearchView();
    }

    private void openCourseSearchView() {
        // Ignores a tap that isFastClick(400) reports as too soon after the last one, so a double
        // tap does not open two search screens.
        if (ViewHelper.isFastClick(400)) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The search screen is pushed only if the host activity implements MvIView; otherwise the
        // tap does nothing.
        if (activity instanceof MvIView) {
            ((MvIView) activity).commitFragment(new CourseSearchFragment());
        }
    }

    @Override public void initData(Bundle savedInstanceState) {
        // Turns pull loading off before the first request, because onLoad does nothing.
        closePullLoading();
        getPresenter().requestCourseListData();
    }

    @Override public void onRefresh() {
        getPresenter().requestCourseListData();
    }

    @Override public Object createPresenter() {
        // The presenter is bound to this fragment before the base class receives it.
        QsPresenter<CourseSelectListFragment> presenter = new CourseListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public int getFooterLayout() {
        return 0;
    }

    /**
     * Left empty, so a load-more trigger does nothing.
     */
    @Override public void onLoad() {
    }
}
