/*
 * Hosts the home screen's three-page pager of book lists: page 0 is the hot list, page 1 the
 * favourites list and page 2 the new list, and the label of the page being shown is highlighted.
 * onCreateView builds the pages, sizes the three tabs and applies a one-shot start page read from
 * the static mJumpPageIndex. The refresh methods reach the child fragments by fixed position and
 * cast them, so the order in mFragments must stay hot, favourites, new.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.function.search.SearchActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 【首页】
 
 */
public class MainFirstFragment extends Fragment implements View.OnClickListener {

	private FragmentPagerAdapter mAdapter;
	private int currentIndex;
	private int mTabWidth;
	private Context mContext;
	// viewpager配套使用的fragment
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;
	private LinearLayout mTabNew, mTabHot, mTabFavour;
	private TextView mTabTextNew, mTabTextHot, mTabTextFavour;
	private View rootView;// 视图；
	public static final String TAG = "MainFirstFragment";

	/**
	 * Public and static, so it can be set before this view exists. onCreateView opens that page
	 * and then resets it to -1, so a value applies to one view creation only; -1 means the default
	 * hot page.
	 */
	public static int mJumpPageIndex = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.d(TAG, "FirstFragment onCreateView");
		mContext = getActivity();

		rootView = inflater.inflate(R.layout.fragment_main_first, container,
				false);

		rootView.findViewById(R.id.head_index_add_button).setOnClickListener(
				this);
		rootView.findViewById(R.id.head_back_search).setOnClickListener(this);

		mViewPager = (ViewPager) rootView
				.findViewById(R.id.viewpager_firstfragment_tab);

		mTabHot = (LinearLayout) rootView
				.findViewById(R.id.layout_firstfragment_hot_tab);
		mTabNew = (LinearLayout) rootView
				.findViewById(R.id.layout_firstfragment_hot_new);
		mTabFavour = (LinearLayout) rootView
				.findViewById(R.id.layout_firstfragment_favour_tab);

		mTabTextHot = (TextView) rootView
				.findViewById(R.id.text_firstfragment_hot_tab);
		mTabTextNew = (TextView) rootView
				.findViewById(R.id.text_firstfragment_hot_new);
		mTabTextFavour = (TextView) rootView
				.findViewById(R.id.text_firstfragment_favour_tab);

		MainFirstHotFragment hotFragment = new MainFirstHotFragment();
		MainFirstFavoursFragment firstFavourFragment = new MainFirstFavoursFragment();
		MainFirstNewFragment firstNewFragment = new MainFirstNewFragment();

		// The list is filled only while it is empty, so when the view is recreated the existing
		// page fragments are kept and the three new instances above are dropped.
		if (mFragments.isEmpty()) {
			mFragments.add(hotFragment);
			mFragments.add(firstFavourFragment);
			mFragments.add(firstNewFragment);
		}

		// 设置viewpager缓存页面个数
		mViewPager.setOffscreenPageLimit(mFragments.size());

		// 重置三个tab的宽度
		mTabWidth = (FontApplication.getInstance().getWidth() - (int) getResources()
				.getDimension(R.dimen.width_120) 
				- (int) getResources().getDimension(R.dimen.width_10)) / 3; // 3个tab的宽度
		// Each tab gets a third of the screen width left after subtracting width_120 and width_10.
		// For example, a width of 1080 px with those dimensions at 120 px and 10 px gives (1080 -
		// 130) / 3 = 316 px, with the fraction dropped by integer division.
		ViewGroup.LayoutParams mTabHotParams = mTabHot.getLayoutParams();
		mTabHotParams.width = mTabWidth;
		mTabHot.setLayoutParams(mTabHotParams);

		ViewGroup.LayoutParams mTabNewParams = mTabNew.getLayoutParams();
		mTabNewParams.width = mTabWidth;
		mTabNew.setLayoutParams(mTabNewParams);

		ViewGroup.LayoutParams mTabFavourParams = mTabFavour.getLayoutParams();
		mTabFavourParams.width = mTabWidth;
		mTabFavour.setLayoutParams(mTabFavourParams);

		mTabNew.setOnClickListener(this);
		mTabHot.setOnClickListener(this);
		mTabFavour.setOnClickListener(this);

		rootView.findViewById(R.id.layout_firstfragment_title)
				.setOnClickListener(this);

