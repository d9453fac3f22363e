/*
 * Shows one copybook and the records of people who copied it. onCreate asks LogicFontComment for
 * the first page of copy records, and every onResume asks for the book details. Both answers come
 * back through mCommentLinster, and each view change is posted with runOnUiThread. The details
 * fill the picture, writer area and title buttons; the records are rebuilt as rows, with mMinId as
 * the paging cursor for pull-up loading. Collect and follow clicks flip the local flag and view at
 * once, and the callbacks roll them back when the server fails. The static delete listener and
 * list position let the opening list drop its row once.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookCopies;
import com.prinerex.bean.BookCopiesList;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.function.personal.LogicPersonalInterface;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.function.writing.WritingActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.MemoryTools;
import com.prinerex.old.comment.CommentActivity;
import com.prinerex.old.dao.DAO;
import com.prinerex.old.dao.TFontsInfoDao;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.util.Util;
import com.prinerex.view.FontOperaDlg;
import com.prinerex.view.FontOperaDlg.OnFontOperaMenuSelectedListener;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.PullToRefreshView;
import com.prinerex.view.PullToRefreshView.OnFooterRefreshListener;
import com.prinerex.view.PullToRefreshView.OnHeaderRefreshListener;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The screen is pushed to ActivityHelper in onCreate and popped in onDestroy. Each server callback
 * checks ActivityHelper.isActivityRunning before touching views, so answers that arrive after the
 * screen has closed are ignored.
 */
public class CopyBookDetailsActivity extends Activity {
	public static final String TAG = "CopyBookDetailsActivity";
	/**
	 * Sent as the "type" extra to WritingActivity; nothing in this class changes it.
	 */
	private int copy = 1;
	private Context mContext;
	/**
	 * Static, so it is shared with whatever screen opened this one; -1 means there is no list row
	 * to report a delete for. After a delete is reported it is reset to -1, so a later screen
	 * cannot reuse a stale position.
	 */
	public static int mPositionInListView = -1;// 用来删除时，用于Adapter更新item

	// 本界面中的控件属性
	private ImageView detailsPic, writerHead, mBtnCollect, mBtnComment, mBtnOpera;
	private Button copyButton, followButton;
	private TextView writerName, createTime, copyNumber;
	private RelativeLayout writerCenterR, indexR, writeR, copyR;
	private TextView mNameTextView;// 标题
	private PullToRefreshView mMainScrollView;
	private LinearLayout mLayoutCopyList;

	// 接收或传递的控件参数
	private int mBookId;
	private String mBookName;
	private BookDetails mDetails;
	private BookCopiesList mBookCopiesList;
	/**
	 * The total record count the server reports, taken only on a header refresh. The footer loader
	 * compares it with the rows already loaded: 25 against 20 loaded asks for more, 20 against 20
	 * shows "no more".
	 */
	private int mCopistCount;
	/**
	 * copy_id of the last row shown, set in refreshView and sent as the paging cursor; reset to 0
	 * to ask for the first page.
	 */
	private int mMinId = 0;
	/**
	 * Set by the caller together with mPositionInListView; used once on delete, then set back to
	 * null.
	 */
	public static FontOperaDlg.OnFontOperaMenuSelectedListener mDeleteListener;


