/*
 * Shows recommended practice texts as tabbed pages, one per category. Startup asks the presenter
 * for the category list. updateView posts that list as a PracticeContentRecommendViewTask.
 * updateView_QsThread_0 then turns each category into a tab titled with its name and backed by a
 * child list fragment for its id.
 */
package com.prinerex.practice.fragment;

import android.graphics.Color;
import android.os.Bundle;

import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelPracticeContentCategory;
import com.prinerex.practice.presenter.PracticeContentRecommendPresenter;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.practice.PracticeContentRecommendViewTask;

import java.util.List;

@Presenter(PracticeContentRecommendPresenter.class)
public class PracticeContentRecommendFragment extends BaseViewpagerFragment<PracticeContentRecommendPresenter> {

    @Override
    public void initData(Bundle savedInstanceState) {
        setActivityTitle("好文力荐");
        getPresenter().requestRecommendCategoryData();
    }

    @Override
    public void initTab(PagerSlidingTabStrip tabStrip) {
        super.initTab(tabStrip);
        tabStrip.setIndicatorColor(Color.TRANSPARENT);
        // Tab text size is 20 scaled by screen density, so density 2.0 gives 40 pixels.
        tabStrip.setTextSize((int) (20 * getResources().getDisplayMetrics().density));
    }

    @Override
    public boolean interceptBackPressed() {
        // Always returns true for back presses on this screen.
        return true;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView(List<ModelPracticeContentCategory.TagModel> list) {
        QsThreadPollHelper.post(new PracticeContentRecommendViewTask(this,list));
    }

    public void updateView_QsThread_0(List<ModelPracticeContentCategory.TagModel> list) {
        // Array length equals the category count, and each index i holds the tab for list entry i,
        // so tab order follows the list.
        QsModelPager[] modelPagers = new QsModelPager[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ModelPracticeContentCategory.TagModel tagModel = list.get(i);
            QsModelPager modelPager = new QsModelPager();
            modelPager.fragment = PracticeContentRecommendChildFragment.getInstance(tagModel.category_id);
            modelPager.title = tagModel.category_name;
            modelPagers[i] = modelPager;
        }
        // The pager is built here from the received categories, after the data arrives.
        initViewPager(modelPagers, 3);
    }

    @Override
    public QsModelPager[] createModelPagers() {
        // Returns null because the tabs are only known after the category data is received and are
        // passed to initViewPager then.
        return null;
    }

    @Override
    public Object createPresenter() {
        QsPresenter<PracticeContentRecommendFragment> presenter = new PracticeContentRecommendPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
