/*
 * Lists the fonts the current user has created, with name, completion count, update time and up to
 * five sample characters, and lets the user delete one, start a new one or open one for editing.
 * onResume requests the list; mServerListener rebuilds mCreatedFontsInfoList and the parallel
 * mLastFiveCharsList on the UI thread, syncs local cache records and installs a new
 * MyFontsAdapter. Opening a font either downloads character data on a worker thread, or first
 * fetches a contour package through FontDownloadManager, whose observer feeds uiHandler to unzip
 * it and fetch characters. Both paths end by starting PersonalFontCreateDetailActivity, and
 * mProgressDlgNew, mDownloadPos and mGrzk_Download_Info carry state between the steps.
 */
package com.prinerex.personalfont;

import com.prinerex.old.UserSession;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.DeletePersonalFontRequestResponse;
import com.prinerex.bean.GRZK_Download_Info;
import com.prinerex.bean.PersonalFontMyCreatedFontsItem;
import com.prinerex.bean.PersonalFontMyCreatedFontsItemList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.personalfont.db.PersonalFontDbManager;
import com.prinerex.personalfont.data.local.FontCacheKeys;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PermissionUtil;
import app.util2.TimeUtil;
import app.util2.CountFormatter;
import com.prinerex.util.ZipUtil;
import com.prinerex.view.DialogProgressDownloadGRZK;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PopupMenuClearmsg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

/**
 * 个人字库-我的创作
 */
public class PersonalFontMyCreatedFontsActivity extends Activity implements OnClickListener {

	/**
	 * Message code for uiHandler: arg1 carries a progress value that is applied to mProgressDlgNew
	 * only if it is higher than the current one.
	 */
	protected static final int MSG_UPDATE_PROGRESS_STYLE_DLG = 1;
	
	/**
	 * Message code sent by the download observer when the contour package download fails;
	 * uiHandler shows a toast and closes the progress dialog.
	 */
	protected static final int MSG_REQUEST_GRZK_FAILED = 2;
	
	/**
	 * Message code sent when the contour package download completes; uiHandler then unzips it and
	 * opens the detail screen for row mDownloadPos.
	 */
	protected static final int MSG_DOWNLOAD_GRZK_SUCCEED = 3;
	
	/**
	 * Rows from the last successful list response, indexed by list position; null until the first
	 * non-empty response arrives.
	 */
	private List<PersonalFontMyCreatedFontsItem> mCreatedFontsInfoList;
	
	private CreatedFontsController mController;
	
	private ProgressBar mProgressBarLoading;
	
	private RelativeLayout mLayoutWaitingViews;
	
	private TextView mTextTip;
	
    private ListView mListView;
    
    private ImageView mBtnCreate, mImgBack;
    
	private MyFontsAdapter adapter;
	
    private TextView footer;
    
    /**
     * Row index whose delete request is in flight, set when the user confirms delete and read in
     * onDeleteResult; -1 means none has been requested yet.
     */
    private int mDeleteItem = -1;
    
    /**
     * Row index whose contour package is being downloaded, so uiHandler knows which font to open
     * once MSG_DOWNLOAD_GRZK_SUCCEED arrives; -1 means none.
     */
    private int mDownloadPos = -1;
    
    /**
     * Becomes true only after a successful list request and false after a failed one; the create
     * button refuses to open the create screen while it is false.
     */
    private boolean mCanCreate = false;

    private ImageLoader imageLoader;
    
    private FontDownloadManager mDownloadManager;
    /**
     * One progress dialog shared by the local data update and the package download paths; it is
     * reused or replaced depending on the path and closed in onDestroy if still showing.
     */
    private DialogProgressDownloadGRZK mProgressDlgNew;

    /**
     * Holds one entry per row of mCreatedFontsInfoList, in the same order, so the adapter and the
     * delete handler can index both lists by the same position.
     */
    private ArrayList<String> mLastFiveCharsList = new ArrayList<String>();
    /**
     * Cleared on each list load and trimmed in groups of five per deleted row in onDeleteResult.
     */
    private ArrayList<ArrayList<FontStroke>> mLastFiveCharsRecordList = new ArrayList<ArrayList<FontStroke>>();
    
    /**
     * Download descriptor for the current contour package; the observer callbacks do nothing while
     * it is null.
     */
    private GRZK_Download_Info mGrzk_Download_Info;