	/**
	 * One listener for every clickable view on the screen, dispatched by view id.
	 */
	private OnClickListener mListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_left_layout:
				finish();
				break;
			case R.id.copy_details_copy:
				// 先把拿到的数据写入数据库
				boolean bSuccess = true;
				ContentValues values = new ContentValues();
				values.put(TFontsInfoDao.Properties.FontId.columnName, mBookId);
				values.put(TFontsInfoDao.Properties.FontName.columnName, mBookName);
				values.put(TFontsInfoDao.Properties.FontPicUrl.columnName, mDetails.pic_url);
				values.put(TFontsInfoDao.Properties.FontDescription.columnName, mBookName);
				values.put(TFontsInfoDao.Properties.UploadTime.columnName, mDetails.date);
				values.put(TFontsInfoDao.Properties.UserId.columnName, mDetails.user_id);
				Cursor c = null;
				// Query first, then update or insert by FontId, so copying the same book again
				// keeps a single T_FONTS row. The values read mDetails, which
				// getBookDetailsFinished sets in the same step that makes this button visible.
				try {
					c = DAO.getDB().query("T_FONTS", null, TFontsInfoDao.Properties.FontId.columnName + "=?",
							new String[] { mBookId + "" }, null, null, null);
					if (c != null && c.getCount() > 0) {
						Debug.v("", "update");
						DAO.getDB().update("T_FONTS", values, TFontsInfoDao.Properties.FontId.columnName + "=?", new String[] { mBookId + "" });
					} else {
						Debug.v("", "insert");
						DAO.getDB().insert("T_FONTS", null, values);
					}
				} catch (Exception e) {
					bSuccess = false;
					e.printStackTrace();
				} finally {
					// The cursor is closed whether the query succeeded or threw.
					if (c != null)
						c.close();
				}
				// When the local write fails, a toast is shown and WritingActivity is not opened.
				if (!bSuccess) {
					ToastUtil.showToast(CopyBookDetailsActivity.this, "抱歉，暂时无法临摹当前字帖", ToastUtil.LENGTH_LONG);
					return;
				}
				// 传递类型和id给写字界面
				Bundle bundle = new Bundle();
				bundle.putInt("type", copy);
				bundle.putInt("book_id", mBookId);
				Intent intent2writing = new Intent(mContext, WritingActivity.class);
				intent2writing.putExtras(bundle);
				startActivity(intent2writing);
				break;
			case R.id.copy_favor_writer:
				// The request carries the target state (!is_friend), and the flag and label flip
				// before the answer arrives. mPersonalListener puts them back when the request
				// fails.
				LogicPersonal.getInstance().changeFriendShip(CurrentUserInfoContainer.getInstance().getCurrentUserId(), mDetails.user_id, !mDetails.is_friend, followButton,
						mPersonalListener);
				mDetails.is_friend = !mDetails.is_friend;
				followButton.setText(mDetails.is_friend ? "取消关注" : "+关注");
				break;
			case R.id.copy_details_center:
			case R.id.writer_head:
			case R.id.writer_name:
				Bundle personalBundle = new Bundle();
				// user_id is a string, so it is parsed here; a non-numeric id would throw
				// NumberFormatException.
				personalBundle.putInt("showUserId", Integer.parseInt(mDetails.user_id));
				Intent intent2Personal = new Intent(mContext, PersonalMainActivity.class);
				intent2Personal.putExtras(personalBundle);
				startActivity(intent2Personal);
				break;
			case R.id.copybook_details_pic:
				// Stops when the details have not loaded yet or have no picture URL.
				if (mDetails == null || mDetails.pic_url == null || mDetails.pic_url.length() <= 0) {
					ToastUtil.showToast(CopyBookDetailsActivity.this, "暂时无法查看字帖大图", ToastUtil.LENGTH_LONG);
					return;
				}
				PicShowDlg.showPic(CopyBookDetailsActivity.this, "", "", mDetails.pic_url);
				break;
			case R.id.head_favor_img:
				// Same pattern as follow: the target collect state is sent, and the icon flips at
				// once. collectCopyBookFinished reverts it on failure.
				LogicFontComment.getInstance().collectCopyBook(CurrentUserInfoContainer.getInstance().getCurrentUserId(),
						mBookId, !mDetails.is_collected, mCommentLinster);
				mDetails.is_collected = !mDetails.is_collected;
				mBtnCollect.setImageResource(mDetails.is_collected ? R.drawable.ic_detail_favour : R.drawable.ic_detail_unfavour);
				break;
			case R.id.head_comment_img:
				Intent intent = new Intent();
				intent.putExtra("show_id", mBookId);
				intent.putExtra("num", 0);
				intent.setClass(CopyBookDetailsActivity.this, CommentActivity.class);
				startActivity(intent);
				break;
			case R.id.head_opera_img:
				// Passes the list position and the book, plus whether the viewer owns the book.
				// Both ids are turned into strings before comparing, since their types differ.
				FontOperaDlg dlg = new FontOperaDlg(CopyBookDetailsActivity.this, mPositionInListView,
						mBookId, mDetails.pic_url, (mDetails.user_id+"").equals(CurrentUserInfoContainer.getInstance().getUser_id()+""), false);
				dlg.show(new OnFontOperaMenuSelectedListener() {

					@Override
					public void onFontDelete(int position, int showId, boolean success) {
						// Only a successful delete is forwarded to the list, and only once. The
						// screen then closes.
						if (success) {
							if (mDeleteListener != null && mPositionInListView != -1) {
								mDeleteListener.onFontDelete(position, showId, success);
								// 防止listener被调用后产生混乱
								mPositionInListView = -1;
								mDeleteListener = null;
							}
							finish();
						}
					}
					
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used for building intents and for reading the screen width.
		mContext = getApplicationContext();
		// The custom title must be requested before setContentView and its layout set after it.
		// titleShow then finds the head views through findViewById.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_copybook_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.push(this);
		initView();
		// The first page is requested with cursor 0. The book details are requested separately in
		// onResume, which runs right after onCreate.
		mMinId = 0;
		LogicFontComment.getInstance().getBookCopyDetailsFromServer(mBookId, 0, mMinId, mCommentLinster);
	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Falls back to book id 1 when the extra is missing.
		mBookId = bundle.getInt("book_id", 1);
		mBookName = bundle.getString("book_name");
		mMainScrollView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		detailsPic = (ImageView) findViewById(R.id.copybook_details_pic);
		detailsPic.setOnClickListener(mListener);

		// Makes the picture square: both width and height equal the screen width.
		ViewGroup.LayoutParams lParamsWrite = detailsPic.getLayoutParams();
		lParamsWrite.width = Util.getScreenWidth(this.mContext);
		lParamsWrite.height = Util.getScreenWidth(this.mContext);
		detailsPic.setLayoutParams(lParamsWrite);

		copyButton = (Button) findViewById(R.id.copy_details_copy);
		copyButton.setOnClickListener(mListener);
		writerHead = (ImageView) findViewById(R.id.writer_head);
		writerHead.setOnClickListener(mListener);
		writerName = (TextView) findViewById(R.id.writer_name);
		writerName.setOnClickListener(mListener);
		createTime = (TextView) findViewById(R.id.create_time);
		followButton = (Button) findViewById(R.id.copy_favor_writer);
		followButton.setOnClickListener(mListener);
		copyNumber = (TextView) findViewById(R.id.copy_number);
		mLayoutCopyList = (LinearLayout) findViewById(R.id.layout_copyist_list);
		writerCenterR = (RelativeLayout) findViewById(R.id.copy_details_center);
		writerCenterR.setOnClickListener(mListener);
		// Hidden until the details arrive, so empty writer fields are not shown.
		writerCenterR.setVisibility(View.INVISIBLE);
		titleShow();
		mMainScrollView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull restarts paging at 0. With no network, the header is completed at
				// once with false so it stops spinning.
				if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					mMinId = 0;
					LogicFontComment.getInstance().getBookCopyDetailsFromServer(mBookId, 0, mMinId,
							mCommentLinster);
				} else {
					ToastUtil.showToast(CopyBookDetailsActivity.this, "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
					mMainScrollView.onHeaderRefreshComplete(false);
				}

			}
		});

		mMainScrollView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				Debug.e("", "载入更多  mMinId= " + mMinId);
				// Three outcomes: nothing loaded yet gives a toast; all records already loaded
				// gives "no more"; otherwise the next page after mMinId is requested. Every branch
				// that sends no request completes the footer itself.
				if (mBookCopiesList != null && mBookCopiesList.getCopies() != null) {
					if (mCopistCount <= mBookCopiesList.getCopies().size()) {
						ToastUtil.showToast(CopyBookDetailsActivity.this, "没有更多临摹记录了", ToastUtil.LENGTH_LONG);
						mMainScrollView.onFooterRefreshComplete();
					} else {
						if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
							LogicFontComment.getInstance().getBookCopyDetailsFromServer(mBookId, 0,
									mMinId, mCommentLinster);
						} else {
							ToastUtil.showToast(CopyBookDetailsActivity.this, "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
							mMainScrollView.onFooterRefreshComplete();
						}
					}
				} else {
					ToastUtil.showToast(CopyBookDetailsActivity.this, "暂时无法载入更多临摹记录", ToastUtil.LENGTH_LONG);
					mMainScrollView.onFooterRefreshComplete();
				}

			}
		});
	}

	/**
	 * 标题控件
	 */
	private void titleShow() {
		// Sets up the custom title bar.
		findViewById(R.id.head_right_copy).setVisibility(View.VISIBLE);
		// the bar's right word and picture, unused here, leave their room to the title beside 更多
		findViewById(R.id.vg_actionbar_right).setVisibility(View.GONE);
		findViewById(R.id.iv_actionbar_right).setVisibility(View.GONE);
		mBtnCollect = (ImageView) findViewById(R.id.head_favor_img);
		mBtnComment = (ImageView) findViewById(R.id.head_comment_img);
		mBtnOpera = (ImageView) findViewById(R.id.head_opera_img);
		mNameTextView = (TextView) findViewById(R.id.head_name_text);

		// The three action buttons stay hidden until getBookDetailsFinished shows them. Their
		// listeners are attached now, so they work as soon as they appear.
		mBtnCollect.setVisibility(View.GONE);
		mBtnComment.setVisibility(View.GONE);
		mBtnOpera.setVisibility(View.GONE);

		mBtnCollect.setOnClickListener(mListener);
		mBtnComment.setOnClickListener(mListener);
		mBtnOpera.setOnClickListener(mListener);
		findViewById(R.id.head_left_layout).setOnClickListener(mListener);
		// 右边长方形图片设置默认可见
		findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);

		mNameTextView.setText(R.string.bookdetails_activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.pop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The details are fetched again on every resume, so collected and commented state is
		// refreshed after returning from comments or writing.
		LogicFontComment.getInstance().getBookDetailsFromServer(mBookId, CurrentUserInfoContainer.getInstance().getCurrentUserId(),
				mCommentLinster);
	}

	private LogicPersonalInterface mPersonalListener = new LogicPersonalInterface() {

		@Override
		public void addRemoveFavourPersonFinished(final boolean connectionResult, String tag_user_id, final RequestResponse result,
				final boolean add, View view) {
			super.addRemoveFavourPersonFinished(connectionResult, tag_user_id, result, add, view);
			if (ActivityHelper.isActivityRunning(CopyBookDetailsActivity.this)) {

				runOnUiThread(new Runnable() {
					public void run() {
						boolean ok = true;
						// On failure the follow flag and label go back to their state before the
						// click. add=true means a follow was attempted, so the flag goes back to
						// not following.
						if (connectionResult && result != null && result.isSuccess()) {
							ok = true;
						} else {
							ok = false;
							if (add) {
								followButton.setText("+关注");
								mDetails.is_friend = false;
							} else {
								followButton.setText("取消关注");
								mDetails.is_friend = true;
							}
						}
						ToastUtil.showToast(CopyBookDetailsActivity.this, ok ? (add ? "添加关注成功" : "取消关注成功") : (add ? "添加关注失败" : "取消关注失败"),
								ToastUtil.LENGTH_LONG);
					}
				});
			}
		}
	};
	private LogicFontCommentInterface mCommentLinster = new LogicFontCommentInterface() {

		@Override
		public void getBookCopiesFromServer(boolean connectionResult, BookCopiesList bookCopiesList, boolean isRefresh) {
			// A refresh replaces the list and the total. A footer page is appended to the existing
			// list. Either way the rows are redrawn on the UI thread.
			if (connectionResult && bookCopiesList != null && bookCopiesList.getCopies() != null) {
				if (isRefresh) {
					mBookCopiesList = bookCopiesList;
					mCopistCount = bookCopiesList.getCopy_count();
					runOnUiThread(new Runnable() {
						public void run() {
							refreshView(true);
						}
					});
				} else {
					// Appending needs mBookCopiesList from an earlier refresh; the footer listener
					// only sends a request when that list exists.
					mBookCopiesList.getCopies().addAll(bookCopiesList.copies);
					runOnUiThread(new Runnable() {
						public void run() {
							refreshView(false);
						}
					});
				}
			} else {
				// Copied into a final local so the Runnable below can read it.
				final boolean refresh = isRefresh;
				// On failure only the pull indicator that matches the request is completed; the
				// loaded rows stay as they were.
				runOnUiThread(new Runnable() {
					public void run() {
						if (refresh)
							mMainScrollView.onHeaderRefreshComplete(false);
						else
							mMainScrollView.onFooterRefreshComplete();
					}
				});
			}
		}

		@Override
		public void getBookDetailsFinished(final boolean connectionResult, final BookDetails detail) {
			super.getBookDetailsFinished(connectionResult, detail);

			if (ActivityHelper.isActivityRunning(CopyBookDetailsActivity.this)) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (connectionResult && detail != null) {
							// If the book was deleted, the list is notified once, the same way as
							// a delete from the menu, and the screen closes.
							if (detail.is_delete) {
								ToastUtil.showToast(CopyBookDetailsActivity.this, "作品已被作者删除", ToastUtil.LENGTH_LONG);
								if (mDeleteListener != null && mPositionInListView != -1) {
									mDeleteListener.onFontDelete(mPositionInListView, mBookId, true);
									// 防止listener被调用后产生混乱
									mPositionInListView = -1;
									mDeleteListener = null;
								}
								finish();
							} else {
								mDetails = detail;
								copyButton.setVisibility(View.VISIBLE);
								mBtnCollect.setVisibility(View.VISIBLE);
								mBtnComment.setVisibility(View.VISIBLE);
								mBtnOpera.setVisibility(View.VISIBLE);
								mBtnCollect.setImageResource(mDetails.is_collected ? R.drawable.ic_detail_favour : R.drawable.ic_detail_unfavour);
								mBtnComment.setImageResource(mDetails.is_commented ? R.drawable.ic_detail_commented : R.drawable.ic_detail_comment);
								((TextView) findViewById(R.id.head_favor_word)).setText(R.string.button_word_favour);
								((TextView) findViewById(R.id.head_comment_word)).setText(R.string.button_word_comment);
								mBtnOpera.setImageResource(R.mipmap.ic_bookdetail_opera_n);
								((TextView) findViewById(R.id.head_opera_word)).setText(R.string.button_word_more);
								writerCenterR.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(mDetails.pic_url, detailsPic, ImageOptions.getInstance().getNormalPicOpinions(), null);
								ImageLoader.getInstance().displayImage(mDetails.user_img_url, writerHead, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
								writerName.setText(mDetails.user_name);
								// The date string is parsed as a long and shown by TimeUtil
								// relative to now; a non-numeric date would throw.
								createTime.setText(TimeUtil.long2NowString(Long.parseLong(mDetails.date)));
								// The follow button is shown only when the viewer is not the
								// author, comparing both user ids as strings.
								if (!(CurrentUserInfoContainer.getInstance().getUser_id() + "").equals(mDetails.user_id)) {
									followButton.setVisibility(View.VISIBLE);
									followButton.setText(detail.is_friend ? "取消关注" : "+关注");
								}

							}
						} else {
							// If the details cannot be loaded, the screen closes instead of
							// staying half empty.
							ToastUtil.showToast(CopyBookDetailsActivity.this, "获取字帖详情失败，请稍后再试", ToastUtil.LENGTH_LONG);
							finish();
						}
					}
				});
			}

		}

		@Override
		public void collectCopyBookFinished(final boolean connectionResult, final boolean add, final RequestResponse result) {
			super.collectCopyBookFinished(connectionResult, add, result);
			
			// 我的字帖需要在返回时刷新
			if (ActivityHelper.isActivityRunning(PersonalMainActivity.class.getName())) {
				PersonalMainActivity.mRefresh = true;
			}
			
			if (ActivityHelper.isActivityRunning(CopyBookDetailsActivity.this)) {
				runOnUiThread(new Runnable() {
					public void run() {
						boolean ok = true;
						if (connectionResult && result != null && result.isSuccess()) {
							ok = true;
						} else {
							ok = false;
							// Puts the collect icon and flag back to their state before the click.
							if (add) {
								mBtnCollect.setImageResource(R.drawable.ic_detail_unfavour);
								mDetails.is_collected = false;
							} else {
								mBtnCollect.setImageResource(R.drawable.ic_detail_favour);
								mDetails.is_collected = true;
							}
						}
						ToastUtil.showToast(CopyBookDetailsActivity.this, ok ? (add ? "收藏成功" : "取消收藏成功") : (add ? "收藏失败" : "取消收藏失败"), ToastUtil.LENGTH_LONG);
					}
				});
			}
		}

	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Completes the matching pull indicator and updates the count text. It then rebuilds every row
	 * from the full list, not just the new page, so mLayoutCopyList always mirrors
	 * mBookCopiesList.
	 */
	private void refreshView(boolean isrefresh) {
		if (isrefresh)
			mMainScrollView.onHeaderRefreshComplete(true);
		else
			mMainScrollView.onFooterRefreshComplete();
		Debug.i(TAG, "refreshView");
		copyNumber.setText(getString(R.string.copy_copist_count, mCopistCount));
		List<BookCopies> copies = mBookCopiesList.getCopies();
		mLayoutCopyList.removeAllViews();
		if (copies.size() > 0) {
			// The next footer request continues after the last row: if the last row has copy_id
			// 57, the next call sends 57.
			this.mMinId = copies.get(copies.size() - 1).copy_id;

			for (final BookCopies c : copies) {
		
				// Each row is inflated with no parent, then added to mLayoutCopyList at the end of
				// the loop.
				View convertView = LayoutInflater.from(CopyBookDetailsActivity.this).inflate(R.layout.activity_copist_items, null);
				ImageView head = (ImageView) convertView.findViewById(R.id.copist_head);
				TextView name = (TextView) convertView.findViewById(R.id.copist_name);
				TextView time = (TextView) convertView.findViewById(R.id.copist_copytime);
				TextView score = (TextView) convertView.findViewById(R.id.copist_score);
				ImageView favor = (ImageView) convertView.findViewById(R.id.copist_favor);
				ImageLoader.getInstance().displayImage(c.user_img_url, head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
				head.setOnClickListener(mListener);
				name.setText(c.user_name);
				time.setText(TimeUtil.long2NowString(Long.parseLong(c.date)));
				score.setText(c.score);
				favor.setImageResource(c.is_collected ? R.drawable.ic_detail_favour : R.drawable.ic_detail_unfavour);
				// Tapping a copier's portrait opens that copier's profile, using the id captured
				// from c.
				head.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("showUserId", Integer.parseInt(c.user_id));
						Intent intent2Personal = new Intent(mContext, PersonalMainActivity.class);
						intent2Personal.putExtras(bundle);
						startActivity(intent2Personal);
					}
				});
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A copy record deleted by its author is not opened; a toast is shown
						// instead.
						if (c.is_delete) {
							ToastUtil.showToast(CopyBookDetailsActivity.this, "无法查看，此临摹记录已被作者删除", ToastUtil.LENGTH_LONG);
							return;
						}
						// The dialog shows the record's picture, with the copier's name as the
						// subject and the score as the scrollable detail text.
						final String picUrl = c.getPic_url();
						final String subjectString = c.getUser_name();
						final String details = c.getScore();
						View dialog_view = CopyBookDetailsActivity.this.getLayoutInflater().inflate(R.layout.dlg_photo_zoom, null);
						TextView subject = (TextView) dialog_view.findViewById(R.id.subject);
						TextView pic_detail = (TextView) dialog_view.findViewById(R.id.pic_detail);
						subject.setText(subjectString);
						pic_detail.setText(details);
						pic_detail.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置滚动
						final Dialog dialog = new Dialog(CopyBookDetailsActivity.this, R.style.custom_dialog_pic_zoom);
						dialog.setContentView(dialog_view);
						dialog.show();

						dialog_view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Saves the picture URL and the score text through MemoryTools.
								MemoryTools.getInstance().saveToSDcard(picUrl, details);
							}
						});
						// The zoomed picture also acts as the close button.
						dialog_view.findViewById(R.id.zoomin).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// The dialog window is sized to the full screen resolution and centred.
						WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
						DisplayMetrics dm = new DisplayMetrics();
						CopyBookDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕分辨率
						params.width = dm.widthPixels;
						params.height = dm.heightPixels;
						dialog.getWindow().setAttributes(params);
						dialog.getWindow().setGravity(Gravity.CENTER);

						// The picture is loaded into the dialog after it has been shown and sized.
						ImageLoader.getInstance().displayImage(picUrl, (ImageView) dialog_view.findViewById(R.id.zoomin),
								ImageOptions.getInstance().getNormalPicOpinions(), null);
					}
				});
				mLayoutCopyList.addView(convertView);
			}
		}

	}

}
