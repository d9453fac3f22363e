/*
 * Shows three workplace counts above two tabs of work lists. initData builds both pagers itself,
 * which is why createModelPagers returns null. The first tab gets a list fragment of type 1 and
 * the second one of type 0. It then starts the presenter request and switches to the second tab
 * when the arguments contain "auto_select". The presenter's result reaches showInfo, which posts a
 * ShowWorkPlaceInfoTask. The text views are filled in showInfo_QsThread_0.
 */
package com.prinerex.teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelUserWorkPlaceJava;
import com.prinerex.teacher.presenter.WorkPlaceMainPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.workplace.listener.ShowWorkPlaceInfoTask;

@Presenter(WorkPlaceMainPresenter.class) public class WorkPlaceMainFragment extends BaseViewpagerFragment<WorkPlaceMainPresenter> {
    @Bind(R.id.tv_count_class) public                     TextView tv_count_class;
    @Bind(R.id.tv_count_student_listen) public  TextView tv_count_student_listen;
    @Bind(R.id.tv_count_student_payed) public TextView tv_count_student_payed;

    /**
     * Indexed by pager position, so positions must stay 0 or 1 to avoid an out-of-bounds read.
     */
    private String       []tabNames         = new String[]{"全部", "未点评"};

    private QsModelPager createModelPager(int pos) {
        QsModelPager pager = new QsModelPager();
        pager.position = pos;
        pager.title = tabNames[pos];
        return pager;
    }

    @Override public void initData(Bundle savedInstanceState) {
        QsModelPager pager0 = createModelPager(0);
        WorkPlaceMomentListFragment fragment1 = new WorkPlaceMomentListFragment();
        // The type is passed to WorkPlaceMomentListPresenter on every request and chooses that
        // tab's list. Tab 0 uses 1 and tab 1 uses 0.
        fragment1.type=1;
        pager0.fragment = fragment1;
        QsModelPager pager1 = createModelPager(1);
        WorkPlaceMomentListFragment fragment = new WorkPlaceMomentListFragment();
        fragment.type=0;
        pager1.fragment = fragment;
        // The 2 matches the two pagers built above.
        initViewPager(new QsModelPager[]{pager0, pager1}, 2);

        getPresenter().requestData();
        // Only the presence of the key matters, not its value.
        if (getArguments() != null && getArguments().containsKey("auto_select")) {//自动切换到“未点评”标签
            getViewPager().setCurrentItem(1);
        }
    }


    @Override public void initTab(PagerSlidingTabStrip tabs) {
        super.initTab(tabs);
        // Converts 32 and 16 density-independent units to pixels. At density 3 that gives a 96 px
        // indicator and 48 px text.
        float d = getResources().getDisplayMetrics().density;
        tabs.setIndicatorWidth((int) (32 * d));
        tabs.setTextSize((int) (16 * d));
    }

    @Override public QsModelPager[] createModelPagers() {
        return null;
    }

    /**
     * Binds the presenter to this fragment before returning it, so getPresenter() in initData can
     * reach the view.
     */
    @Override public Object createPresenter() {
        QsPresenter<WorkPlaceMainFragment> presenter = new WorkPlaceMainPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public boolean isDelayData() {
        return false;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    /**
     * A limit of 2 keeps both tab fragments alive while the user switches between them.
     */
    @Override public int getOffscreenPageLimit() {
        return 2;
    }

    /**
     * 在主线程显示工作室的统计数据
     */

    @ThreadPoint(ThreadType.MAIN) public void showInfo(ModelUserWorkPlaceJava model) {
        // Posts a task carrying this fragment and the model to QsThreadPollHelper instead of
        // touching views here.
        QsThreadPollHelper.post(new ShowWorkPlaceInfoTask(this,model));
        }

    /**
     * Does nothing when the model or its data is null. Otherwise it sets the course, trial and
     * paid counts.
     */
    public void showInfo_QsThread_0(ModelUserWorkPlaceJava model) {
        if (model != null) {
            ModelUserWorkPlaceJava.ModelUserWorkPlaceJavaInfo data = model.data;
            if (data != null) {
                tv_count_class.setText(data.courseCount);
                tv_count_student_listen.setText(model.data.tryUserCount);
                tv_count_student_payed.setText(model.data.vipUserCount);
            }
        }
    }

    /**
     * Binds the annotated views.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;

        View v = rootView.findViewById(R.id.tv_count_class);
        if (v != null) tv_count_class = (TextView) v;

         v = rootView.findViewById(R.id.tv_count_student_listen);
        if (v != null) tv_count_student_listen = (TextView) v;

         v = rootView.findViewById(R.id.tv_count_student_payed);
        if (v != null) tv_count_student_payed = (TextView) v;
    }

    @Override public int layoutId() {
        return R.layout.fragment_workplace_main;
    }
}
