/*
 * Hosts a two-page ViewPager that switches between a downloaded-fonts page and an admin page, with
 * tab buttons recolored to mark the selected page. A font-library button fetches the list of font
 * styles through StyleListLoader behind a loading dialog and opens PersonalFontLib with their
 * names, ids and counts. A missing network or a failed load shows a toast.
 */
package com.prinerex.personalfont;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.PersonalFontLibStyleInfo;
import com.prinerex.bean.PersonalFontLibStyleList;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalFontLocalActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * viewpager切换按钮
	 */
	private TextView mDownloaded, mAdmin;
	/**
	 * 导航栏
	 */
	private LinearLayout mTabDownloaded, mTabAdmin;

	/**
	 * Order matters: index 0 is the downloaded page and index 1 the admin page, matching the page
	 * numbers used in onPageSelected and onClick.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();// 下载,管理

	private FragmentPagerAdapter mAdapter;

	private ViewPager mViewPager;

	private int screenWidth;// 屏幕宽度

	private int currentIndex; // 当前pager的位置
	/**
	 * Static flag; while it is set, selecting page 0 reloads the downloaded page's data.
	 */
	public static boolean bRemoved = false;
	@Override
	public int layoutId() {
		return R.layout.activity_personalfont_local;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
		findViewById(R.id.font_lib).setOnClickListener(this);

		// Must run before the tab listeners and the adapter, as it assigns the tab views and fills
		// mFragments.
		initViews();

		mTabDownloaded.setOnClickListener(this);
		mTabAdmin.setOnClickListener(this);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};

		mViewPager.setCurrentItem(1);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Both tabs are greyed first, then only the selected one is highlighted.
				resetTextView();
				switch (arg0) {
				case 0:
					if(bRemoved)
					{
						// The cast holds because initViews puts a PersonalFontLocalDownloaded at
						// index 0.
						PersonalFontLocalDownloaded fm = (PersonalFontLocalDownloaded) mFragments.get(0);
						fm.initViewsWithData();
					}						
					mDownloaded.setTextColor(0xFFFFFFFF);
					mTabDownloaded.setBackgroundColor(0xFFDC4335);
					break;
				case 1:
					mAdmin.setTextColor(0xFFFFFFFF);
					mTabAdmin.setBackgroundColor(0xFFDC4335);
					break;
				default:
					break;
				}
				currentIndex = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Grey text and light background mark a tab as not selected.
	 */
	protected void resetTextView() {
		mDownloaded.setTextColor(0xFF999999);
		mAdmin.setTextColor(0xFF999999);
		mTabAdmin.setBackgroundColor(0xFFE0E0E0);
		mTabDownloaded.setBackgroundColor(0xFFE0E0E0);
	}

	private void initTabLine() {
	}

	private void initViews() {
		mTabDownloaded = (LinearLayout) findViewById(R.id.id_tab_downloaded);
		mTabAdmin = (LinearLayout) findViewById(R.id.id_tab_admin);
		// The downloaded tab starts highlighted.
		mTabDownloaded.setBackgroundColor(0xFFDC4335);
		mDownloaded = (TextView) findViewById(R.id.id_downloaded);
		mAdmin = (TextView) findViewById(R.id.id_admin);

		mDownloaded.setTextColor(0xFFFFFFFF);
		PersonalFontLocalDownloaded downladed = new PersonalFontLocalDownloaded();
		PersonalFontLocalAdmin admin = new PersonalFontLocalAdmin();
		mFragments.add(downladed);
		mFragments.add(admin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vg_actionbar_left:
			finish();
			break;
		case R.id.font_lib:
			EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_字体_字体库);
			// Without a network only the toast is shown and no loading dialog is opened.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.network_bad,
						ToastUtil.DURATION_LONG);

			} else {
				LoadingDialog.create(this).show("", false, true, null, null);
				// The three lists are filled in step, so the same index describes the same style.
				final ArrayList<String> stylenames = new ArrayList<>();
				final ArrayList<String> styleid = new ArrayList<>();
				final ArrayList<String> zikuCount = new ArrayList<>();
				StyleListLoader.getInstance().load(true, new StyleListCallback() {
					@Override
					public void onStyleListResult(final boolean success,
												  final PersonalFontLibStyleList list, final boolean fromCache) {
						// If the activity is no longer alive the result is ignored.
						if (!ActivityHelper.isActivityAlive(PersonalFontLocalActivity.this))
							return;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LoadingDialog.create(PersonalFontLocalActivity.this).dismiss();
								// Only a non-null list from the cache adds items; other successful
								// results just close the dialog, and a failure shows an error
								// toast only when it did not come from the cache.
								if (success) {
									if (list == null) {
										if (!fromCache) {
										} else {

										}
									} else {
										if(fromCache){
											addStyleItems(list);
										}
									}
								} else {
									if (!fromCache) {
										ToastUtil.show(PersonalFontLocalActivity.this,
												R.string.persinalfont_fontlocal_stylegeterror,
												ToastUtil.DURATION_SHORT);
									}else {
									}
								}
							}

							private void addStyleItems(PersonalFontLibStyleList list) {
								if (list.getStyle() != null
										&& list.getStyle().size() > 0) {
									for (PersonalFontLibStyleInfo excelInfo : list
											.getStyle()) {
										// Styles without a name are skipped in all three lists,
										// which keeps them aligned.
										if (excelInfo.getStyle_name() != null) {
											stylenames.add(excelInfo.getStyle_name());
											styleid.add(excelInfo.getStyle_id());
											zikuCount.add(excelInfo.getZiku_count());
										}
									}
									if (stylenames.size() > 0) {
										// the font library opens on these styles, as the find tab opens it
										if (!ActivityHelper.isClassRunning(PersonalFontLib.class.getName())) {
											startActivity(new Intent(PersonalFontLocalActivity.this, PersonalFontLib.class)
													.putStringArrayListExtra("tabnames", stylenames).putStringArrayListExtra("tabids", styleid)
													.putStringArrayListExtra("counts", zikuCount));
										}
									} else {
										// A list without any named style gets the same error toast
										// as a failed load.
										ToastUtil.show(PersonalFontLocalActivity.this,
												R.string.persinalfont_fontlocal_stylegeterror,
												ToastUtil.DURATION_SHORT);
									}
								} else {
								}
							}
						});
					}
				});
			}
			break;
		case R.id.id_tab_downloaded:
			// Tab clicks only change the page; onPageSelected does the recoloring.
			mViewPager.setCurrentItem(0);
			break;
		 case R.id.id_tab_admin:
		 mViewPager.setCurrentItem(1);
		 break;

		}

	}

}
