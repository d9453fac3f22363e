package com.prinerex.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.ranking.fragment.BookRankingListFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.ranking.BookRankingClickListener;

/**
 * 作品排行榜: one page of BookRankingListFragment for each ranking period; the page's position
 * is the time_tag the ranking is asked for.
 */
public class BookRankingActivity extends BaseViewpagerActivity {
    private static final int[] TITLES = {R.string.ranking_day, R.string.ranking_week, R.string.ranking_month};

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setActivityTitle(QsHelper.getString(R.string.ranking_title));
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.ranking_title);
    }

    /** The common bar: the title, and the back icon that the click listener below hands to onViewClick. */
    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View back = view.findViewById(R.id.iv_actionbar_left);
        if (back != null) back.setOnClickListener(new BookRankingClickListener(this));
    }

    @Override
    public QsModelPager[] createModelPagers() {
        QsModelPager[] pagers = new QsModelPager[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            QsModelPager pager = new QsModelPager();
            pager.fragment = BookRankingListFragment.getInstance(String.valueOf(i));
            pager.title = QsHelper.getString(TITLES[i]);
            pager.position = i;
            pagers[i] = pager;
        }
        return pagers;
    }
}
