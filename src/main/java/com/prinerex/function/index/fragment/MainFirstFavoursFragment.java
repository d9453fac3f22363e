/*
 * Hosts three child fragments (books, book groups, actions) in a ViewPager under a row of three
 * equal-width tabs with a sliding underline. It switches between a logged-in layout and a
 * not-logged-in prompt based on the current user id. onCreateView builds the pager, and its page
 * listener keeps the tab colours, the pager's state value and the underline in step. The static
 * mJumpPageIndex lets another class pick the starting page once. The refresh methods check the
 * user id, toggle the two layouts and forward the call to all three children, or for
 * scrollTopRefresh to the visible one only.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.login.ActivityLoginMain;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.view.CompatViewPagerIndexFavour;

import java.util.ArrayList;
import java.util.List;

public class MainFirstFavoursFragment extends Fragment implements View.OnClickListener {

	public final static String TAG = "MainFirstFavoursFragment";
	/**
	 * Filled once with the three children in tab order 0 to 2; the refresh methods cast by index,
	 * so this order must match those casts.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Context mContext;
	private View rootView;

	private RelativeLayout mLayoutAlreadyLogin;
	private RelativeLayout mLayoutNotLogin;
	private ImageView mTabLine;
	private int mTabWidth;
	private LinearLayout mTabBook;
	private LinearLayout mTabBookgroup;
	private LinearLayout mTabAction;
	private TextView mTabTextBook;
	private TextView mTabTextBookGroup;
	private TextView mTabTextAction;
	private CompatViewPagerIndexFavour mViewPager;
	private FragmentPagerAdapter mAdapter;

	/**
	 * Static and shared across instances, so it can be set before this fragment's view exists;
	 * onCreateView consumes it.
	 */
	public static int mJumpPageIndex = -1;//-1,无跳转,0-2,跳转指定位置
	
	/**
	 * Page last reported by onPageSelected; onPageScrolled uses it to tell which way the underline
	 * is moving.
	 */
	private int currentIndex;
	
	 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG, "MainFirstFavoursFragment onCreateView");
		mContext = getActivity();
		rootView = inflater.inflate(R.layout.fragment_main_first_favours,
				container, false);
		mLayoutAlreadyLogin = (RelativeLayout) rootView
				.findViewById(R.id.layout_favours_logined);
		mLayoutNotLogin = (RelativeLayout) rootView
				.findViewById(R.id.layout_favours_not_login);

		mViewPager = (CompatViewPagerIndexFavour) rootView
				.findViewById(R.id.viewpager_firstfavoursfragment_tab);
		mTabBook = (LinearLayout) rootView
				.findViewById(R.id.layout_firstfavoursfragment_book);
		mTabBookgroup = (LinearLayout) rootView
				.findViewById(R.id.layout_firstfavoursfragment_bookgroup);
		mTabAction = (LinearLayout) rootView
				.findViewById(R.id.layout_firstfavoursfragment_action);

		mTabTextBook = (TextView) rootView
				.findViewById(R.id.text_firstfavoursfragment_book);
		mTabTextBookGroup = (TextView) rootView
				.findViewById(R.id.text_firstfavoursfragment_bookgroup);
		mTabTextAction = (TextView) rootView
				.findViewById(R.id.text_firstfavoursfragment_action);

		MainFirstFavourBookFragment mfffbf = new MainFirstFavourBookFragment();
		MainFirstFavourBookgroupFragment mfffbgf = new MainFirstFavourBookgroupFragment();
		MainFirstFavourActionFragment mfffaf = new MainFirstFavourActionFragment();
		
		// onCreateView runs again when the view is recreated; the list keeps the first three
		// instances, and the fresh ones built just above are dropped.
		if (mFragments.isEmpty()) {
			mFragments.add(mfffbf);
			mFragments.add(mfffbgf);
			mFragments.add(mfffaf);
		}
		
		// A limit of 3 with only 3 pages keeps every page alive beside the current one.
		mViewPager.setOffscreenPageLimit(mFragments.size());

		// Integer division: a width of 1080 gives 360 per tab, and the underline is made as wide
		// as one tab.
		mTabWidth = FontApplication.getInstance().getWidth()/3;
		ViewGroup.LayoutParams  params = mTabBook.getLayoutParams();
		params.width = mTabWidth;
		mTabBook.setLayoutParams(params);
		ViewGroup.LayoutParams  params2 = mTabBookgroup.getLayoutParams();
		params2.width = mTabWidth;
		mTabBookgroup.setLayoutParams(params2);
		ViewGroup.LayoutParams  params3 = mTabAction.getLayoutParams();
		params3.width = mTabWidth;
		mTabAction.setLayoutParams(params3);
		mTabLine = (ImageView) rootView.findViewById(R.id.layout_firstfavoursfragment_tabline);
		ViewGroup.LayoutParams  params4 = mTabLine.getLayoutParams();
		params4.width = mTabWidth;
		mTabLine.setLayoutParams(params4);
		
		mTabBookgroup.setOnClickListener(this);
		mTabBook.setOnClickListener(this);
		mTabAction.setOnClickListener(this);

		mAdapter = new FragmentPagerAdapter(
				getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}

		};

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// All three tab colours are cleared before the selected one is highlighted. The
				// setState values map page 0 to 1, page 1 to 0 and page 2 to 2, the same mapping
				// the jump branch below uses.
				resetTextView();
				switch (position) {
				case 0:
					mTabTextBook.setTextColor(0xffDC4335);
					mViewPager.setState(1);
					break;
				case 1:
					mTabTextBookGroup.setTextColor(0xffDC4335);
					mViewPager.setState(0);
					break;
				case 2:
					mTabTextAction.setTextColor(0xffDC4335);
					mViewPager.setState(2);
					break;
				}
				currentIndex = position;
				AppLog.verbose("", "onPageSelected=");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				AppLog.verbose("", "onPageScrolled=-------------------------");
				
				// Moves the underline with the drag: its left margin is the tab width times the
				// offset, shifted from the current tab. With width 360, currentIndex 0, position 0
				// and offset 0.5 give 180. With currentIndex 1, position 0 and offset 0.25, the
				// result is -0.75*360+360 = 90. Other pairs leave the line in place until the
				// scroll settles.
				if(currentIndex == 0 && position == 0)
				{
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine.getLayoutParams();
					param.leftMargin = (int)( mTabWidth * positionOffset+ currentIndex *mTabWidth);
					mTabLine.setLayoutParams(param);
				    
				}
				else if(currentIndex == 1 && position == 0)
				{
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine.getLayoutParams();
					param.leftMargin = (int)(  -(1-positionOffset) * mTabWidth + currentIndex *mTabWidth);
					mTabLine.setLayoutParams(param);
				}
				else if(currentIndex == 1 && position == 1) {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine
							.getLayoutParams();
					param.leftMargin = (int)(mTabWidth * positionOffset + currentIndex * mTabWidth);
					mTabLine.setLayoutParams(param);
				} else if (currentIndex == 2 && position == 1) {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine
							.getLayoutParams();
					param.leftMargin = (int) (-(1-positionOffset) *mTabWidth + currentIndex * mTabWidth);
					mTabLine.setLayoutParams(param);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				AppLog.verbose("", "state="+ state+"   0");
				// State 0 is the idle state after a scroll settles. The underline is then snapped
				// to exactly page times tab width (0, 360 or 720 for width 360), removing any
				// rounding left by the drag cases.
				if(state==0){
					switch (mViewPager.getCurrentItem()) {
					case 0:
						RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine
								.getLayoutParams();
						param.leftMargin = 0;
						mTabLine.setLayoutParams(param);
						break;
					case 1:
						RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) mTabLine
								.getLayoutParams();
						param2.leftMargin = mTabWidth;
						mTabLine.setLayoutParams(param2);
						break;
					case 2:
						RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) mTabLine
						.getLayoutParams();
						param3.leftMargin = mTabWidth*2;
						mTabLine.setLayoutParams(param3);
						break;
					}
				}
			}
		});

		// Applies a requested start page without animation and sets the colours, pager state and
		// underline directly to match it. Any value other than 1 or 2, including 0, takes the book
		// tab branch.
		if (mJumpPageIndex != -1) {
			mViewPager.setCurrentItem(mJumpPageIndex,false);
			
			if(mJumpPageIndex == 1)
			{
				mViewPager.setState(0);
				mTabTextBook.setTextColor(0xff333333);
				
				mTabTextBookGroup.setTextColor(0xffDC4335);
				
				mTabTextAction.setTextColor(0xff333333);
				
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine
						.getLayoutParams();
				param.leftMargin = mTabWidth ;
				mTabLine.setLayoutParams(param);
			}else if(mJumpPageIndex == 2){
				mViewPager.setState(2);
				mTabTextBook.setTextColor(0xff333333);
				
				mTabTextBookGroup.setTextColor(0xff333333);
				
				mTabTextAction.setTextColor(0xffDC4335);
				
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine
						.getLayoutParams();
				param.leftMargin = mTabWidth*2;
				mTabLine.setLayoutParams(param);
			}else{
				mViewPager.setState(1);
				mTabTextBook.setTextColor(0xffDC4335);
				
				mTabTextBookGroup.setTextColor(0xff333333);
				
				mTabTextAction.setTextColor(0xff333333);
				
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLine
						.getLayoutParams();
				param.leftMargin = 0;
				mTabLine.setLayoutParams(param);
			}
			
			// Reset so that only the first view creation after a request jumps.
			mJumpPageIndex = -1;
		
		} else {
			// Without a request the pager starts at page 0, so the book tab is highlighted with
			// its matching state 1.
			mTabTextBook.setTextColor(0xffDC4335);
			mTabTextBookGroup.setTextColor(0xff333333);
			mTabTextAction.setTextColor(0xff333333);
			mViewPager.setState(1);
		}

		return rootView;
	}

	protected void resetTextView() {
		mTabTextBook.setTextColor(0xff333333);
		mTabTextBookGroup.setTextColor(0xff333333);
		mTabTextAction.setTextColor(0xff333333);
	}

	/**
	 * When the user id is positive, shows the logged-in layout and asks each child to refresh. A
	 * failed cast or child call is caught and printed, so the layout switch still stands.
	 * Otherwise it shows the prompt and makes both the prompt and its button open login.
	 */
	public void refreshIfNull() {
		if (CurrentUserInfoContainer.getInstance().getUserId() > 0) {
			mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
			mLayoutNotLogin.setVisibility(View.GONE);
			try {
				((MainFirstFavourBookFragment) mFragments.get(0)).refresIfNull();
				((MainFirstFavourBookgroupFragment) mFragments.get(1)).refresIfNull();
				((MainFirstFavourActionFragment) mFragments.get(2)).refresIfNull();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mLayoutAlreadyLogin.setVisibility(View.GONE);
			mLayoutNotLogin.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_favours_not_login)
					.setOnClickListener(this);
			rootView.findViewById(R.id.btn_index_notlogin).setOnClickListener(this);
		}

	}
	
	public void refreshHot() {
		
	}

	/**
	 * Same layout switch as refreshIfNull, but forwards tryRefresh, and a child failure here
	 * propagates to the caller.
	 */
	public void tryRefresh() {
		if (CurrentUserInfoContainer.getInstance().getUserId() <= 0) {
			mLayoutAlreadyLogin.setVisibility(View.GONE);
			mLayoutNotLogin.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_favours_not_login)
					.setOnClickListener(this);
			rootView.findViewById(R.id.btn_index_notlogin).setOnClickListener(this);
			
		} else {
			mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
			mLayoutNotLogin.setVisibility(View.GONE);
			((MainFirstFavourBookFragment) mFragments.get(0)).tryRefresh();
			((MainFirstFavourBookgroupFragment) mFragments.get(1)).tryRefresh();
			((MainFirstFavourActionFragment) mFragments.get(2)).tryRefresh();
		}
	}

	/**
	 * Forwards refresh to all three children when logged in; a user id of 0 or below counts as
	 * logged out.
	 */
	public void refresh() {
		if (CurrentUserInfoContainer.getInstance().getUserId() <= 0) {
			mLayoutAlreadyLogin.setVisibility(View.GONE);
			mLayoutNotLogin.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_favours_not_login)
					.setOnClickListener(this);
			rootView.findViewById(R.id.btn_index_notlogin).setOnClickListener(this);
		} else {
			mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
			mLayoutNotLogin.setVisibility(View.GONE);
			((MainFirstFavourBookFragment) mFragments.get(0)).refresh();
			((MainFirstFavourBookgroupFragment) mFragments.get(1)).refresh();
			((MainFirstFavourActionFragment) mFragments.get(2)).refresh();
			
		}

	}

	/**
	 * Only the visible page gets scrollTopRefresh; any current item other than 0 or 1 goes to the
	 * actions child.
	 */
	public void scrollTopRefresh() {
		if (CurrentUserInfoContainer.getInstance().getUserId() <= 0) {
			mLayoutAlreadyLogin.setVisibility(View.GONE);
			mLayoutNotLogin.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_favours_not_login)
					.setOnClickListener(this);
			rootView.findViewById(R.id.btn_index_notlogin).setOnClickListener(this);
		} else {
			mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
			mLayoutNotLogin.setVisibility(View.GONE);
			if (mViewPager.getCurrentItem() == 0) {
				((MainFirstFavourBookFragment) mFragments.get(0)).scrollTopRefresh();
			}else if (mViewPager.getCurrentItem() == 1){
				((MainFirstFavourBookgroupFragment) mFragments.get(1)).scrollTopRefresh();
			}else{
				((MainFirstFavourActionFragment) mFragments.get(2)).scrollTopRefresh();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_firstfavoursfragment_book:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.layout_firstfavoursfragment_bookgroup:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.layout_firstfavoursfragment_action:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.btn_index_notlogin:
		case R.id.layout_favours_not_login:
			// Stored in a static field of ActivityLoginMain before that screen starts. A
			// successful phone login opens ActivityOldPhoneSetPwd with the phone number. In every
			// case the host is then asked to hide its message count and refresh its mine section.
			// A host that is not IndexActivity only prints the cast exception.
			ActivityLoginMain.mListener = new AuthCallback() {
				@Override
				public void onPhoneLoginResult(boolean success, String phone) {
					super.onPhoneLoginResult(success, phone);
					if (success) {
						Intent intent = new Intent(getActivity(), ActivityOldPhoneSetPwd.class);
						intent.putExtra("phone", "" + phone);
						startActivity(intent);
					}
					try {
						((IndexActivity) getActivity()).hideMessageCount();
						((IndexActivity) getActivity()).refreshIndexMine();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			ActivityLoginMain.mFromWelcome = true;
			startActivity(new Intent(getActivity(), ActivityLoginMain.class));
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * A visible prompt leads to refresh and a hidden one to tryRefresh; both recheck the user id
	 * and switch the layouts again. This relies on onCreateView having already set the layouts.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mLayoutNotLogin.getVisibility() == View.VISIBLE) {
			refresh();
		} else {
			tryRefresh();
		}
	}

}
