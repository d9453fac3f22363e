/*
 * Base activity for tabbed screens that pair a ViewPager with a tab indicator. A subclass fills
 * the tab list in supplyTabs and returns the default tab; the "tab" intent extra can override it.
 * initViews wires the shared mMineGotTabs list into both the pager adapter and the indicator, and
 * a page listener keeps mCurrentTab and the indicator in step.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;

import com.prinerex.R;
import com.prinerex.bean.TabItemMineGot;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.TabMineGotIndicatorView;

import java.util.ArrayList;
import java.util.List;

public abstract class MineGotIndicatorFragmentActivity extends FragmentActivity {

	private static final String TAG = "MineGotIndicatorFragmentActivity";
	public static final String EXTRA_QUIT = "extra.quit";
	public static final String EXTRA_TAB = "tab";

	/**
	 * mCurrentTab follows the selected page; mLastTab catches up only when scrolling settles, and
	 * is -1 before initViews runs.
	 */
	protected int mCurrentTab = 0;
	protected int mLastTab = -1;
	protected TabMineGotIndicatorView mIndicator;
	protected CompatViewPagerBanner mViewPager;
	protected ArrayList<TabItemMineGot> mMineGotTabs = new ArrayList<TabItemMineGot>();
	protected MineGotAdapterViewPager mAdapterViewPager = null;

	public TabMineGotIndicatorView getIndicator() {
		return mIndicator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout is set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_minegot);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.head);
		initViews();
	}

	@Override
	protected void onDestroy() {
		mMineGotTabs.clear();
		mMineGotTabs = null;
		mAdapterViewPager.notifyDataSetChanged();
		mAdapterViewPager =null;
		mViewPager.setAdapter(null);
		mViewPager = null;
		mIndicator=null;
		super.onDestroy();
	}

	protected abstract int supplyTabs(List<TabItemMineGot> tabs);

	private final void initViews() {
		// The subclass fills mMineGotTabs here before the adapter and indicator read it.
		mCurrentTab = supplyTabs(mMineGotTabs);
		Intent intent = getIntent();
		if (intent != null) {
			mCurrentTab = intent.getIntExtra(EXTRA_TAB, mCurrentTab);
		}

		mAdapterViewPager = new MineGotAdapterViewPager(this,
				getSupportFragmentManager(), mMineGotTabs);

		mViewPager = (CompatViewPagerBanner) findViewById(R.id.viewpager_minegot);
		mViewPager.setViewTouchMode(true);
		mViewPager.setAdapter(mAdapterViewPager);
		// The page limit equals the tab count, so the pager keeps every tab page around instead of
		// rebuilding it.
		mViewPager.setOffscreenPageLimit(mMineGotTabs.size());

		mIndicator = (TabMineGotIndicatorView) findViewById(R.id.pagerindicator_minegot);
		mIndicator.init(mCurrentTab, mMineGotTabs, mViewPager);		
						
		mViewPager.setCurrentItem(mCurrentTab);
		mLastTab = mCurrentTab;
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * It relies on mAdapterViewPager, so it only works after onCreate has run initViews.
	 */
	public void addMineGotTabItem(TabItemMineGot tabItem) {
		mMineGotTabs.add(tabItem);
		mAdapterViewPager.notifyDataSetChanged();
	}

	public void addMineGotTabItems(ArrayList<TabItemMineGot> mineGotTabs) {
		mMineGotTabs.addAll(mineGotTabs);
		mAdapterViewPager.notifyDataSetChanged();
	}

	protected TabItemMineGot getMineGotTabItemById(int pos) {
		// Returns null when pos is past the end: with two tabs, pos 1 returns the second tab and
		// pos 2 returns null.
		if (mMineGotTabs != null && mMineGotTabs.size() >= pos + 1) {
			return mMineGotTabs.get(pos);
		}
		return null;
	}

	protected ArrayList<TabItemMineGot> gtMineGotTabItems() {
		return mMineGotTabs;
	}

	/**
	 * Updates the tab's stored tip state and then the matching indicator child, so the two stay
	 * the same.
	 */
	protected void updateTabItemTips(int pos, boolean switching,
			String tipString) {
		TabItemMineGot tabItem = mMineGotTabs.get(pos);
		tabItem.hasTips = switching;
		tabItem.tipString = tipString;
		mIndicator.updateChildTips(pos, switching, tipString);
	}

	public void navigateTo(int pos) {
		mViewPager.setCurrentItem(pos);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds a fixed key/value pair so outState is never empty when the superclass saves it.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mCurrentTab = position;
			mIndicator.setCurrentTab(mCurrentTab);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// mLastTab moves to the selected tab only after the pager stops scrolling.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mLastTab = mCurrentTab;
			}
		}
	};
}
