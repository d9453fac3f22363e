/*
 * Shows a swipeable set of recommendation tabs, one ArticleRecommendTab per entry, built from the
 * tab names and ids passed in the launching intent. Titles and ids are paired by index: each
 * fragment gets the id at its title's position, and the pager adapter serves those fragments and
 * titles. The tab strip is bound to the pager once the adapter is set. The activity registers with
 * ActivityHelper on create and unregisters on destroy, and reports pause and resume to PageTracker
 * and MobclickAgent.
 */
package com.prinerex.personalfont;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.PageTracker;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ArticleRecommendActivity extends FragmentActivity {

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<String> mTabTitles = new ArrayList<String>();
    private List<String> mTabIDs = new ArrayList<String>();
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_article_recommend);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ActivityHelper.addActivity(this);

        // With no extras both lists stay empty, so the pager ends up with no pages.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mTabTitles = b.getStringArrayList("tabnames");
            mTabIDs = b.getStringArrayList("tabids");
        }

        // The loop runs over the titles, so tabids must have at least as many entries as tabnames.
        for (int i = 0; i < mTabTitles.size(); i++) {
            ArticleRecommendTab frag = ArticleRecommendTab.newInstance(mTabIDs.get(i));
            mFragments.add(frag);
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            // Titles are copied into an array once when the adapter is built, so later edits to
            // mTabTitles change neither the page count nor the titles.
            private final String[] TITLES = mTabTitles.toArray(new String[mTabTitles.size()]);

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        mViewPager.setCurrentItem(1);
        mViewPager.setAdapter(mAdapter);

        // Converts 4 dp to pixels for this screen; at density 2.0 that gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);

        // Bound after setAdapter, so the pager the strip reads already has its pages and titles.
        mTabs.setViewPager(mViewPager);

        // The header's left area acts as a back button and closes this screen.
        this.findViewById(R.id.head_left_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArticleRecommendActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityHelper registration made in onCreate.
        ActivityHelper.removeActivity(this);
        AppLog.debug("pop", "pop articlerecommendactivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.trackPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
        MobclickAgent.onResume(this);
    }

}
