/*
 * Hosts the home screen's tabbed pages in a ViewPager with a tab indicator. A subclass fills the
 * shared mIndexTabs list through supplyTabs, and its return value is the starting tab unless the
 * launch intent's "tab" extra overrides it. initViews then builds the adapter over that same list
 * and wires up the pager and indicator, so supplyTabs has to finish before any adapter or view
 * exists. The page listener keeps the indicator, mCurrentTab and mLastTab in step with swipes and
 * taps.
 */
package com.prinerex.function.index;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.TabItemIndex;
import com.prinerex.function.index.fragment.MainMineFragment;
import com.prinerex.function.index.fragment.ViewPagerAdapterIndex;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.TabIndexIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-tab
 */
public abstract class IndexIndicatorFragmentActivity extends FragmentActivity {
	public static final String EXTRA_QUIT = "extra.quit";
	public static final String EXTRA_TAB = "tab";

	private static final String TAG = "IndexIndicatorFragmentActivity";

	protected TabIndexIndicatorView mIndicator;
	protected CompatViewPagerBanner mViewPager;
	protected int mCurrentTab = 0;

	/**
	 * Holds -1 until initViews runs. After that it changes only once scrolling settles, so during
	 * a swipe it still holds the previous resting tab.
	 */
	public int mLastTab = -1;

	/**
	 * Fills the given list with the tabs and returns the index of the tab to show first.
	 */
	protected abstract int supplyTabs(List<TabItemIndex> tabs);

	protected ArrayList<TabItemIndex> mIndexTabs = new ArrayList<TabItemIndex>();

	protected ViewPagerAdapterIndex mAdapterViewPager = null;

	public TabIndexIndicatorView getIndicator() {
		return mIndicator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_index);
		initViews();
		AppLog.debug("", "IndexIndicatorFragmentActivity onCreate finish");
	}

	@Override
	protected void onDestroy() {

		mIndexTabs.clear();
		mIndexTabs = null;

		mAdapterViewPager.notifyDataSetChanged();
		mAdapterViewPager = null;
		mViewPager.setAdapter(null);
		mViewPager = null;
		mIndicator = null;

		super.onDestroy();
	}

	private final void initViews() {

		mCurrentTab = supplyTabs(mIndexTabs);

		final Intent intent = getIntent();

		if (intent != null) {
			// Uses the same key as EXTRA_TAB; when the extra is absent, the index returned by
			// supplyTabs is kept.
			mCurrentTab = intent.getIntExtra("tab", mCurrentTab);
		}

		mAdapterViewPager = new ViewPagerAdapterIndex(this,
				getSupportFragmentManager(), mIndexTabs);
		mViewPager = (CompatViewPagerBanner) findViewById(R.id.index_viewpager);
		mViewPager.setAdapter(mAdapterViewPager);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// A limit equal to the tab count keeps every page retained once it has been created,
		// however far the user switches.
		mViewPager.setOffscreenPageLimit(mIndexTabs.size());
		mViewPager.setViewTouchMode(true);
		mIndicator = (TabIndexIndicatorView) findViewById(R.id.tabview);
		mIndicator.init(mCurrentTab, mIndexTabs, mViewPager);
		mViewPager.setCurrentItem(mCurrentTab);
		mLastTab = mCurrentTab;
	}

	/**
	 * Usable only after onCreate, because the adapter is created in initViews; the new tab is
	 * appended after the existing ones.
	 */
	public void addIndexTabItem(TabItemIndex item) {
		mIndexTabs.add(item);
		mAdapterViewPager.notifyDataSetChanged();
	}

	public int getLastTab() {
		return mLastTab;
	}

	public void addIndexTabItems(ArrayList<TabItemIndex> items) {
		mIndexTabs.addAll(items);
		mAdapterViewPager.notifyDataSetChanged();
	}

	/**
	 * The id is a position in the list. Returns null when the list has been released or the
	 * position is past its end.
	 */
	protected TabItemIndex getIndexTabItemById(int id) {
		return (mIndexTabs != null && mIndexTabs.size() > id) ? mIndexTabs
				.get(id) : null;
	}

	protected ArrayList<TabItemIndex> gtIndexTabItems() {
		return mIndexTabs;
	}

	public void navigateTo(int id) {
		mViewPager.setCurrentItem(id);
	}

	/**
	 * 首页发现按钮的切换时，对Tab的显示进行相应修改
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			mIndicator.onSwitched(index);

			final int lt = mCurrentTab;
			mCurrentTab = index;
			// tab 3 is the "mine" page; refresh its info when selected
			if (mCurrentTab == 3) {
				// A failed cast or lookup is only printed, so if page 3 is not a MainMineFragment
				// the refresh is simply skipped.
				try {
					((MainMineFragment) mAdapterViewPager.getItem(3))
							.getMineInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// mLastTab follows mCurrentTab only once the pager comes to rest.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mLastTab = mCurrentTab;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds a fixed entry to the saved state before the superclass writes its own.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

}