		// Pages come straight from mFragments, so getItem returns the same instances that refresh
		// and scrollTopRefresh later cast by index.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};

		mViewPager.setAdapter(mAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				AppLog.log("", "onPageScrolled=-------------------------");
			}

			@Override
			public void onPageSelected(int position) {
				// All three labels are first set back to the default colour, and then the label
				// for the new position gets the highlight colour. Position 1 maps to the
				// favourites label and 2 to the new label, matching the tab clicks in onClick.
				resetTextView();
				// 高亮选中的tab
				switch (position) {
				case 0:
					mTabTextHot.setTextColor(-2342091);
					break;
				case 1:
					mTabTextFavour.setTextColor(-2342091);
					break;
				case 2:
					mTabTextNew.setTextColor(-2342091);
					break;
				}
				currentIndex = position;
				AppLog.log("", "onPageSelected=");
			}
		});

		// A pending jump selects its page without animation and colours the labels directly. Any
		// value other than 1 or 2 highlights the hot tab.
		if (mJumpPageIndex != -1) {
			mViewPager.setCurrentItem(mJumpPageIndex, false);
			if (mJumpPageIndex == 1) {
				mTabTextHot.setTextColor(-13421773);
				mTabTextNew.setTextColor(-13421773);
				mTabTextFavour.setTextColor(-2342091);
			} else if (mJumpPageIndex == 2) {
				mTabTextHot.setTextColor(-13421773);
				mTabTextNew.setTextColor(-2342091);
				mTabTextFavour.setTextColor(-13421773);
			} else {
				mTabTextHot.setTextColor(-2342091);
				mTabTextNew.setTextColor(-13421773);
				mTabTextFavour.setTextColor(-13421773);
			}
			mJumpPageIndex = -1;
		} else {
			mTabTextHot.setTextColor(-2342091);
			mTabTextNew.setTextColor(-13421773);
			mTabTextFavour.setTextColor(-13421773);
		}
		return rootView;
	}

	protected void resetTextView() {
		// 恢复tab默认文字颜色
		mTabTextHot.setTextColor(-13421773);
		mTabTextNew.setTextColor(-13421773);
		mTabTextFavour.setTextColor(-13421773);
	}

	/**
	 * Asks each page to reload if it holds no books. An exception from one page, including a
	 * failed cast, stops the calls after it, but it is caught and printed rather than passed to
	 * the caller.
	 */
	public void refreshIfNull() {
		try {
			((MainFirstHotFragment) mFragments.get(0)).refreshIfNull();
			((MainFirstFavoursFragment) mFragments.get(1)).refreshIfNull();
			((MainFirstNewFragment) mFragments.get(2)).refreshIfNull();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshHot() {
	}

	/**
	 * Unlike refreshIfNull, an exception from a cast or from a child's refresh reaches the caller.
	 */
	public void refresh() {
		((MainFirstHotFragment) mFragments.get(0)).refresh();
		((MainFirstFavoursFragment) mFragments.get(1)).refresh();
		((MainFirstNewFragment) mFragments.get(2)).refresh();
	}

	/**
	 * Forwards to the visible page: 0 goes to hot, 2 goes to new, and any other index falls
	 * through to favourites.
	 */
	public void scrollTopRefresh() {
		if (mViewPager.getCurrentItem() == 0) {
			((MainFirstHotFragment) mFragments.get(0)).scrollTopRefresh();
		} else if (mViewPager.getCurrentItem() == 2) {
			((MainFirstNewFragment) mFragments.get(2)).scrollTopRefresh();
		} else {
			((MainFirstFavoursFragment) mFragments.get(1)).scrollTopRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_search:
			this.startActivity(new Intent(mContext, SearchActivity.class));
			break;
		case R.id.layout_firstfragment_hot_tab:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.layout_firstfragment_favour_tab:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.layout_firstfragment_hot_new:
			mViewPager.setCurrentItem(2);
			break;
		// Both static ids on FontUploadActivity are cleared to -1 before the copybook editor
		// opens.
		case R.id.head_index_add_button:
			FontUploadActivity.mEventTakepartId = -1;
			FontUploadActivity.mBookgroupTakepartId = -1;
			startActivity(new Intent(mContext, CreateCopybookEditActivity.class));
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
