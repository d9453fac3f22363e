/*
 * Shows a server-paged list of fonts that can be switched between a hot ordering (mTagType "1")
 * and a new ordering (mTagType "2"), and filtered by a category chosen from a sliding panel. A
 * refresh first asks CreatedFontsController to load created fonts, and its observer then asks
 * FontPageRequester for a page; later pages come from pull-up load-more. mListener keeps the raw
 * items in mData and merges each one with any local database record into a Font. It then posts
 * refreshViews to the UI thread, which stores the list in mlistDatas. Download callbacks change
 * the state of entries in mlistDatas and redraw the matching visible row, and the observers
 * registered in onCreate are removed in onDestroy.
 */
package com.prinerex.personalfont;

import com.prinerex.old.UserSession;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.PersonalFontLibItemInfo;
import com.prinerex.bean.PersonalFontLibTabList;
import com.prinerex.commonlogic.ClickGuard;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.personalfont.db.PersonalFontDbManager;
import com.prinerex.personalfont.view.FontLibView;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.CountFormatter;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.prinerex.view.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalFontLib extends FragmentActivity {
	/**
	 * Category names, ids and counts come from the launching intent, and MyAdapter reads them at
	 * matching positions, so the three lists must line up.
	 */
	private List<String> mTabTitles = new ArrayList<String>();
	private List<String> mTabIDs = new ArrayList<String>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabs;
	private TextView cateBtn;
	private View categoryBtn;
	private TextView font_hot;
	private TextView font_new;

	/**
	 * Category id sent with every page request; it stays "0" until a category row is clicked.
	 */
	private String mCategoryID = "0";
	/**
	 * Set to "1" by the hot tab and "2" by the new tab, and sent with every page request.
	 */
	private String mTagType = "1";
	/**
	 * True while the category panel's slide animation runs; bottomShowPaintTypeMenu ignores calls
	 * while it is set.
	 */
	private boolean mIsBottomMenuAniming;
	/**
	 * Lets onResume skip the redraw on the first resume after onCreate.
	 */
	private boolean mIsFirstShow = true;

	private LinearLayout mLayoutSeclect;
	private ListView mCateLV;
	private MyAdapter cateAdapter;
	private FontListAdapter adapter;
	private XListView mListView;
	private RelativeLayout mLayoutWaitingViews;
	private ProgressBar mProgressBarLoading;
	private TextView mTextLoading;
	private TextView mTextTip;
	/**
	 * Page number of the last page merged into mData, kept as a string and converted with
	 * Integer.valueOf whenever it is advanced.
	 */
	private String mPageIndex;
	private CreatedFontsController mController;
	private FontDownloadManager mFontDownloadManager;
	/**
	 * Raw server items for every page loaded so far; a refresh replaces the list and a load-more
	 * appends to it.
	 */
	private List<PersonalFontLibItemInfo> mData;
	/**
	 * Font list last handed to refreshViews; download callbacks change states in it and do nothing
	 * while it is null.
	 */
	private List<Font> mlistDatas;
	/**
	 * Per-category counts from the intent. mListener uses the entry at index 1 to work out how
	 * many items remain, so the list needs at least two entries.
	 */
	private List<String> mCounts = new ArrayList<String>();
	private String mCount;
	/**
	 * Intent extra key; a non-empty account id changes the header title and the empty-list
	 * message.
	 */
	public static final String TAG_ACCOUNT_ID = "account_id";
	private String mAccountId = "";
	/**
	 * False for the hot tab and true for the new tab; passed to requestFontPage and compared with
	 * the isFirst flag of each result in mListener.
	 */
	private boolean dataMode = false;
	private static final int REFRESH_COUNT = 0;
	/**
	 * Bound to the looper of the thread that builds the activity; REFRESH_COUNT messages carry the
	 * remaining item count in arg1.
	 */
	private Handler handler = new Handler() {
		// 重写handleMessage()方法，此方法在UI线程运行
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_COUNT:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_personal_font_lib);
		ActivityHelper.addActivity(this);

		// Bundle.getStringArrayList returns null when a key is missing, so these lists can become
		// null here; initViewsWithData checks for that.
		Bundle arg = getIntent().getExtras();
		if (arg != null) {
			mTabTitles = arg.getStringArrayList("tabnames");
			mTabIDs = arg.getStringArrayList("tabids");
			mCounts = arg.getStringArrayList("counts");
			if (arg.containsKey(TAG_ACCOUNT_ID)) {
				mAccountId = arg.getString(TAG_ACCOUNT_ID);
			}
		}

		mController = CreatedFontsController.getInstance();
		mFontDownloadManager = FontDownloadManager.getInstance();
		// Both registrations are undone in onDestroy.
		mFontDownloadManager.addObserver(mFontDownloadObserver);
		CreatedFontsController.getInstance().addObserver(mObserver);

		cateBtn = (TextView) findViewById(R.id.text_font_category);
		categoryBtn = findViewById(R.id.select_category_btn);
		font_hot = (TextView) this.findViewById(R.id.middle_right_hot);
		font_new = (TextView) this.findViewById(R.id.middle_right_new);

		// mTextTip and mTextLoading are looked up by the same id, so they are one TextView.
		mTextTip = (TextView) findViewById(R.id.text_personalfont_lib01);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personalfont_lib01);
		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_wait01);
		mTextLoading = (TextView) findViewById(R.id.text_personalfont_lib01);
		mListView = (XListView) findViewById(R.id.list_text_tab01);

		mPageIndex = "1";
		// Without a network only the tip changes, and nothing below is set up: no adapter, no
		// click listeners, no category panel and no first load.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mProgressBarLoading.setVisibility(View.GONE);
			mTextTip.setText(R.string.network_bad);
		} else {
			// Starts with an empty adapter so the list is attached before the first page arrives;
			// refreshViews replaces it on a refresh.
			adapter = new FontListAdapter(PersonalFontLib.this, null);
			mListView.setAdapter(adapter);
			mListView.setXListViewListener(mXListViewListener);
			mListView.setPullLoadEnable(true);
			mListView.setDividerHeight(1);

			mLayoutSeclect = (LinearLayout) findViewById(R.id.layout_seclect_font_category);
			mCateLV = (ListView) findViewById(R.id.list_font);

			findViewById(R.id.lib_head_left_layout).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});

			findViewById(R.id.lib_create_font).setOnClickListener(
					new ClickGuard.OnceClickListener(PersonalFontLib.this) {

						@Override
						public void onClickOnce() {
							// 进入书写字体页面
							Intent intent = new Intent(PersonalFontLib.this,
									PersonalFontMyCreatedFontsActivity.class);
							startActivity(intent);
						}

					});

			// Opening the panel also rebuilds the category adapter, so the selection marker
			// follows mCategoryID.
			findViewById(R.id.select_category_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							bottomShowPaintTypeMenu(true, mLayoutSeclect);
							initViewsWithData();

						}
					});

			findViewById(R.id.middle_right_hot).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// dataMode is set before the network check, so it changes even when no
							// request is sent.
							dataMode = false;
							if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
								font_hot.setTextColor(getResources().getColor(
										R.color.font_red));
								font_new.setTextColor(getResources().getColor(
										R.color.font_blcak));
								mTagType = "1";
								mPageIndex = "1";
								// A tab switch works as a refresh: the page index goes back to 1
								// and isRefresh is true, so the result replaces mData.
								FontPageRequester
										.getInstance()
										.requestFontPage(mCategoryID,
												UserSession.getInstance()
														.getUserId() + "", mAccountId,
												mTagType, mPageIndex, true,
												dataMode, mListener);
							} else {
								ToastUtil.show(PersonalFontLib.this,
										R.string.tip_now_no_network,
										0);
							}
						}
					});

			findViewById(R.id.middle_right_new).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Same as the hot tab, but with tag type "2" and dataMode true.
							dataMode = true;
							if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
								font_new.setTextColor(getResources().getColor(
										R.color.font_red));
								font_hot.setTextColor(getResources().getColor(
										R.color.font_blcak));
								mTagType = "2";
								mPageIndex = "1";
								FontPageRequester
										.getInstance()
										.requestFontPage(mCategoryID,
												UserSession.getInstance()
														.getUserId() + "", mAccountId,
												mTagType, mPageIndex, true,
												dataMode, mListener);
							} else {
								ToastUtil.show(PersonalFontLib.this,
										R.string.tip_now_no_network,
										0);
							}
						}
					});

			findViewById(R.id.text_font_category_close).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							bottomShowPaintTypeMenu(false, mLayoutSeclect);
						}
					});
			// Starts the first load; the page request follows once the created-fonts observer
			// reports back.
			refreshData();
			// Starting colours for the two tab labels go with the default mTagType "1", which is
			// also what the hot tab sets.
			font_hot.setTextColor(0xffdc4335);
			font_new.setTextColor(0xff333333);
			mIsFirstShow = true;
			mPageIndex = "1";

			if (mAccountId != null && !mAccountId.equals("")) {
				TextView textMyCreate = (TextView) findViewById(R.id.head_name_text);
				textMyCreate
						.setText(R.string.persinalfont_fontcreate_writing_font);
			}
		}
	}

	public void initViewsWithData() {
		// With no category titles, the panel is left without an adapter.
		if (mTabTitles == null || mTabTitles.size() == 0) {
			return;
		}
		cateAdapter = new MyAdapter(PersonalFontLib.this);
		mCateLV.setAdapter(cateAdapter);
		// Resets a static flag of PersonalFontLocalActivity each time the panel is opened.
		PersonalFontLocalActivity.bRemoved = false;
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Without a network the pull-to-refresh spinner stops at once. Otherwise the page request
		// waits until mObserver hears that the created fonts were loaded.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_INFO);
			mListView.stopRefresh();
		} else {
			mController.loadCreatedFonts(UserSession.getInstance().getUserId() + "", mObserver);
		}
	}

	/**
	 * 加载更多数据
	 */
	public void loadMoreData() {
		// Prevents a second load-more request while one is already running.
		if (mListView.isLoadingMore()) {
			AppLog.debug("", "载入中.............");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_INFO);
			mListView.stopLoadMore();
		} else {
			// The next page is requested as mPageIndex + 1, but mPageIndex itself only advances
			// when mListener receives items. For example, after page 2 the request asks for "3",
			// and a failed request leaves mPageIndex at 2, so the next try asks for "3" again.
			// With no first page in mData yet, the load is simply stopped.
			if (mData != null) {
				String pageIndex = Integer.toString(Integer
						.valueOf(mPageIndex) + 1);
				FontPageRequester.getInstance().requestFontPage(mCategoryID,
						UserSession.getInstance().getUserId() + "", mAccountId,
						mTagType, pageIndex, false, dataMode, mListener);
			} else {
				mListView.stopLoadMore();
			}
		}
	}

	/**
	 * Only refresh loads go on to the page request; loads with isRefresh false end here.
	 */
	private FontLibObserver mObserver = new FontLibObserver() {
		@Override
		public void onFontsLoaded(boolean isRefresh, ArrayList<Font> aFonts) {
			super.onFontsLoaded(isRefresh, aFonts);
			if (isRefresh) {
				if (!NetworkUtil
						.isNetworkAvailable(FontApplication.getInstance())) {
					mProgressBarLoading.setVisibility(View.GONE);
					mTextTip.setText(R.string.network_bad);
				} else {
					// Uses whatever mPageIndex holds; onRefresh and the tab and category clicks
					// set it to 1 first.
					FontPageRequester.getInstance().requestFontPage(mCategoryID,
							UserSession.getInstance().getUserId() + "", mAccountId,
							mTagType, mPageIndex, true, dataMode, mListener);
				}
			}
		}
	};

	private Font currentFont;

	/**
	 * 获得字体库请求数据
	 */
	private FontPageListener mListener = new FontPageListener() {
		// Handles every page result. View changes are posted with runOnUiThread, while the merge
		// into Font objects runs on the thread that delivers the callback.
		@Override
		public void onPageLoaded(final boolean isSuc, PersonalFontLibTabList data,
				final boolean isRefresh, final boolean isFirst) {
			// Results that arrive after the activity is finished are dropped.
			if (!ActivityHelper.isActivityAlive(PersonalFontLib.this)) {
				return;
			}
			if (isSuc) {
				if (data != null && data.getZk() != null
						&& data.getZk().size() > 0) {
					// A result's items are taken only when isFirst matches dataMode (true with the
					// new tab, false with the hot tab). Otherwise mData stays as it was, and the
					// list below is rebuilt from it.
					if (dataMode) {
						if (isFirst) {
							if (isRefresh) {
								mData = data.getZk();
							} else {
								mData.addAll(data.getZk());
								mPageIndex = Integer.toString(Integer
										.valueOf(mPageIndex) + 1);
							}
						}
					} else {
						if (!isFirst) {
							if (isRefresh) {
								mData = data.getZk();
							} else {
								mData.addAll(data.getZk());
								mPageIndex = Integer.toString(Integer
										.valueOf(mPageIndex) + 1);
							}
						}
					}
					// mData stays null until a matching result has been taken, so there is nothing
					// to show.
					if (mData == null) {
						return;
					}
					// Remaining items assume ten per page. With counts[1] = "35" at page 2 the
					// count is 35 - 20 = 15; at page 4 it would be -5 and is clamped to 0.
					int count = 0;
					if (Integer.valueOf(mCounts.get(1)) - Integer.valueOf(mPageIndex)
							* 10 > 0) {
						count = Integer.valueOf(mCounts.get(1))
								- Integer.valueOf(mPageIndex) * 10;
					} else {
						count = 0;
					}
					Message msg = new Message();
					msg.what = REFRESH_COUNT;
					msg.arg1 = count;// 剩余个数
					handler.sendMessage(msg);
					// Each result rebuilds a new Font list from every item in mData, across all
					// pages.
					final ArrayList<Font> fonts = new ArrayList<Font>();
					for (int ii = 1; ii <= mData.size(); ii++) {
						// currentFont is a field, so after the loop it holds the last font built.
						currentFont = new Font();
						// Ids and dates are parsed without a catch, so a non-numeric value ends
						// the callback with an exception.
						currentFont.id = Integer.parseInt(mData.get(ii - 1)
								.getZiku_id());
						long newDate = Long.parseLong(mData.get(ii - 1)
								.getDate());
						// A font already in the local database keeps its stored state, counts and
						// want flag; only the fields that come from the server are copied onto it.
						Font ff = PersonalFontDbManager.getInstance().queryFont(currentFont.id);
						if (ff != null) {
							AppLog.debug("", " ff.state="
									+ ff.state);
							AppLog.debug("", " != null");
							ff.picUrl = mData.get(ii - 1).getZiku_pic();
							if (mData.get(ii - 1).getZip_url() != null
									&& mData.get(ii - 1).getZip_url().length() > 0) {
								// The file name is the last path segment of the URL, lower-cased,
								// with ".zip" turned into ".ttf" for a zip URL or ".grzk" for a
								// contour URL. For example, ".../Abc.ZIP?v=2" gives "abc.ttf?v=2",
								// and the query is then cut to leave "abc.ttf".
								File f = new File(mData.get(ii - 1)
										.getZip_url());
								ff.fileName = f.getName()
										.toLowerCase().replace(".zip", ".ttf");
							} else {
								File f = new File(mData.get(ii - 1)
										.getContour_url());
								ff.fileName = f.getName()
										.toLowerCase()
										.replace(".zip", ".grzk");
							}
							// A '?' is cut only when it comes after the first character, since
							// indexOf must be greater than 0.
							if (ff.fileName.indexOf('?') > 0)
								ff.fileName = ff.fileName.substring(0, ff.fileName.indexOf('?'));
							ff.mode = mData.get(ii - 1).getMode();
							ff.brushType = mData.get(ii - 1).getBrush_type();
							ff.brushWidth = mData.get(ii - 1).getBrush_width();
							ff.userName = mData.get(ii - 1).getUser_name();
							currentFont = ff;
							AppLog.debug("", " f.state=" + currentFont.state);
							AppLog.debug("", " f.date=" + currentFont.date);
							AppLog.debug("", " f.newdate=" + newDate);
							// 服务端日期变化时标记为需要更新
							if (currentFont.date != newDate) {
								// A changed server date sets state 6, takes the new download URL
								// and date, and stores the URL through CreatedFontsController
								// under the user id of the stored record.
								currentFont.state = 6;
								if (mData.get(ii - 1).getZip_url() != null
										&& mData.get(ii - 1).getZip_url().length() > 0) {
									currentFont.downloadUrl = mData.get(ii - 1).getZip_url();
								} else {
									currentFont.downloadUrl = mData.get(ii - 1)
											.getContour_url();
								}
								currentFont.date = newDate;
								CreatedFontsController.getInstance().updateFontDownloadUrl(
										currentFont.id, currentFont.userId,
										currentFont.downloadUrl);
								AppLog.debug("newdate", "  refresh");
							} else {
								AppLog.debug("newdate", "not  refreshinstallstate = "
										+ currentFont.state);
							}
						} else {
							// A font not in the local database is built entirely from the server
							// item, starting with no progress, a total size of 3000 and a
							// completed size of 0.
							AppLog.debug("", "read data null");
							if (mData.get(ii - 1).getZip_url() != null
									&& mData.get(ii - 1).getZip_url().length() > 0) {
								File f = new File(mData.get(ii - 1)
										.getZip_url());
								currentFont.downloadUrl = mData.get(ii - 1).getZip_url();
								currentFont.fileName = f.getName().toLowerCase()
										.replace(".zip", ".ttf");
							} else {
								currentFont.downloadUrl = mData.get(ii - 1)
										.getContour_url();
								File f = new File(mData.get(ii - 1)
										.getContour_url());
								currentFont.fileName = f.getName()
										.toLowerCase()
										.replace(".zip", ".grzk");
							}
							if (currentFont.fileName != null
									&& currentFont.fileName.indexOf('?') > 0)
								currentFont.fileName = currentFont.fileName.substring(0,
										currentFont.fileName.indexOf('?'));
							currentFont.name = mData.get(ii - 1).getZiku_name();
							currentFont.brushType = mData.get(ii - 1).getBrush_type();
							currentFont.brushWidth = mData.get(ii - 1).getBrush_width();
							currentFont.date = newDate;
							currentFont.completeCount = mData.get(ii - 1)
									.getComplete_count();
							currentFont.progress = 0;
							currentFont.picUrl = mData.get(ii - 1).getZiku_pic();
							currentFont.userName = mData.get(ii - 1).getUser_name();
							currentFont.totalSize = 3000;
							currentFont.completedSize = 0;
							currentFont.mode = mData.get(ii - 1).getMode();
							currentFont.userId = Integer.valueOf(mData.get(ii - 1)
									.getUser_id());
							currentFont.isWant = mData.get(ii - 1).getIs_want();
						}
						// completeCount, taken from the server or from the stored record,
						// overrides the state. Below 6886, the state becomes 7 when isWant is "0"
						// and 8 for any other non-null isWant, and is left alone when isWant is
						// null; 6886 or more gives state 1. For example, "120" with isWant "1"
						// gives 8. A value that does not parse is logged and the state is kept.
						if (currentFont.completeCount != null
								&& currentFont.completeCount.length() > 0) {
							try {
								if (Integer.parseInt(currentFont.completeCount) < 6886) {
									if (currentFont.isWant != null) {
										if (currentFont.isWant.equals("0")) {
											currentFont.state = 7;
										} else {
											currentFont.state = 8;
										}
									}
								} else {
									currentFont.state = 1;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						fonts.add(currentFont);
					}
					// Stops whichever spinner started the request and hides the waiting layout
					// before showing the list.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isRefresh) {
								mListView.stopRefresh();
							} else {
								mListView.stopLoadMore();
							}
							if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
								mLayoutWaitingViews.setVisibility(View.GONE);
							}
							refreshViews(isRefresh, fonts);
						}
					});
				} else {
					// Empty result: a refresh hides the list and shows a message that depends on
					// whether an account id is set, while a load-more only reports that nothing
					// more exists.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isRefresh) {
								mListView.stopRefresh();
								mListView.setVisibility(View.GONE);
								mLayoutWaitingViews.setVisibility(View.VISIBLE);
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								if (mAccountId != null
										&& mAccountId.length() > 0) {
									mTextLoading
											.setText(R.string.str_personal_font_null);
								} else {
									mTextLoading
											.setText(R.string.str_all_font_null);
								}
							} else {
								mListView.stopLoadMore();
								ToastUtil
										.show(PersonalFontLib.this,
												R.string.persinalfont_fontlib_tab_nomore,
												ToastUtil.TYPE_INFO);
							}
						}
					});
				}
			} else {
				// Failed request: a refresh shows the failure text in place of the spinner, while
				// a load-more shows a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isRefresh) {
							mListView.stopRefresh();
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.persinalfont_fontlib_tab_getfailed);
						} else {
							mListView.stopLoadMore();
							ToastUtil
									.show(PersonalFontLib.this,
											R.string.persinalfont_fontlib_tab_getfailed,
											ToastUtil.TYPE_INFO);
						}
					}
				});
			}
		}
	};

	/**
	 * Pull-to-refresh always restarts from page 1.
	 */
	private IXListViewListener mXListViewListener = new IXListViewListener() {
		@Override
		public void onRefresh() {
			mPageIndex = "1";
			refreshData();
		}

		@Override
		public void onLoadMore() {
			loadMoreData();
		}
	};

	/**
	 * 下载回调
	 */
	private FontDownloadListener mFontDownloadObserver = new FontDownloadListener() {
		// Each download callback records a numeric state on the matching Font in mlistDatas and
		// then redraws that font's row on the UI thread. The states are 4 when started or waiting,
		// 5 while downloading or after a failure, 2 when finished and 8 when wanted.
		@Override
		public void onDownloadStart(int aFontId) {
			super.onDownloadStart(aFontId);
			AppLog.info("", "onDownloadStart");
			if (mlistDatas != null) {
				updateFontDownloadState(aFontId, 4);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateBtn(aFontId);
					}
				});
			}
		}

		@Override
		public void onDownloading(int aFontId) {
			super.onDownloading(aFontId);
			AppLog.info("", "onDownloading");
			if (mlistDatas != null) {
				updateFontDownloadState(aFontId, 5);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateBtn(aFontId);
					}
				});
			}
		}

		@Override
		public void onDownloadWaiting(int aFontId) {
			super.onDownloadWaiting(aFontId);
			AppLog.info("", "onDownloading");
			if (mlistDatas != null) {
				updateFontDownloadState(aFontId, 4);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateBtn(aFontId);
					}
				});
			}
		}

		@Override
		public void onDownloadFinished(final int aFontId, final String aFontName) {
			super.onDownloadFinished(aFontId, aFontName);
			AppLog.info("", "onDownloadFinished");
			if (mlistDatas != null) {
				updateFontDownloadState(aFontId, 2);
				updateFontCompleteTime(aFontId, System.currentTimeMillis());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateBtn(aFontId);
						ToastUtil.show(PersonalFontLib.this,
								String.format(
										getString(R.string.tip_download_finish),
										aFontName), 0);
						AppLog.info("", aFontName + "下载完成");
					}
				});
			}
		}

		@Override
		public void onDownloadFailed(int aFontId) {
			super.onDownloadFailed(aFontId);
			AppLog.info("", "onDownloadFailed");
			if (mlistDatas != null) {
				updateFontDownloadState(aFontId, 5);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateBtn(aFontId);
						ToastUtil.show(PersonalFontLib.this, "字体下载失败",
								ToastUtil.TYPE_ERROR);
					}
				});
			}
		}

		@Override
		public void onFontWant(int aFontId) {
			super.onFontWant(aFontId);
			try {
				AppLog.info("", "onFontwant");
				if (mlistDatas != null) {
					// Besides the Font state, the raw item in mData is marked is_want "1". A later
					// rebuild of a font that is not stored locally then reads it as wanted.
					updateFontDownloadState(aFontId, 8);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateBtn(aFontId);
							for (int ii = 1; ii <= mData.size(); ii++) {
								if (Integer.parseInt(mData.get(ii - 1)
										.getZiku_id()) == aFontId)
									mData.get(ii - 1).setIs_want("1");
							}
						}
					});
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Redraws only the operation button of a row that is on screen; other rows are left as they
	 * are. The child index is the adapter position minus the first visible position plus one, so
	 * position 5 with first visible position 3 gives child 3. Any exception is printed and
	 * ignored.
	 */
	private void updateBtn(int fontId) {

		try {

			if (adapter != null) {
				int position = adapter.getPositionByFontId(fontId);
				int fPosition = mListView.getFirstVisiblePosition();
				int lPosition = mListView.getLastVisiblePosition();
				if (position != -1 && position >= fPosition
						&& position <= lPosition) {
					View v = mListView.getChildAt(position - fPosition + 1);
					if (v != null) {
						Font font = adapter.getFont(fontId);
						FontLibView downloadBtn = (FontLibView) v
								.findViewById(R.id.btn_opera);
						if (downloadBtn != null) {
							downloadBtn.show(font);
							AppLog.debug("", " update btn");
						}
					}
				}
			} else {
				AppLog.debug("", " adapter null btn");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the two shared managers so they stop calling back into this finished
		// activity.
		super.onDestroy();
		mFontDownloadManager.removeListener(mFontDownloadObserver);
		CreatedFontsController.getInstance().removeObserver(mObserver);
		ActivityHelper.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		PageTracker.track(this);
		MobclickAgent.onResume(this);
		// Redraws the rows on each resume after the first, so states changed while the activity
		// was in the background show up.
		if (!mIsFirstShow && adapter != null) {
			adapter.notifyDataSetChanged();
		}
		mIsFirstShow = false;
	}

	/**
	 * 当物理按键点击的时候，需要更新视图
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the category panel if it is open; mLayoutSeclect is null when onCreate
		// found no network.
		if (mLayoutSeclect != null && mLayoutSeclect.getVisibility() == View.VISIBLE) {
			bottomShowPaintTypeMenu(false, mLayoutSeclect);
		} else {
			finish();
		}
	}

	/**
	 * Called with isRefresh as isFirst: a refresh puts a new adapter on the list, and a load-more
	 * passes the merged list to the existing adapter. The list is made visible again in case an
	 * empty refresh hid it.
	 */
	public void refreshViews(boolean isFirst, ArrayList<Font> fonts) {
		mlistDatas = fonts;
		if (mListView.getVisibility() == View.GONE) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (isFirst) {
			adapter = new FontListAdapter(PersonalFontLib.this, fonts);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(fonts);
		}
	}

	/**
	 * Only the first Font with the id gets the state, and an unknown id changes nothing; callers
	 * check that mlistDatas is not null.
	 */
	private void updateFontDownloadState(int fontId, int state) {
		for (Font font : mlistDatas) {
			if (font != null && font.id == fontId) {
				font.state = state;
				break;
			}
		}
	}

	/**
	 * Same lookup as updateFontDownloadState, but it sets the completion time.
	 */
	private void updateFontCompleteTime(int fontId, long time) {
		for (Font font : mlistDatas) {
			if (font != null && font.id == fontId) {
				font.completeTime = time;
				break;
			}
		}
	}
	 /**
	  * Slides the category panel in from below, or out downward, over 200 ms with a decelerating
	  * curve, covering the height given by FontApplication. Showing works only from GONE and
	  * hiding only from VISIBLE, and the panel becomes GONE only when the hide animation ends.
	  */
	 private void bottomShowPaintTypeMenu(final boolean isShow, final LinearLayout menu) {
	        // Calls made while an animation is running are dropped.
	        if (!mIsBottomMenuAniming) {
	            if (isShow) {
	                if (menu.getVisibility() == View.GONE) {
	                    menu.setVisibility(View.VISIBLE);
	                    AppLog.debug("", "visitable");
	                    final Animation.AnimationListener listener = new Animation.AnimationListener() {

	                        @Override
	                        public void onAnimationStart(Animation animation) {
	                            mIsBottomMenuAniming = true;

	                        }

	                        @Override
	                        public void onAnimationRepeat(Animation animation) {
	                        }

	                        @Override
	                        public void onAnimationEnd(Animation animation) {
	                            mIsBottomMenuAniming = false;
	                        }
	                    };
	                    TranslateAnimation ta = new TranslateAnimation(0, 0, FontApplication
	                            .getInstance().getHeight(), 0);
	                    ta.setDuration(200);
	                    ta.setInterpolator(new DecelerateInterpolator());
	                    ta.setAnimationListener(listener);
	                    menu.startAnimation(ta);
	                }
	            } else 
	            	  if (menu.getVisibility() == View.VISIBLE) {
	                final Animation.AnimationListener listener = new Animation.AnimationListener() {

	                    @Override
	                    public void onAnimationStart(Animation animation) {
	                        mIsBottomMenuAniming = true;
	                    }

	                    @Override
	                    public void onAnimationRepeat(Animation animation) {
	                       
	                    }

	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        mIsBottomMenuAniming = false;
	                        menu.setVisibility(View.GONE);
	                        AppLog.debug("", "gone");
	                    }
	                };
	                TranslateAnimation ta = new TranslateAnimation(0, 0, 0, FontApplication
	                        .getInstance().getHeight());
	                ta.setDuration(200);
	                ta.setInterpolator(new DecelerateInterpolator());
	                ta.setAnimationListener(listener);
	                menu.startAnimation(ta);
	            }
	    }}

	/**
	 * 分类列表的adapter
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count follows mTabTitles; mTabIDs and mCounts are read at the same positions, so
			// they must be at least as long.
			return mTabTitles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CategoryHolder holder;
			// Reuses a row's holder from its tag. The holder's fields are overwritten on every
			// bind, so the click listener always sees the row's current category.
			if (convertView == null || convertView.getTag() == null) {
				holder = new CategoryHolder();
				convertView = mInflater.inflate(
						R.layout.item_view_personalfont_category, null);
				holder.textFontName = (TextView) convertView
						.findViewById(R.id.text_fontname);
				holder.imgCurrentSel = (ImageView) convertView
						.findViewById(R.id.img_current_sel);
				holder.position = position;
				convertView.setTag(holder);
			} else {
				holder = (CategoryHolder) convertView.getTag();
			}

			holder.position = position;
			// Category ids must be numeric strings, because Integer.parseInt throws otherwise.
			holder.categoryId = Integer
					.parseInt(mTabIDs.get(position));
			// Shows the title with its formatted count in parentheses, as "Title(count)".
			holder.textFontName
					.setText(mTabTitles.get(position)
							+ "("
							+ CountFormatter.formatCount(mCounts.get(position))
							+ ")");
			holder.categoryName = mTabTitles
					.get(position);

			// 根据状态显示隐藏按钮
			if (Integer.parseInt(mCategoryID) == holder.categoryId) {
				// The check mark appears only on the row whose id equals mCategoryID.
				holder.imgCurrentSel.setVisibility(View.VISIBLE);
			} else {
				holder.imgCurrentSel.setVisibility(View.GONE);
			}

			// 添加点击事件
			convertView.setOnClickListener(new OnClickListener() {
				// A category click closes the panel, shows the name on the category button, and
				// reloads page 1 with the current tab and dataMode.
				@Override
				public void onClick(View v) {
					if (!NetworkUtil.isNetworkAvailable(FontApplication
							.getInstance())) {
						ToastUtil.show(PersonalFontLib.this,
								R.string.tip_now_no_network, 0);
					} else {
						bottomShowPaintTypeMenu(false, mLayoutSeclect);
						cateBtn.setText(holder.categoryName);
						mCategoryID = holder.categoryId + "";
						mPageIndex = "1";
						FontPageRequester
								.getInstance()
								.requestFontPage(mCategoryID,
										UserSession.getInstance()
												.getUserId() + "", mAccountId,
										mTagType, mPageIndex, true, dataMode,
										mListener);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a category row's views along with its id, position and name, and is kept in the row's
	 * tag.
	 */
	public final class CategoryHolder {
		public ImageView imgCurrentSel;
		public TextView textFontName;
		public int categoryId;
		public int position;
		public String categoryName;
	}
}