    private PersonalFontListener mListener = new PersonalFontListener() {};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the window feature cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_personalfont_my_created_fonts);
		// Paired with unregisterActivity in onDestroy; ActivityHelper.isActivityValid is later
		// used to drop server callbacks that arrive after this screen is gone.
		ActivityHelper.registerActivity(this);
		
		mProgressBarLoading = (ProgressBar)this.findViewById(R.id.progress_personalfont_detail);
		
		mLayoutWaitingViews = (RelativeLayout)this.findViewById(R.id.layout_personalfont_detail_wait);
		
		mTextTip = (TextView)this.findViewById(R.id.text_personalfont_detail_tip);
		
		mListView = (ListView) findViewById(R.id.listview_myfonts);
		
		mBtnCreate = (ImageView) findViewById(R.id.btn_head_create);
		mImgBack = (ImageView) findViewById(R.id.head_back_img);
		mBtnCreate.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		
		imageLoader = ImageLoader.getInstance();
		
		// Both are shared singletons, so the download manager can outlive this activity; the
		// observer added below has to be removed in onDestroy to stop callbacks reaching a
		// destroyed screen.
		mController = CreatedFontsController.getInstance();
		mDownloadManager = FontDownloadManager.getInstance();
		mDownloadManager.addObserver(mGRZKDownloadObserver);
		
		// Only sets the waiting tip here; the list itself is requested in onResume, which runs
		// after onCreate and again on every return to this screen.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mProgressBarLoading.setVisibility(View.INVISIBLE);
			mTextTip.setText(R.string.network_bad);
		} 
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared progress dialog if still open, since a dialog left showing after its
		// activity is destroyed leaks its window.
		if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
			mProgressDlgNew.dismiss();
		}
		
		if (mDownloadManager != null) {
			mDownloadManager.removeObserver(mGRZKDownloadObserver);
		}
		
		ActivityHelper.unregisterActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume reloads the list from the server with reset set to true, so returning from
		// the create or detail screens shows fresh counts.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, this.getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
		}
		else {
			FontPageRequester.getInstance().requestCreatedFonts(UserSession.getInstance().getUserId(), true, mServerListener);
		}
	}
	
	
	/**
	 * Rebuilds the summary footer from the current list size, so it must run after
	 * mCreatedFontsInfoList changes; with 3 rows the footer reads "共3款字体". With no rows it shows
	 * the empty-list tip instead of a footer.
	 */
	private void AddOrRefreshFooterView() {
		// Removes the previous footer first so that repeated refreshes, such as one after each
		// delete, never stack a second footer under the list.
		if (mListView.getFooterViewsCount() > 0) {
			mListView.removeFooterView(footer);
		}
		if (mCreatedFontsInfoList.size() > 0) {
			
			footer = new TextView(this);
			AbsListView.LayoutParams flp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			footer.setLayoutParams(flp);
			footer.setTextSize(16);
			footer.setHeight(100);
			footer.setPadding(0, 10, 0, 10);
			footer.setGravity(Gravity.CENTER);
			footer.setText("共" + mCreatedFontsInfoList.size() + "款字体");
			
			mListView.addFooterView(footer);
		}
		else {
			mLayoutWaitingViews.setVisibility(View.VISIBLE);
			mTextTip.setVisibility(View.VISIBLE);
			mTextTip.setText(R.string.persinalfont_created_font_list_null);
		}
	}
	
	/**
	 * Receives list and delete results from FontPageRequester; each result is switched onto the UI
	 * thread because it changes views, and ignored once the activity is no longer valid.
	 */
	private ServerResponseListener mServerListener = new ServerResponseListener() {

		@Override
		public void onListResult(final boolean success,
				final PersonalFontMyCreatedFontsItemList list, final boolean reset) {
			if (ActivityHelper.isActivityValid(PersonalFontMyCreatedFontsActivity.this)) {
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Any successful response, even an empty one, allows creating a new font;
						// only a failed request blocks the create button.
						if (success) {
							mCanCreate = true;
							// An empty result with reset true means the user has no fonts and
							// hides the list; with reset false it means a follow-up page had
							// nothing more, so only a toast is shown.
							if (list == null || list.getZk() == null || list.getZk().size() == 0) {
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								if (reset) {
									mListView.setVisibility(View.GONE);
									mTextTip.setText(R.string.persinalfont_created_font_list_null);
								} else {
									ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_nomore,
											ToastUtil.DURATION_SHORT);
								}
							} else {
								if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
									mLayoutWaitingViews.setVisibility(View.GONE);
								}
								// Replaces the list wholesale, and the two derived lists are
								// cleared below so their indices stay aligned with the new rows.
								mCreatedFontsInfoList = list.getZk();
								
								if (mLastFiveCharsRecordList.size() > 0) {
									mLastFiveCharsRecordList.clear();
								}
								
								if (mLastFiveCharsList.size() > 0) {
									mLastFiveCharsList.clear();
								}
								for (int i = 0; i < mCreatedFontsInfoList.size(); i++) {
									AppLog.logInfo(mCreatedFontsInfoList.get(i).getZiku_name(), mCreatedFontsInfoList.get(i).getComplete_count());
									// The cache key is PREFIX, user id and font id joined by
									// underscores, so user 12 with font 34 checks PREFIX_12_34;
									// when it is absent the font is marked as cached for this
									// user.
									if (!PersonalFontDbManager.getInstance().containsKey(FontCacheKeys.PREFIX + "_"
											+ UserSession.getInstance().getUserId() + "_" + mCreatedFontsInfoList.get(i).getZiku_id())) {
										//判断symbol的缓存是否建立，没有的话则建立	
										PersonalFontDbManager.getInstance().markCached(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(i).getZiku_id()));
									}
									
									// Compares the local update time with the server date, both
									// parsed as longs; if the local copy is at least as new, for
									// example local 1700 against server 1600, local counts and
									// characters are used, otherwise the server's sample data. A
									// non-numeric value throws NumberFormatException here.
									if (Long.valueOf(FontPreference.getInstance()
											.getLocalUpdateTime(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(i).getZiku_id())))
											>= Long.valueOf(mCreatedFontsInfoList.get(i).getDate())) {	//字库还是以前缓存的字库，没有更新
										// Only fonts with a local download record get their
										// completion count overridden; when the database count is
										// 0, the number of character files found on disk is used
										// instead.
										if (PersonalFontDbManager.getInstance().hasDownloadRecord(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(i).getZiku_id()))){
											int count = PersonalFontDbManager.getInstance().getCompleteCount(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(i).getZiku_id()));
											if (count == 0) {
												ArrayList<String> charsList = new ArrayList<String>();
												PersonalFontFiles.collectCharFiles(mCreatedFontsInfoList.get(i).getZiku_id(), charsList);
												count = charsList.size();
											}
											mCreatedFontsInfoList.get(i).setComplete_count("" + count);
										}

										// Each branch of the if adds exactly one entry per row,
										// which keeps mLastFiveCharsList.get(i) pointing at row i.
										mLastFiveCharsList.add(PersonalFontDbManager.getInstance().getLastFiveChars(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(i).getZiku_id()), "5"));
										if (mLastFiveCharsList.get(i).length() > 4) {
											getLastFiveCharsImg(mLastFiveCharsList.get(i), mCreatedFontsInfoList.get(i).getZiku_id());
										}
									}
									else {
										// For a font whose server copy is newer, the sample
										// characters come from the server's late_data with
										// underscores removed.
										mLastFiveCharsList.add(CountFormatter.parseLateData(mCreatedFontsInfoList.get(i).getLate_data().replace("_","")));
									}
									
									// Ensures a placeholder file named null.png exists in the
									// font's photo directory; the adapter displays it in any slot
									// whose character image is missing.
									File file = new File(PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(i).getZiku_id()) + "null" + ".png");
									if (!file.exists()) {
										PersonalFontFiles.createFile(PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(i).getZiku_id()) + "null" + ".png");
									}
									
								}
								
								mListView.setVisibility(View.VISIBLE);
								
								// A new adapter is set on each successful load instead of
								// notifying the old one, so the footer is rebuilt right after.
								adapter = new MyFontsAdapter();
								mListView.setAdapter(adapter);

								AddOrRefreshFooterView();
							}
						} else {
							// A failed load disables creating a font and hides the list until a
							// later request succeeds.
							mCanCreate = false;
							mListView.setVisibility(View.GONE);
							if (reset) {
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								mTextTip.setText(R.string.persinalfont_getfailed);
							} else {
								ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_getfailed,
										ToastUtil.DURATION_SHORT);
							}
						}
						}
				});
			}
		}
		
		@Override
		public void onDeleteResult(final boolean success, final DeletePersonalFontRequestResponse response) {
			// After the base handling, the result is moved to the UI thread, where the loading
			// dialog opened by the delete action is closed first.
			super.onDeleteResult(success, response);
			if (ActivityHelper.isActivityValid(PersonalFontMyCreatedFontsActivity.this)) {
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.getInstance(PersonalFontMyCreatedFontsActivity.this).dismiss();
						if (success) {
							if (response != null) {
								// Result "0" removes the row; "1" and "2" show specific failure
								// toasts and any other code a generic error toast.
								if (response.getResult().equals("1")) {
									ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_fontdelete_fail, ToastUtil.DURATION_LONG);
								} else if (response.getResult().equals("2")) {
									ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_fontcreate_server_error, ToastUtil.DURATION_LONG);
								} else if (response.getResult().equals("0")) {
									// Removes the row from both parallel lists at the index
									// recorded when delete was chosen, keeping the two lists
									// aligned for the adapter.
									mCreatedFontsInfoList.remove(mDeleteItem);
									mLastFiveCharsList.remove(mDeleteItem);
									// Records are kept five per font, so removing at index
									// mDeleteItem*5 five times drops that font's block as later
									// entries shift down; for row 2 this removes the original
									// indices 10 to 14.
									for (int i = 0; i < 5 ; i++) {	//因为有五个字，有五个记录
										if (mDeleteItem*5 < mLastFiveCharsRecordList.size()) {
											mLastFiveCharsRecordList.remove(mDeleteItem*5);
										}	
									}
									// The adapter reads the list live, so notifying it is enough
									// to redraw the shortened list before the footer count is
									// refreshed.
									adapter.notifyDataSetChanged();
									AddOrRefreshFooterView();
								} else {
									ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_fontcreate_server_unknown_error, ToastUtil.DURATION_LONG);
								}
							} else {
								ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_fontcreate_return_error,
										ToastUtil.DURATION_LONG);
							}
						} else {
							ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_net_error,
									ToastUtil.DURATION_SHORT);
						}
					}
				});
			}
		}
	};
	
	/**
	 * Renders the local image of each character whose escaped code appears in lastChars for the
	 * given font.
	 */
	private void getLastFiveCharsImg(String lastChars, String fontId){
		String temp = lastChars.substring(2);
		// The regex matches a literal backslash followed by u, so the example splits into "4e00"
		// and "4e8c".
		String[] codes = temp.split("\\\\u");
		for (int j = 0; j < codes.length; j++) {
			PersonalFontFiles.renderCharImage(fontId, codes[j], false, true);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_back_img:
			finish();
			break;
		case R.id.btn_head_create:
			// The server list must have loaded successfully, and at most 10 created fonts are
			// allowed; the 10th font makes the create button show the full toast instead.
			if (!mCanCreate) {
				ToastUtil.show(this, R.string.persinalfont_fontcreate_fontnum_null, ToastUtil.DURATION_LONG);
			} else if (mCreatedFontsInfoList != null && mCreatedFontsInfoList.size() >= 10) {
				ToastUtil.show(this, R.string.persinalfont_fontcreate_fontnum_full, ToastUtil.DURATION_LONG);
			} else {
				startActivity(new Intent(this, PersonalFontCreateActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds each row from mCreatedFontsInfoList and mLastFiveCharsList at the same position and
	 * wires the row's delete and open actions.
	 */
	public class MyFontsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
				return mCreatedFontsInfoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null for every position, so callers must read row data from
			// mCreatedFontsInfoList by position rather than through the adapter.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			MyFontsAdapter.ViewHolder viewHolder;
			// A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row
			// is inflated and its child views looked up.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new MyFontsAdapter.ViewHolder();
				convertView = PersonalFontMyCreatedFontsActivity.this.getLayoutInflater().inflate(R.layout.item_personalfont_creat_myfonts, null);
				viewHolder.fiveCharsLayout = (LinearLayout) convertView.findViewById(R.id.llayout_fivechars);
				viewHolder.fontName = (TextView) convertView.findViewById(R.id.text_fontname);
				viewHolder.updateTime = (TextView) convertView.findViewById(R.id.text_update_time);
				viewHolder.completeCount = (TextView) convertView.findViewById(R.id.text_complete_count);
				viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
				viewHolder.charImage1 = (ImageView) convertView.findViewById(R.id.img_char_1);
				viewHolder.charImage2 = (ImageView) convertView.findViewById(R.id.img_char_2);
				viewHolder.charImage3 = (ImageView) convertView.findViewById(R.id.img_char_3);
				viewHolder.charImage4 = (ImageView) convertView.findViewById(R.id.img_char_4);
				viewHolder.charImage5 = (ImageView) convertView.findViewById(R.id.img_char_5);
				
			} else {
				viewHolder = (MyFontsAdapter.ViewHolder) convertView.getTag();
			}

			viewHolder.fontName.setText(mCreatedFontsInfoList.get(position).getZiku_name());

			// Shows the completed count over a fixed total, for example "120/6886".
			viewHolder.completeCount.setText(mCreatedFontsInfoList.get(position).getComplete_count() + "/" + "6886");
			
			AppLog.logInfo("name -------> ", mCreatedFontsInfoList.get(position).getZiku_name());
			AppLog.logInfo("complete -------> ", mCreatedFontsInfoList.get(position).getComplete_count());
			// Starts from the server date; the cached branch below replaces it with the local
			// update time from the database.
			viewHolder.updateTime.setText(TimeUtil.formatTime(Long.valueOf(mCreatedFontsInfoList.get(position).getDate())) + " 最后更新");
			
			// The delete icon opens a two-item menu; only item id 0, the delete entry, acts, and
			// the cancel entry falls through to default.
			viewHolder.deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String[] items = { getString(R.string.str_delete), getString(R.string.cancel) };
					PopupMenuClearmsg.PopupMenuItem[] menuItems = new PopupMenuClearmsg.PopupMenuItem[items.length];
					for (int i = 0; i < items.length; i++) {
						PopupMenuClearmsg.PopupMenuItem item = new PopupMenuClearmsg.PopupMenuItem();
						item.text = items[i];
						item.id = i;
						menuItems[i] = item;
					}
					PopupMenuClearmsg selectPhotoMenu = new PopupMenuClearmsg(PersonalFontMyCreatedFontsActivity.this);
					selectPhotoMenu.setItems(menuItems);
					selectPhotoMenu.setOnListItemSelectedListener(new PopupMenuClearmsg.OnListItemSelectedListener() {
						@Override
						public void onListItemSelected(PopupMenuClearmsg.PopupMenuItem item) {
							switch (item.id) {
							case 0:
								LoadingDialog.getInstance(PersonalFontMyCreatedFontsActivity.this).show("", true, true, null, null);
								// Stored before the request so onDeleteResult can remove the
								// matching row; a second delete started before the first returns
								// would overwrite it.
								mDeleteItem = position;
								FontPageRequester.getInstance().requestDeleteFont(
										UserSession.getInstance().getUserId() + "",
										mCreatedFontsInfoList.get(position).getZiku_id(), mServerListener);
								break;
							default:
								break;
							}
						}
					});
					selectPhotoMenu.show(null);
				}
			});
			
			/* 以下是字库头像展示部分 */
			
			//先判断是否有缓存数据（字库更新时间和已下载文件法时间进行对比，如果下载的最后更新时间比现在的晚，则说明文件没有更新，可以使用下载的数据）
			Long updateTime = Long.valueOf(FontPreference.getInstance().getLocalUpdateTime(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id())));
			// A font with a download record but no completed characters in the database is treated
			// as needing download, which forces the server images below even if the local time is
			// newer.
			boolean needDownload = false;
			if (PersonalFontDbManager.getInstance().hasDownloadRecord(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()))
					&& PersonalFontDbManager.getInstance().getCompleteCount(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id())) == 0) {
				needDownload = true;
			}
			
			// Local character images are used only when no download is needed and the local copy
			// is at least as new as the server date.
			if (!needDownload && updateTime >= Long.valueOf(mCreatedFontsInfoList.get(position).getDate())) {
				//如果下载的字库中最后更新时间比现在的晚，则说明文件没有更新，可以使用下载的数据
				long time = PersonalFontDbManager.getInstance().getLocalUpdateTime(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
				// Overrides the server date shown earlier with the database's local update time.
				viewHolder.updateTime.setText(TimeUtil.formatTime(time) + " 最后更新");
				if (mLastFiveCharsList.get(position).length() > 4) {
					// Same parsing as getLastFiveCharsImg: drop the first backslash and u, then
					// split on each literal backslash-u to get the hex codes.
					String temp = mLastFiveCharsList.get(position).substring(2);
					String[] codes = temp.split("\\\\u");
					if (codes != null && codes.length > 0) {
						// Each of the up to five slots shows the file named after its code in this
						// font's character image directory, or the null.png placeholder when that
						// file does not exist.
						String imgPath = PersonalFontFiles.getCharImageDirectory(mCreatedFontsInfoList.get(position).getZiku_id());
						File file = new File(imgPath + codes[0] + ".png");
						if (file.exists()) {
							ImageLoader.getInstance().displayImage("file://" + imgPath + codes[0] + ".png", viewHolder.charImage1, ImageOptions.getInstance().getDisplayOptions());
						} else {
							ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage1, ImageOptions.getInstance().getDisplayOptions());
						}
						if (codes.length > 1) {
							file = new File(imgPath + codes[1] + ".png");
							if (file.exists()) {
								ImageLoader.getInstance().displayImage("file://" + imgPath + codes[1] + ".png", viewHolder.charImage2, ImageOptions.getInstance().getDisplayOptions());
							} else {
								ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage2, ImageOptions.getInstance().getDisplayOptions());
							}
						}
						if (codes.length > 2) {
							file = new File(imgPath + codes[2] + ".png");
							if (file.exists()) {
								ImageLoader.getInstance().displayImage("file://" + imgPath + codes[2] + ".png", viewHolder.charImage3, ImageOptions.getInstance().getDisplayOptions());
							} else {
								ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage3, ImageOptions.getInstance().getDisplayOptions());
							}
						}
						if (codes.length > 3) {
							file = new File(imgPath + codes[3] + ".png");
							if (file.exists()) {
								ImageLoader.getInstance().displayImage("file://" + imgPath + codes[3] + ".png", viewHolder.charImage4, ImageOptions.getInstance().getDisplayOptions());
							} else {
								ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage4, ImageOptions.getInstance().getDisplayOptions());
							}
						}
						if (codes.length > 4) {
							file = new File(imgPath + codes[4] + ".png");
							if (file.exists()) {
								ImageLoader.getInstance().displayImage("file://" + imgPath + codes[4] + ".png", viewHolder.charImage5, ImageOptions.getInstance().getDisplayOptions());
							} else {
								ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage5, ImageOptions.getInstance().getDisplayOptions());
							}
						}
					} else {
						// When no codes were parsed, all five slots show the placeholder.
						ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage1, ImageOptions.getInstance().getDisplayOptions());
						ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage2, ImageOptions.getInstance().getDisplayOptions());
						ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage3, ImageOptions.getInstance().getDisplayOptions());
						ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage4, ImageOptions.getInstance().getDisplayOptions());
						ImageLoader.getInstance().displayImage("file://" + PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(position).getZiku_id()) + "null" + ".png", viewHolder.charImage5, ImageOptions.getInstance().getDisplayOptions());
					}
				}
				
			} else {
				// For fonts whose server copy is newer, up to five server image URLs fill the
				// slots in order; a list of two fills only the first two images.
				if (mCreatedFontsInfoList.get(position).getImages() != null && mCreatedFontsInfoList.get(position).getImages().size() > 0) {
						ImageLoader.getInstance().displayImage(mCreatedFontsInfoList.get(position).getImages().get(0), viewHolder.charImage1, ImageOptions.getInstance().getDisplayOptions());
					if (mCreatedFontsInfoList.get(position).getImages().size() > 1) {
						ImageLoader.getInstance().displayImage(mCreatedFontsInfoList.get(position).getImages().get(1), viewHolder.charImage2, ImageOptions.getInstance().getDisplayOptions());
					}
					if (mCreatedFontsInfoList.get(position).getImages().size() > 2) {
						ImageLoader.getInstance().displayImage(mCreatedFontsInfoList.get(position).getImages().get(2), viewHolder.charImage3, ImageOptions.getInstance().getDisplayOptions());
					}
					if (mCreatedFontsInfoList.get(position).getImages().size() > 3) {
						ImageLoader.getInstance().displayImage(mCreatedFontsInfoList.get(position).getImages().get(3), viewHolder.charImage4, ImageOptions.getInstance().getDisplayOptions());
					}
					if (mCreatedFontsInfoList.get(position).getImages().size() > 4) {
						ImageLoader.getInstance().displayImage(mCreatedFontsInfoList.get(position).getImages().get(4), viewHolder.charImage5, ImageOptions.getInstance().getDisplayOptions());
					}
				} 

			}
			
			/* 头像点击进入字库详情 */
			
			viewHolder.fiveCharsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Opening a font needs a network connection, since both paths may download
					// data.
					if (!NetworkUtil.isNetworkAvailable(PersonalFontMyCreatedFontsActivity.this)) {
						ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, PersonalFontMyCreatedFontsActivity.this.getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_LONG);
					} else {
						File fontFileDir = new File(PersonalFontFiles.getFontDirectory(mCreatedFontsInfoList.get(position).getZiku_id()));
						File grzkFile = new File (PersonalFontFiles.getGrzkFile(mCreatedFontsInfoList.get(position).getZiku_id()));
						File grzkCoutourFile = new File (PersonalFontFiles.getContourFile(mCreatedFontsInfoList.get(position).getZiku_id()));
						Long updateTime = Long.valueOf(FontPreference.getInstance().getLocalUpdateTime(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id())));
						AppLog.logInfo("updateTime -------> ", updateTime + "");
						AppLog.logInfo("server updateTime -------> ", mCreatedFontsInfoList.get(position).getDate());
						
						// Takes the local update path when the font has no contour URL, or when
						// the contour file exists, the font directory or package file is missing
						// and the local time is not older than the server date. Example: URL
						// present, contour file present, package file missing, local 1700 against
						// server 1600 takes this path.
						if (mCreatedFontsInfoList.get(position).getContour_url() == null || mCreatedFontsInfoList.get(position).getContour_url().length() <= 0 
								|| (grzkCoutourFile.exists() && (!fontFileDir.exists() || !grzkFile.exists()) && updateTime >= Long.valueOf(mCreatedFontsInfoList.get(position).getDate()))) {
							//如果没有存储GRZK文件或者描边文件没有更新，则通知更新字符图片数据
							if (mProgressDlgNew == null) {
								// Created once and reused; the close button is hidden because the
								// local update has no cancel step.
								mProgressDlgNew = new DialogProgressDownloadGRZK.Builder(PersonalFontMyCreatedFontsActivity.this)
								.setCancelable(false)
								.setProgressListener(new DialogProgressDownloadGRZK.DialogProgressListener() {									
									@Override
									public void onCanceledByBack() {
										mProgressDlgNew.dismiss();
									}
								})
								.create();
								mProgressDlgNew.showHideCloseButton(false);
							}
							
							if (!mProgressDlgNew.isShowing()) {
								mProgressDlgNew.show();
							}
							// Resets the shared dialog to 0 with the local update text, since it
							// may still show 100 from an earlier run.
							mProgressDlgNew.setProgress(0);
							mProgressDlgNew.setTipText(getResources().getString(R.string.persinalfont_fontcreate_update_local_data));
							mProgressDlgNew.showHideCloseButton(false);
							
							// Runs on a worker thread because character download may block;
							// progress reaches the dialog through uiHandler messages.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									// Characters are downloaded only when the database has no
									// completed characters for this font; otherwise the detail
									// screen opens at once.
									if (PersonalFontDbManager.getInstance().getCompleteCount(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id())) == 0) {
										//本地没有已完成的字时，先下载字符数据
										
										if (uiHandler != null) {
											Message msg = new Message();
											msg.what = MSG_UPDATE_PROGRESS_STYLE_DLG;
											msg.arg1 = 5;
											uiHandler.sendMessage(msg);
										}
										
										ArrayList<String> downloadChars = new ArrayList<String>();
										PersonalFontFiles.collectCharFiles(mCreatedFontsInfoList.get(position).getZiku_id(), downloadChars);
										// Downloads the character files found on disk, passing
										// uiHandler so progress messages update the dialog.
										PersonalFontDbManager.getInstance().downloadChars(UserSession.getInstance().getUserId(), Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()), downloadChars, 1, uiHandler);
									}
									
									//跳转到创作详情页
									Intent intent = new Intent(PersonalFontMyCreatedFontsActivity.this, PersonalFontCreateDetailActivity.class);
									// The detail screen reads these keys; font_id is passed as an
									// Integer parsed from the string id, so a non-numeric id
									// throws here.
									intent.putExtra("font_id", Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
									intent.putExtra("font_name", mCreatedFontsInfoList.get(position).getZiku_name());
									intent.putExtra("download_count", mCreatedFontsInfoList.get(position).getDownload_count());
									intent.putExtra("complete_count", mCreatedFontsInfoList.get(position).getComplete_count());
									intent.putExtra("want_count", mCreatedFontsInfoList.get(position).getWant_count());
									intent.putExtra("style", mCreatedFontsInfoList.get(position).getStyle_name());
									intent.putExtra("from", mCreatedFontsInfoList.get(position).getUser_name());
									intent.putExtra("brush_type", mCreatedFontsInfoList.get(position).getBrush_type());
									intent.putExtra("brush_width", mCreatedFontsInfoList.get(position).getBrush_width());
									intent.putExtra("press_mode", mCreatedFontsInfoList.get(position).getMode());
									startActivity(intent);
									
									// Brings the dialog to 100 and closes it once the detail
									// screen has been started.
									if (mProgressDlgNew != null) {
										mProgressDlgNew.setProgress(100);
										mProgressDlgNew.dismiss();
									}
								}
							}).start();
						} else {
							//有新描边字文件时，下载更新GRZK文件
							if ((mCreatedFontsInfoList.get(position).getContour_url() != null)
									&& (mCreatedFontsInfoList.get(position).getContour_url().length() > 0)
									&& (!grzkCoutourFile.exists() || (fontFileDir.exists() && grzkFile.exists()) || updateTime < Long.valueOf(mCreatedFontsInfoList.get(position).getDate()))) {
								// This branch is reached whenever the first test failed with a
								// non-empty contour URL; it checks permission, then network, and
								// on a mobile network asks the user before downloading.
								if (PermissionUtil.checkPermission(PersonalFontMyCreatedFontsActivity.this, false)) {
									if (!NetworkUtil.isNetworkAvailable(PersonalFontMyCreatedFontsActivity.this)) {
										ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, PersonalFontMyCreatedFontsActivity.this.getString(R.string.net_alert), ToastUtil.DURATION_SHORT);
									} else if (NetworkUtil.isMobileNetwork(FontApplication.getInstance())) {
										// The negative button carries the confirm label and starts
										// the download; the positive button carries the cancel
										// label and only closes the alert.
										new AlertDialog.Builder(PersonalFontMyCreatedFontsActivity.this).setTitle(R.string.tip_title).setMessage(R.string.alert_download_3g)
												.setNegativeButton(R.string.alert_download_3g_conform, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
							
														mGrzk_Download_Info = new GRZK_Download_Info();
														mGrzk_Download_Info.setCurrent_size(0);
														mGrzk_Download_Info.setFont_id(Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
														mGrzk_Download_Info.setPath(mCreatedFontsInfoList.get(position).getContour_url());
														mGrzk_Download_Info.setUser_id(UserSession.getInstance().getUserId());
														mGrzk_Download_Info.setDate(Long.valueOf(mCreatedFontsInfoList.get(position).getDate()));
														mGrzk_Download_Info.setTotal_size(0);
							
														// A new dialog is built for each download; pressing
														// back cancels this font's download through
														// FontDownloadManager and then closes the dialog.
														mProgressDlgNew = new DialogProgressDownloadGRZK.Builder(PersonalFontMyCreatedFontsActivity.this)
															.setCancelable(false)
															.setProgressListener(new DialogProgressDownloadGRZK.DialogProgressListener() {									
																@Override
																public void onCanceledByBack() {
																	FontDownloadManager.getInstance().cancelDownload(UserSession.getInstance().getUserId(),
																	Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()), true);
																	mProgressDlgNew.dismiss();
																}
															})
															.create();
														mProgressDlgNew.showHideCloseButton(true);
							
														if (!mProgressDlgNew.isShowing()) {
															mProgressDlgNew.show();
															mProgressDlgNew.setProgress(0);
														}
							
														// Records the row so uiHandler can find the font
														// after the download completes; the descriptor is
														// then rebuilt below.
														mDownloadPos = position;
														mGrzk_Download_Info = null;
							
														// If a package file already exists, the stored
														// download info for this user and font is reused;
														// otherwise a new descriptor starts at size 0 with
														// the server's contour URL and date.
														File file = new File(PersonalFontFiles.getGrzkFile(mCreatedFontsInfoList.get(position).getZiku_id()));
														if (file.exists()) {
															mGrzk_Download_Info = PersonalFontDbManager.getInstance().getDownloadInfo(UserSession.getInstance().getUserId(),
																Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
														}
														if (mGrzk_Download_Info == null) {
															mGrzk_Download_Info = new GRZK_Download_Info();
															mGrzk_Download_Info.setCurrent_size(0);
															mGrzk_Download_Info.setFont_id(Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
															mGrzk_Download_Info.setPath(mCreatedFontsInfoList.get(position).getContour_url());
															mGrzk_Download_Info.setUser_id(UserSession.getInstance().getUserId());
															mGrzk_Download_Info.setDate(Long.valueOf(mCreatedFontsInfoList.get(position).getDate()));
															mGrzk_Download_Info.setTotal_size(0);
														}
														startGrzkDownload(mGrzk_Download_Info);
													}
												})
												.setPositiveButton(R.string.alert_download_3g_cancel, new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface arg0, int arg1) {
														}
													})
												.setCancelable(false).create().show();
									} else {	
										// Same setup as the mobile confirmation path, without
										// asking first, for any other available network.
										mProgressDlgNew = new DialogProgressDownloadGRZK.Builder(PersonalFontMyCreatedFontsActivity.this)
											.setCancelable(false)
											.setProgressListener(new DialogProgressDownloadGRZK.DialogProgressListener() {									
													@Override
													public void onCanceledByBack() {
														AppLog.logInfo("pauseDownloadGRZK", "--------------------");
														FontDownloadManager.getInstance().cancelDownload(UserSession.getInstance().getUserId(),
																Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()), true);
														mProgressDlgNew.dismiss();
															
													}
											})
											.create();
										mProgressDlgNew.showHideCloseButton(true);
							
										if (!mProgressDlgNew.isShowing()) {
											mProgressDlgNew.show();
											mProgressDlgNew.setProgress(0);
										}
							
										// Records the row for uiHandler and clears the descriptor
										// before choosing whether to resume or start fresh.
										mDownloadPos = position;
										mGrzk_Download_Info = null;
							
										// Reuses the stored download info when the package file is
										// already on disk; a null result falls back to a fresh
										// descriptor.
										if (grzkFile.exists()) {
											mGrzk_Download_Info = PersonalFontDbManager.getInstance().getDownloadInfo(UserSession.getInstance().getUserId(),
												Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
										}
										if (mGrzk_Download_Info == null) {
											mGrzk_Download_Info = new GRZK_Download_Info();
											mGrzk_Download_Info.setCurrent_size(0);
											mGrzk_Download_Info.setFont_id(Integer.valueOf(mCreatedFontsInfoList.get(position).getZiku_id()));
											mGrzk_Download_Info.setPath(mCreatedFontsInfoList.get(position).getContour_url());
											mGrzk_Download_Info.setUser_id(UserSession.getInstance().getUserId());
											mGrzk_Download_Info.setDate(Long.valueOf(mCreatedFontsInfoList.get(position).getDate()));
											mGrzk_Download_Info.setTotal_size(0);
										}
										// mGrzk_Download_Info must be set before this call,
										// because the observer callbacks ignore events while it is
										// null.
										startGrzkDownload(mGrzk_Download_Info);
									}
								}
							}
						}
					}
					
				}
				
				// Saves the descriptor through CreatedFontsController before starting, so the
				// stored info exists when the download begins.
				private void startGrzkDownload(GRZK_Download_Info info) {
					CreatedFontsController.getInstance().saveDownloadInfo(info);
					FontDownloadManager.getInstance().startDownload(info, true);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Holds the child views of one row so they are looked up only when a row is inflated.
		 */
		public class ViewHolder {
			/**
			 * Tapping this layout opens the font, through the local update or package download
			 * path.
			 */
			LinearLayout fiveCharsLayout;	//最后保存的五个字的布局
			TextView fontName;
			TextView completeCount;
			TextView updateTime;
			ImageView deleteButton;
			ImageView charImage1;
			ImageView charImage2;
			ImageView charImage3;
			ImageView charImage4;
			ImageView charImage5;
		}
		
		private void createLastFiveCharsPic(String lastFiveChars) {
			
		}
		
		private Bitmap getFontCharBmp(ArrayList<FontStroke> records) {
			int mRenderSize = 500;
			
			FontStroke stk;
			FontStroke next = null;
			FontPoint c = null;

			float mRenderScreenRatio = (float) (mRenderSize / 500.0);
			Bitmap mBitmap = Bitmap.createBitmap(mRenderSize, mRenderSize, Bitmap.Config.ARGB_8888);
			Canvas mCavas = new Canvas(mBitmap);
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			mPaint.setColor(Color.BLACK);

			if (records != null && records.size() > 0) {
				int j = 0;
				while (true) {
					Path p2 = new Path();
					stk = records.get(j);
					FontPoint sp = stk.getPoints()[0];

					if (stk.type == 4) {
						return mBitmap;
					}
					p2.moveTo(stk.getPoints()[0].x * mRenderScreenRatio,
							stk.getPoints()[0].y * mRenderScreenRatio);

					while (stk.type != 4) {
						if (stk.type == 1) {
							p2.lineTo(stk.getPoints()[2].x * mRenderScreenRatio,
									stk.getPoints()[2].y * mRenderScreenRatio);
						}
						if (stk.type == 2) {
							next = records.get(j + 1);
							if (next.type == 3 || next.type == 4) {
								p2.cubicTo(stk.getPoints()[1].x * mRenderScreenRatio,
										stk.getPoints()[1].y * mRenderScreenRatio,
										stk.getPoints()[2].x * mRenderScreenRatio,
										stk.getPoints()[2].y * mRenderScreenRatio,
										sp.x * mRenderScreenRatio,
										sp.y * mRenderScreenRatio);
								j += 2;
								break;
							} else {
								c = next.getPoints()[0];
								p2.cubicTo(stk.getPoints()[1].x * mRenderScreenRatio,
										stk.getPoints()[1].y * mRenderScreenRatio,
										stk.getPoints()[2].x * mRenderScreenRatio,
										stk.getPoints()[2].y * mRenderScreenRatio,
										c.x * mRenderScreenRatio,
										c.y * mRenderScreenRatio);
							}
						}
						if (stk.type != 3) {
							j++;
							stk = records.get(j);
						} else {
							j++;
							break;
						}
					}
					mCavas.drawPath(p2, mPaint);
					if (j >= records.size()) {
						return mBitmap;
					}
				}
			}
			return mBitmap;
		}
		
	}
	
	/**
	 * Created while the activity is built on the main thread, so every message is handled there
	 * and may touch the dialog directly.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS_STYLE_DLG:
				if (mProgressDlgNew != null) {
					int progress = msg.arg1;
					// Progress only moves forward: with the dialog at 40, a message with arg1 5 is
					// ignored, while one with 60 updates it.
					if (progress > mProgressDlgNew.getProgress())
						mProgressDlgNew.setProgress(progress);
				}
				break;

			// Reports a failed package download and closes the dialog if it is still showing.
			case MSG_REQUEST_GRZK_FAILED:
				ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_fontcreate_get_grzk_failed, ToastUtil.DURATION_LONG);
				if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
					mProgressDlgNew.dismiss();
				}
				break;

			// Marks the download done at 100, then, for a valid row, resets the dialog to 0 for
			// the local data update phase.
			case MSG_DOWNLOAD_GRZK_SUCCEED:
				if (mProgressDlgNew != null) {
					mProgressDlgNew.setProgress(100);
				}

				// The bounds check guards against the list having changed since the download
				// started, for example after a delete or a reload.
				if (mDownloadPos >= 0 && mDownloadPos < mCreatedFontsInfoList.size()) {
					if (mProgressDlgNew != null) {
						mProgressDlgNew.setProgress(0);
						mProgressDlgNew.setTipText(getResources().getString(R.string.persinalfont_fontcreate_update_local_data));
						mProgressDlgNew.showHideCloseButton(false);
					}

					new Thread(new Runnable() {

						@Override
						public void run() {
							File[] ret;
	
							// Unzipping runs only if the font directory exists; otherwise the
							// thread goes straight to opening the detail screen.
							File file = new File(PersonalFontFiles.getFontDirectory(mCreatedFontsInfoList.get(mDownloadPos).getZiku_id()));
							if (file.exists()) {
								try {
									// Extracts the package from the font directory into the photo
									// directory; a ZipException is logged and treated as no
									// extracted files.
									ret = ZipUtil.unzip(PersonalFontFiles.getFontDirectory(mCreatedFontsInfoList.get(mDownloadPos).getZiku_id()),
											PersonalFontFiles.getPhotoDirectory(mCreatedFontsInfoList.get(mDownloadPos).getZiku_id()), "", true);
								} catch (ZipException e) {
									e.printStackTrace();
									ret = null;
								}
	
								//下载汉字及符号的缩略图
								if (ret != null && ret.length > 0) {
									// Extraction produced files, so a small progress step is sent
									// before the character files are downloaded.
									if (uiHandler != null) {
										Message msg1 = new Message();
										msg1.what = MSG_UPDATE_PROGRESS_STYLE_DLG;
										msg1.arg1 = 2;
										uiHandler.sendMessage(msg1);
									}
									downloadCharFiles(mCreatedFontsInfoList.get(mDownloadPos).getZiku_id());
								} else {
									// Nothing was extracted: the toast and dialog dismissal are
									// posted to the UI thread, and the detail screen is not
									// opened.
									PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.show(PersonalFontMyCreatedFontsActivity.this, R.string.persinalfont_fontcreate_unzip_grzk_failed, ToastUtil.DURATION_LONG);
											if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
												mProgressDlgNew.dismiss();
											}
										}
									});
									return;
								}
							}
							//跳转到创作详情页
							Intent intent = new Intent(PersonalFontMyCreatedFontsActivity.this, PersonalFontCreateDetailActivity.class);
							// Same extras as the local update path, read from the row recorded in
							// mDownloadPos.
							intent.putExtra("font_id", Integer.valueOf(mCreatedFontsInfoList.get(mDownloadPos).getZiku_id()));
							intent.putExtra("font_name", mCreatedFontsInfoList.get(mDownloadPos).getZiku_name());
							intent.putExtra("download_count", mCreatedFontsInfoList.get(mDownloadPos).getDownload_count());
							intent.putExtra("complete_count", mCreatedFontsInfoList.get(mDownloadPos).getComplete_count());
							intent.putExtra("want_count", mCreatedFontsInfoList.get(mDownloadPos).getWant_count());
							intent.putExtra("style", mCreatedFontsInfoList.get(mDownloadPos).getStyle_name());
							intent.putExtra("from", mCreatedFontsInfoList.get(mDownloadPos).getUser_name());
							intent.putExtra("brush_type", mCreatedFontsInfoList.get(mDownloadPos).getBrush_type());
							intent.putExtra("brush_width", mCreatedFontsInfoList.get(mDownloadPos).getBrush_width());	
							intent.putExtra("press_mode", mCreatedFontsInfoList.get(mDownloadPos).getMode());
							startActivity(intent);
	
							if (mProgressDlgNew != null) {
								mProgressDlgNew.setProgress(100);
								mProgressDlgNew.dismiss();
							}
						}
					}).start();
				} else {
					if (mProgressDlgNew != null) {
						mProgressDlgNew.setProgress(100);
						mProgressDlgNew.dismiss();
					}
				}
				break;
			}
		};
		
		// Collects the character files for the font and downloads them only when collection
		// reports success, sending a progress step first.
		private void downloadCharFiles(String fontId) {
			ArrayList<String> downloadChars = new ArrayList<String>();
			boolean ret = PersonalFontFiles.collectCharFiles(fontId, downloadChars);
			if (ret) { 
				if (uiHandler != null) {
					Message msg1 = new Message();
					msg1.what = MSG_UPDATE_PROGRESS_STYLE_DLG;
					msg1.arg1 = 5;
					uiHandler.sendMessage(msg1);
				}

				// uiHandler receives progress messages from the download as it runs.
				PersonalFontDbManager.getInstance().downloadChars(UserSession.getInstance().getUserId(), Integer.valueOf(fontId), downloadChars, 1, uiHandler);
			}
		}
	};
	

	/**
	 * Relays FontDownloadManager events for the contour package to uiHandler on the UI thread,
	 * updating the state of mGrzk_Download_Info; all events are ignored while that descriptor is
	 * null.
	 */
	private DownloadObserver mGRZKDownloadObserver = new DownloadObserver() {

		@Override
		public void onDownloadStart(final int downloadId) {
			super.onDownloadStart(downloadId);
			AppLog.logDebug("", "onDownloadStart");
			if (mGrzk_Download_Info != null) {
				mGrzk_Download_Info.setState(4);
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Reads the current progress for this download id from the manager and
						// forwards it to the dialog as a progress message.
						int progress = mDownloadManager.getProgress(downloadId);
						Message msg = new Message();
						msg.what = MSG_UPDATE_PROGRESS_STYLE_DLG;
						msg.arg1 = progress;
						uiHandler.sendMessage(msg);
					}
				});
			}
		}
		
		@Override
		public void onDownloadProgress(final int downloadId) {
			super.onDownloadProgress(downloadId);
			AppLog.logDebug("", "onDownloading");
			if (mGrzk_Download_Info != null) {
				mGrzk_Download_Info.setState(5);
				
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						int progress = mDownloadManager.getProgress(downloadId);
						Message msg = new Message();
						msg.what = MSG_UPDATE_PROGRESS_STYLE_DLG;
						msg.arg1 = progress;
						uiHandler.sendMessage(msg);
					}
				});
			}
		}
		
		// A resumed download sets the same state as a start and forwards the current progress.
		@Override
		public void onDownloadResumed(final int downloadId) {
			super.onDownloadResumed(downloadId);
			AppLog.logDebug("", "onDownloading");
			if (mGrzk_Download_Info != null) {
				mGrzk_Download_Info.setState(4);
				
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						int progress = mDownloadManager.getProgress(downloadId);
						Message msg = new Message();
						msg.what = MSG_UPDATE_PROGRESS_STYLE_DLG;
						msg.arg1 = progress;
						uiHandler.sendMessage(msg);
					}
				});
			}
		}

		// On completion the descriptor gets a state and a date set to the current time, and a
		// success message with arg1 100 starts the unzip and open step.
		@Override
		public void onDownloadComplete(final int downloadId) {
			if (mGrzk_Download_Info != null) {
				mGrzk_Download_Info.setState(2);
				mGrzk_Download_Info.setDate(System.currentTimeMillis());
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = MSG_DOWNLOAD_GRZK_SUCCEED;
						msg.arg1 = 100;
						uiHandler.sendMessage(msg);
					}
				});
			}
		}

		// A failed download sets the descriptor's state and sends the failure message, which shows
		// a toast and closes the progress dialog.
		@Override
		public void onDownloadFailed(int downloadId) {
			super.onDownloadFailed(downloadId);
			AppLog.logDebug("", "onDownloadFailed");
			if (mGrzk_Download_Info != null) {
				mGrzk_Download_Info.setState(5);
				PersonalFontMyCreatedFontsActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = MSG_REQUEST_GRZK_FAILED;
						uiHandler.sendMessage(msg);
					}
				});
			}
		}
	};
}
