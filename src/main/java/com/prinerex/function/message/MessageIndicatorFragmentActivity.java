/*
 * Hosts a set of message tabs in a swipeable pager, with a tab indicator strip kept in step with
 * it. A subclass fills the shared tab list through supplyTabs. Its return value picks the starting
 * tab unless the launching intent carries an EXTRA_TAB index. The same list then backs both the
 * pager adapter and the indicator. Page-change callbacks pass the scroll offset and the selected
 * position to the indicator and track the current and last settled tab. The list, adapter and
 * views are created in onCreate and released in onDestroy, so the mutator methods work only
 * between those two calls.
 */
package com.prinerex.function.message;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;

import com.prinerex.R;
import com.prinerex.bean.MessageTabItem;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.MessageTabIndicatorView;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageIndicatorFragmentActivity extends FragmentActivity
{
	private static final String TAG = "MessageIndicatorFragmentActivity";
	public static final String EXTRA_TAB = "tab";
	public static final String EXTRA_QUIT = "extra.quit";
	
	protected MessageTabIndicatorView mIndicator;
	/**
	 * Index of the tab the pager is showing; it changes on every page selection, before scrolling
	 * has settled.
	 */
	protected int mCurrentTab = 0;
	/**
	 * Tab where the pager last came to rest; it is -1 until initViews sets it to the starting tab.
	 */
	protected int mLastTab = -1;
	protected CompatViewPagerBanner mViewPager;
	
	
	/**
	 * Shared with the adapter and the indicator, so any change to it must be followed by
	 * notifyDataSetChanged on the adapter.
	 */
	protected ArrayList<MessageTabItem> mMessageTabs = new ArrayList<MessageTabItem>();
	protected ViewPagerAdapterMessage mAdapterViewPager = null;
	public MessageTabIndicatorView getIndicator()
	{
		return mIndicator;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The custom title feature has to be requested before setContentView and its layout set
		// afterwards; reversing this order makes the window reject the request.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_message);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		
		// The views exist only once setContentView has run, so initViews must come last here.
		initViews();
	}
	
    @Override
    protected void onDestroy() {
        // Releases the tab list, adapter and view references as the activity goes away, detaching
        // the adapter from the pager before the pager reference is dropped.
        mMessageTabs.clear();
        mMessageTabs = null;
        mAdapterViewPager.notifyDataSetChanged();
        mAdapterViewPager = null;
        
        mViewPager.setAdapter(null);
        mViewPager = null;
        mIndicator = null;
        super.onDestroy();
    }

    private final void initViews()
	{
		// The subclass fills mMessageTabs and returns its preferred start tab, and an EXTRA_TAB
		// extra overrides it. For example, a subclass that returns 0, launched with tab=2, opens
		// on tab 2. The extra is not checked against the tab count.
		mCurrentTab  = supplyTabs(mMessageTabs);
		Intent intent = getIntent();
		if(intent != null)
			mCurrentTab = intent.getIntExtra(EXTRA_TAB, mCurrentTab);

		mAdapterViewPager = new ViewPagerAdapterMessage(this, getSupportFragmentManager(), mMessageTabs);
		
		mViewPager = (CompatViewPagerBanner)findViewById(R.id.viewpager_message);
		mViewPager.setAdapter(mAdapterViewPager);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// Setting the offscreen limit to the tab count keeps every tab's page alive instead of
		// rebuilding pages while the user swipes.
		mViewPager.setOffscreenPageLimit(mMessageTabs.size()); 
		
		 mIndicator = (MessageTabIndicatorView)findViewById(R.id.pagerindicator_message);
		 // The indicator gets the same list and pager, so it has to be set up after the pager has
		 // its adapter.
		 mIndicator.init(mCurrentTab, mMessageTabs, mViewPager);
		 
		 mViewPager.setCurrentItem(mCurrentTab);
		 // Selecting the item first and then recording mLastTab makes both fields agree at
		 // startup.
		 mLastTab = mCurrentTab;
	}
	

	/**
	 * Callable only after onCreate, because the adapter is created there.
	 */
	public void addMessageTabItem(MessageTabItem item)
	{
		mMessageTabs.add(item);
		mAdapterViewPager.notifyDataSetChanged();
	}
	
	public void addMessageTabItems(ArrayList<MessageTabItem> tabs)
	{
		mMessageTabs.addAll(tabs);
		mAdapterViewPager.notifyDataSetChanged();
	}
	
	protected abstract int supplyTabs(List<MessageTabItem> tabs);



	/**
	 * Returns null when the list is gone or id is past its end. For example, with 3 tabs and id 3,
	 * the check 3 < 4 holds, so the result is null.
	 */
	protected MessageTabItem getMessageTabItemById(int id)
	{
		if(mMessageTabs == null || mMessageTabs.size() < id + 1)
			return null;
		
		return mMessageTabs.get(id);
	}
	
	protected ArrayList<MessageTabItem> gtMessageTabItems()
	{
		return mMessageTabs;
	}
	
	
	/**
	 * Updates both the tab's model and the indicator's tip for that index; id must be a valid
	 * index or get throws.
	 */
	protected void updateTabItemTips(int id, boolean hasTips, String tips)
	{
		MessageTabItem item = mMessageTabs.get(id);
		item.hasTips = hasTips;
		item.tipString = tips;
		mIndicator.updateChildTips(id, hasTips, tips);
	}
	
	public void navigateTo(int tab)
	{
		mViewPager.setCurrentItem(tab);
	}
	
	
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() { 
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
        { 
            // Converts the page position plus the pixel offset into an absolute scroll distance,
            // where one page equals the pager width plus the page margin. For example, width 720,
            // margin 0, position 1 and offset 100 give 820.
            mIndicator.onScrolled((mViewPager.getWidth() + mViewPager.getPageMargin()) * position + positionOffsetPixels);
        } 
 
        @Override
        public void onPageSelected(int position) 
        { 
        	mIndicator.onSwitched(position);
            mCurrentTab = position;
        } 
 
        @Override
        public void onPageScrollStateChanged(int state)
        { 
            // Remember the settled tab once scrolling has stopped.
            if (state == ViewPager.SCROLL_STATE_IDLE) 
            { 
                mLastTab = mCurrentTab;
            } 
        } 
	}; 
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outstate){
		// Adds a fixed key and value to the saved state before the framework saves the rest.
		outstate.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	    super.onSaveInstanceState(outstate);
	}
}
