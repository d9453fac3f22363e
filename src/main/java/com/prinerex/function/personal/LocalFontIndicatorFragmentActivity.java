package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;

import com.prinerex.R;
import com.prinerex.bean.TabItemLocalFont;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.TabLocalFontIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * TabIndicator include gesture sliding and click to change current tab. This is a abstract class 
 * which requires the child class to set its tab items and return the start tab index in
 * <code>supplyTabs()</code>.
 */
public abstract class LocalFontIndicatorFragmentActivity extends FragmentActivity {
	
	private static final String TAG = "LocalFontIndicatorFragmentActivity";
	
	public static final String EXTRA_TAB = "tab";
	public static final String EXTRA_QUIT = "extra.quit";

	protected int mCurrentTab = 0;
	protected int mLastTab = -1;

	/** tab pager item*/
	protected ArrayList<TabItemLocalFont> mLocalFontTabs = new ArrayList<TabItemLocalFont>();

	protected LocalFontAdapterViewPager mAdapterViewPager = null;
	
	protected CompatViewPagerBanner mViewPager;

	protected TabLocalFontIndicatorView mIndicator;

	public TabLocalFontIndicatorView getIndicator() {
		return mIndicator;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_localfont);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		initViews();
	}

	@Override
	protected void onDestroy() {
		
		// The list is cleared before notifyDataSetChanged, so the adapter sees an empty set before
		// the pager drops it.
		mLocalFontTabs.clear();
		mLocalFontTabs = null;
		
		mAdapterViewPager.notifyDataSetChanged();
		mAdapterViewPager = null;
		
		mViewPager.setAdapter(null);
		mViewPager = null;
		
		mIndicator = null;
		
		super.onDestroy();
	}

	/** Fills the given list with tabs and returns the index of the start tab */
	protected abstract int supplyTabs(List<TabItemLocalFont> localFontTabs);

	/**
	 * Init tab list and current tab via {@link #supplyTabs}, then set up the pager and its indicator.
	 * The pager adapter uses {@link FragmentActivity#getSupportFragmentManager}.
	 */
	private final void initViews(){
		
		// The start tab comes from supplyTabs; an EXTRA_TAB value in the intent overrides it and
		// is not range-checked.
		mCurrentTab = supplyTabs(mLocalFontTabs);// 设置默认页面
		Intent intent = getIntent();
		if (intent != null) {
			mCurrentTab = intent.getIntExtra(EXTRA_TAB, mCurrentTab);
		}
		/** set viewpager adapter */
		mAdapterViewPager = new LocalFontAdapterViewPager(this,
				getSupportFragmentManager(), mLocalFontTabs);
		/** pager container */
		mViewPager = (CompatViewPagerBanner) findViewById(R.id.viewpager_localfont);
		
		mViewPager.setViewTouchMode(true);
		
		mViewPager.setAdapter(mAdapterViewPager);
		// Keeps every tab page alive off screen. ViewPager treats a limit below 1 (an empty tab
		// list) as 1.
		mViewPager.setOffscreenPageLimit(mLocalFontTabs.size());

		/** pager indicator */
		mIndicator = (TabLocalFontIndicatorView) findViewById(R.id.pagerindicator_localfont);
		// The indicator is set up before setCurrentItem. The listener is attached afterwards, so
		// the initial selection does not go through onPageSelected.
		mIndicator.init(mCurrentTab, mLocalFontTabs, mViewPager);

		mViewPager.setCurrentItem(mCurrentTab);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// Set directly because the listener did not see the initial selection.
		mLastTab = mCurrentTab;

	}

	/**
	 * Adding item dynamically
	 * @param item
	 */
	public void addLocalFontTabItem(TabItemLocalFont item) {
		mLocalFontTabs.add(item);
		// The pager must be notified after each change to the backing list.
		mAdapterViewPager.notifyDataSetChanged();
	}
	
	public void addLocalFontTabItems(ArrayList<TabItemLocalFont> list) {
		mLocalFontTabs.addAll(list);
		mAdapterViewPager.notifyDataSetChanged();
	}
	
	/**
	 * Taken item dynamically
	 * @param currentTabId
	 */
	protected TabItemLocalFont getLocalFontTabItemById(int currentTabId) {
		// Returns null unless at least currentTabId + 1 tabs exist. With 3 tabs, ids 0, 1 and 2
		// return an item.
		if (mLocalFontTabs == null || mLocalFontTabs.size() < currentTabId+1) {
			return null;
		}		
		return mLocalFontTabs.get(currentTabId);
	}
	
	protected ArrayList<TabItemLocalFont> gtLocalFontTabItems() {
		return mLocalFontTabs;
	}
	
	/**
	 * update tips of the tab item
	 *
	 * @param tabid tab id
	 * @param visible passed on to the indicator
	 * @param tips tips to describe this tab
	 */
	protected void updateTabItemTips(int tabid,boolean visible, String tips){
		
		// Throws if tabid is out of range.
		TabItemLocalFont item = mLocalFontTabs.get(tabid);
		item.hasTips = visible;
		item.tipString = tips;
		mIndicator.updateChildTips(tabid, visible, tips);
	}

	/**
	 *  page change listener
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		public void onPageSelected(int position) {
			mCurrentTab = position;
			mIndicator.setCurrentTab(position);
		}

		public void onPageScrollStateChanged(int state) {
			// mLastTab only follows mCurrentTab once scrolling settles, so during a swipe it still
			// holds the previous tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mLastTab = mCurrentTab;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};

	/**
	 * Navigate to indicator item
	 * @param tab
	 */
	public void navigateTo(int tab) {
		mViewPager.setCurrentItem(tab);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

    /** Puts a placeholder entry so the saved state is never empty */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the saved bundle always contains at least this entry.
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }


}
