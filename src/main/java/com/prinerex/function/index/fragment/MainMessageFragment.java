/*
 * Shows the signed-in user's message feed as a list with pull-to-refresh and load-more, or a login
 * prompt when no user id is set. Requests go through the shared MessageListRequester, and every
 * result comes back to one MessageListCallback. That callback moves to the UI thread, clears the
 * busy flags, stores the list in mMessageListdata and redraws through refreshView. mMinId holds
 * the id of the last shown item as the cursor for the next page and is reset to 0 for each
 * refresh. A filter toggle switches between all and friend-only requests, a clear action deletes
 * the messages on the server, and tapping a row opens a detail screen chosen by the message type.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.MessageListNew;
import com.prinerex.bean.MessageListNewItem;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.bookgroup.BookGroupDetailActivity;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.function.copybook.DetailsCopyActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.function.message.MessageFragmentCommentedAdapter;
import com.prinerex.function.message.MessageCounter;
import com.prinerex.function.message.MessageListCallback;
import com.prinerex.function.message.MessageListRequester;
import com.prinerex.login.ActivityLoginMain;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.personalfont.PersonalFontLibDetailActivity;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PopupMenuClearmsg;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * Hosts both the logged-in list and the not-logged-in prompt in one layout and flips their
 * visibility from refreshIfNull and refreshScrollTop. Creating the view sends no request; loading
 * starts only from those two methods, a pull gesture or the filter toggle.
 */
public class MainMessageFragment extends Fragment implements View.OnClickListener {
	/** fragment TAG */
	public static final String TAG = "FavorFragment";

	private View mMainView;

	/** 主窗口 */
	private Context mContext;

	/** 已经登录 */
	private RelativeLayout mLayoutAlreadyLogin;
	/** 未登录 */
	private RelativeLayout mLayoutNotLogin;

	/**
	 * Last list received, or null when nothing is shown; load-more results are appended to its msg
	 * list, and the first-page check compares its first info_id with new results.
	 */
	private MessageListNew mMessageListdata;

	private XListView mListViewMian;

	private RelativeLayout mLayoutWaitViews;

	private ProgressBar mProgressBar;

	private TextView mTextTip;

	/**
	 * mIsLoadingMore and mIsRefreshing are set before a request is sent and cleared in the
	 * callback according to its isRefresh value; onLoadMore ignores gestures while the first is
	 * set, and refreshScrollTop and changeFiliter hold back while the second is set.
	 */
	private boolean mIsLoadingMore;
	private boolean mIsRefreshing;
	/**
	 * Cursor sent with every request: 0 for a refresh, otherwise the info_id of the last item
	 * shown, which refreshView records after each redraw.
	 */
	private int mMinId = 0;

	private TextView mTextClear;
	private TextView mTextFliter;
	/**
	 * When true, every request goes to requestFriendMessages instead of requestMessages; only
	 * changeFiliter flips it.
	 */
	private boolean mShowFridendOnly;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/** onCreateView */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.d(TAG, "FirstFragment onCreateView");

		// mContext is the host activity; item clicks cast it to Activity to start screens.
		mContext = getActivity();
		mMainView = inflater.inflate(R.layout.fragment_main_message, container, false);

		/** 已经登录 */
		mLayoutAlreadyLogin = (RelativeLayout) mMainView.findViewById(R.id.layout_msg_logined);
		/** 未登录 */
		mLayoutNotLogin = (RelativeLayout) mMainView.findViewById(R.id.layout_msg_not_login);

		// initViews reads views from mMainView, so it must run after the inflate above.
		initViews();

		/** 未登录 */
		mMainView.findViewById(R.id.layout_msg_not_login).setOnClickListener(this);
		/** 登录/注册 */
		mMainView.findViewById(R.id.btn_index_notlogin).setOnClickListener(this);

		return mMainView;
	}

	/** 初始化 */
	private void initViews() {
		mTextClear = (TextView) mMainView.findViewById(R.id.text_mainfragment_message_clear);
		mTextClear.setOnClickListener(this);
		// Grey marks the clear action as having nothing to clear; the callback darkens it to
		// 0xff333333 once messages arrive and greys it again when the list empties.
		mTextClear.setTextColor(0xff999999);
		mTextFliter = (TextView) mMainView.findViewById(R.id.text_mainfragment_message_fliterfriends);
		mTextFliter.setOnClickListener(this);
		mListViewMian = (XListView) mMainView.findViewById(R.id.listview_message_detail);
		mLayoutWaitViews = (RelativeLayout) mMainView.findViewById(R.id.layout_message_detail_waitingviews);

		mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progress_message_detail);
		mTextTip = (TextView) mMainView.findViewById(R.id.text_message_detail_tip);

		mListViewMian.setXListViewListener(mXListViewListener);
		// Enables the footer whose gesture calls onLoadMore in mXListViewListener.
		mListViewMian.setPullLoadEnable(true);

		mListViewMian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions passed to the listener count the list's header row, so one is
				// subtracted to index the adapter's data; the cast assumes the list adapter is a
				// HeaderViewListAdapter wrapping the adapter set in refreshView.
				MessageListNewItem feedInfo = (MessageListNewItem) (((MessageFragmentCommentedAdapter) ((HeaderViewListAdapter) mListViewMian
						.getAdapter()).getWrappedAdapter())).getItem(arg2 - 1);
				// The type picks the destination: 1 and 3 open the same book screen with
				// detail_id, 2 opens a copy detail with book_id as font_id, 4 an event, 5 the copy
				// list of book_id, 9 a personal font and 10 a book group; any other type does
				// nothing.
				switch (feedInfo.type) {
				case 2:
					Intent intentCommentCopy = new Intent(mContext, DetailsCopyActivity.class);
					intentCommentCopy.putExtra("font_id", feedInfo.book_id);
					// The copy screen gets a one-element id array plus the same id as the current
					// one; a detail_id of 57 gives {"57"} and "57".
					intentCommentCopy.putExtra("copy_ids", new String[] { feedInfo.detail_id + "" });
					intentCommentCopy.putExtra("copy_id_now", feedInfo.detail_id + "");
					intentCommentCopy.putExtra("from_copylist", false);
					((Activity) mContext).startActivity(intentCommentCopy);
					break;
				case 1:
					Intent intentComment = new Intent(mContext, DetailsBookActivity.class);
					intentComment.putExtra("book_id", feedInfo.detail_id);
					intentComment.putExtra("book_name", "");
					mContext.startActivity(intentComment);
					break;
				case 4:
					Intent intent = new Intent(mContext, EventInfoActivity.class);
					intent.putExtra("eventId", feedInfo.detail_id);
					startActivity(intent);
					break;
				case 5:
					Intent uploadintent = new Intent(mContext, CopyListActivity.class);
					uploadintent.putExtra("book_id", feedInfo.book_id);
					mContext.startActivity(uploadintent);
					break;
				case 3:
					Intent finishintent = new Intent(mContext, DetailsBookActivity.class);
					finishintent.putExtra("book_id", feedInfo.detail_id);
					finishintent.putExtra("book_name", "");
					mContext.startActivity(finishintent);
					break;
				// 个人字库
				case 9:
					Intent personalfontintent = new Intent(getActivity(), PersonalFontLibDetailActivity.class);
					personalfontintent.putExtra("font_id", feedInfo.detail_id);
					startActivity(personalfontintent);
					break;
				case 10:
					Intent bookgroupfontintent = new Intent(getActivity(), BookGroupDetailActivity.class);
					bookgroupfontintent.putExtra("bookgroup_id", feedInfo.detail_id);
					startActivity(bookgroupfontintent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Updates login-dependent visibility and reloads the first page. With showProgress the load
	 * happens only when no list is held yet, and the list is hidden behind the loading view;
	 * without it, a refresh is sent whenever the network is up and the current list stays in
	 * place. A user id of 0 or less counts as logged out, and then only the prompt is shown.
	 */
	public void refreshIfNull(boolean showProgress) {
		AppLog.e("", "   refreshIfNull  mainMessageFragment");
		if (CurrentUserInfoContainer.getInstance().getUserId() > 0) {
			// Exceptions from these visibility calls are printed and ignored, so the request step
			// below still runs.
			try {
				mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
				mLayoutNotLogin.setVisibility(View.GONE);
				mTextClear.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (showProgress) {
				if (mMessageListdata == null) {
					AppLog.e("", "show progress------------------dlg");
					if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
						mMinId = 0;
						mIsRefreshing = true;
						mListViewMian.setVisibility(View.GONE);
						mLayoutWaitViews.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.VISIBLE);
						mTextTip.setText(R.string.tip_loading);
						if (mShowFridendOnly) {
							MessageListRequester.getInstance().requestFriendMessages(
									CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, false,
									mListener);
						} else {
							MessageListRequester.getInstance().requestMessages(
									CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, false,
									mListener);
						}
					} else {
						// Offline with no data: the loading view stays up with its spinner hidden
						// and a network message, and nothing is requested.
						mProgressBar.setVisibility(View.INVISIBLE);
						mTextTip.setText(R.string.network_bad);
					}
				}
			} else {// don't show progress, just do in background
				AppLog.e("", "show progress------------------dlg");
				// Background refresh: the fifth argument is true here and in refreshScrollTop, and
				// false on the paths that show a spinner or come from a pull gesture.
				if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					mMinId = 0;
					mIsRefreshing = true;
					if (mShowFridendOnly) {
						MessageListRequester.getInstance().requestFriendMessages(
								CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, true, mListener);
					} else {
						MessageListRequester.getInstance().requestMessages(
								CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, true, mListener);
					}
				}
			}
		} else {
			try {
				mLayoutAlreadyLogin.setVisibility(View.GONE);
				mLayoutNotLogin.setVisibility(View.VISIBLE);
				mTextClear.setVisibility(View.GONE);
				// The filter toggle is looked up again by id and hidden, so a logged-out user
				// cannot switch the filter.
				mMainView.findViewById(R.id.text_mainfragment_message_fliterfriends).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scrolls the list to the top and shows the pull header, then starts a background refresh one
	 * second later. Logged-out users get only the prompt, and nothing is sent when offline or when
	 * a refresh is already running.
	 */
	public void refreshScrollTop() {
		if (CurrentUserInfoContainer.getInstance().getUserId() > 0) {
			try {
				mLayoutAlreadyLogin.setVisibility(View.VISIBLE);
				mLayoutNotLogin.setVisibility(View.GONE);
				mTextClear.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				mLayoutAlreadyLogin.setVisibility(View.GONE);
				mLayoutNotLogin.setVisibility(View.VISIBLE);
				mTextClear.setVisibility(View.GONE);
				mMainView.findViewById(R.id.text_mainfragment_message_fliterfriends).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		AppLog.e("", "show progress------------------dlg");
		if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mListViewMian.setSelection(0);
			if (!mIsRefreshing) {
				mListViewMian.setHeadRefreshShowing();
				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						mMinId = 0;
						mIsRefreshing = true;
						if (mShowFridendOnly) {
							MessageListRequester.getInstance().requestFriendMessages(
									CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, true,
									mListener);
						} else {
							MessageListRequester.getInstance().requestMessages(
									CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, true,
									mListener);
						}
					}
				}, 1000);
			}
		}
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_msg_not_login:
		case R.id.btn_index_notlogin:
			// The login screen reports back through these static fields, so they are set before it
			// starts; on success, attachInfo is passed on as the phone extra to the password
			// screen.
			ActivityLoginMain.mListener = new AuthCallback() {
				@Override
				public void onAuthResult(boolean success, String attachInfo) {
					super.onAuthResult(success, attachInfo);
					if (success) {// 登录
						Intent intentChecked = new Intent(getActivity(), ActivityOldPhoneSetPwd.class);
						intentChecked.putExtra("phone", "" + attachInfo);
						startActivity(intentChecked);
					}
					// Runs on both success and failure; if the host is not IndexActivity the cast
					// throws, and that exception is printed and ignored.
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
		case R.id.text_mainfragment_message_fliterfriends:
			changeFiliter();
			break;
		case R.id.text_mainfragment_message_clear:
			// Nothing to clear: the tap is ignored while the held list is null or empty, which is
			// also when the label is grey.
			if (mMessageListdata == null || mMessageListdata.getMsg() == null || mMessageListdata.getMsg().size() <= 0) {
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.DEFAULT_STYLE);
				return;
			}
			// Builds a two-entry menu whose item index matches the title position: 0 clears, and 1
			// cancels by falling to the default branch.
			String[] titles = { getString(R.string.index_msg_clear), getString(R.string.index_msg_clear_cancel) };
			PopupMenuClearmsg.PopupMenuItem[] items = null;
			int len = titles.length;
			items = new PopupMenuClearmsg.PopupMenuItem[len];
			PopupMenuClearmsg.PopupMenuItem menuItem;
			for (int i = 0; i < len; i++) {
				menuItem = new PopupMenuClearmsg.PopupMenuItem();
				menuItem.title = titles[i];
				menuItem.index = i;
				items[i] = menuItem;
			}
			PopupMenuClearmsg popupMenu = new PopupMenuClearmsg(getActivity());
			popupMenu.setItems(items);
			popupMenu.setOnListItemSelectedListener(new PopupMenuClearmsg.OnListItemSelectedListener() {
				@Override
				public void onListItemSelected(PopupMenuClearmsg.PopupMenuItem item) {
					switch (item.index) {
					case 0: {
						// The loading dialog stays up until onClearResult dismisses it.
						LoadingDialog.getInstance(getActivity()).show("", true, false, null, null);
						MessageListRequester.getInstance().clearMessages(
								CurrentUserInfoContainer.getInstance().getUserId(), 0, mListener);
						break;
					}
					default:
						break;
					}
				}
			});
			popupMenu.show(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Pull gestures: a pull at the top resets mMinId to 0 and fetches the first page, and a pull
	 * at the bottom fetches the page after mMinId. Offline, either gesture shows a toast and stops
	 * its own indicator so the list does not stay in the loading state.
	 */
	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				mMinId = 0;
				mIsRefreshing = true;
				if (mShowFridendOnly) {
					MessageListRequester.getInstance().requestFriendMessages(
							CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, false, mListener);
				} else {
					MessageListRequester.getInstance().requestMessages(
							CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, false, mListener);
				}
			} else {
				ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.DEFAULT_STYLE);
				mListViewMian.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			// A second load-more gesture while one is pending is only logged, so the same cursor
			// is not requested twice.
			if (mIsLoadingMore) {
				AppLog.e("", "载入中.............");
			} else {
				if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					mIsLoadingMore = true;
					if (mShowFridendOnly) {
						MessageListRequester.getInstance().requestFriendMessages(
								CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, false, false,
								mListener);
					} else {
						MessageListRequester.getInstance().requestMessages(
								CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, false, false,
								mListener);
					}
				} else {
					ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.DEFAULT_STYLE);
					mListViewMian.stopLoadMore();
				}
			}
		}
	};

	/**
	 * Single receiver for all list and clear requests; view work is posted with runOnUiThread and
	 * skipped when ActivityHelper reports that the activity is not alive.
	 */
	private MessageListCallback mListener = new MessageListCallback() {
		@Override
		public void onMessageListResult(boolean success, final MessageListNew msgs, final boolean isRefresh,
				final boolean isFirstPage) {
			super.onMessageListResult(success, msgs, isRefresh, isFirstPage);
			// The busy flag is cleared before the activity check, so it resets even when the
			// result is dropped.
			if (isRefresh) {
				mIsRefreshing = false;
			} else {
				mIsLoadingMore = false;
			}
			if (ActivityHelper.isActivityAlive(getActivity())) { // 加载Message
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isRefresh) {
							LoadingDialog.getInstance(getActivity()).dismiss();
							mListViewMian.stopRefresh(); // 刷新结束
						} else {
							mListViewMian.stopLoadMore();
						}

						// On failure the tip text shows the failure message and the spinner is
						// hidden; the list and the held data are left as they were.
						if (!success) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.tip_getfailed);
							return;
						}
						// An empty refresh drops the held list and shows the empty message; an
						// empty load-more only reports that there is no more, keeping the list and
						// mMinId.
						if (msgs == null || msgs.msg == null || msgs.msg.size() <= 0) {
							if (isRefresh) {
								mTextClear.setTextColor(0xff999999);
								mMessageListdata = null;
								mListViewMian.setVisibility(View.GONE);
								mLayoutWaitViews.setVisibility(View.VISIBLE);
								mProgressBar.setVisibility(View.INVISIBLE);
								mTextTip.setText(R.string.index_msg_null);
							} else {
								ToastUtil.show(getActivity(), R.string.index_msg_no_more, ToastUtil.DEFAULT_STYLE);
							}
							return;
						}
						if (mLayoutWaitViews.getVisibility() == View.VISIBLE) {
							mLayoutWaitViews.setVisibility(View.GONE);
						}
						mTextClear.setTextColor(0xff333333);
						if (isRefresh) {
							// Every successful non-empty refresh resets the unread and new
							// counters before the badge is redrawn below.
							MessageCounter.unreadCount = 0;
							MessageCounter.newCount = 0;

							// Operator precedence groups this as (held list non-empty and newest
							// ids differ) or held list null or held msg null or held msg empty.
							// With held ids [63, 50] and a new first id of 63, nothing is replaced
							// or redrawn; a new first id of 70 replaces the list.
							if (isFirstPage) {
								// replace the list only when the newest message changed or nothing is shown yet
								if (mMessageListdata != null && mMessageListdata.msg.size() > 0
										&& !("" + mMessageListdata.msg.get(0).info_id)
												.equals("" + msgs.msg.get(0).info_id)
										|| mMessageListdata == null || mMessageListdata.msg == null
										|| mMessageListdata.msg.size() <= 0) {
									mMessageListdata = msgs;
									// remember the newest message id, skipping a leading entry with info_id -1
									if (msgs.msg.get(0).info_id == -1 && msgs.msg.size() > 1) {
										if (msgs.msg.get(1).info_id != FontPreference.getInstance()
												.getLastMessageId(CurrentUserInfoContainer.getInstance().getUserId(),
														CurrentUserInfoContainer.getInstance().getLoginName())) {
											FontPreference.getInstance().setLastMessageId(
													CurrentUserInfoContainer.getInstance().getUserId(),
													CurrentUserInfoContainer.getInstance().getLoginName(),
													msgs.msg.get(1).info_id);
										}
									} else {
										if (msgs.msg.get(0).info_id != -1
												&& msgs.msg.get(0).info_id != FontPreference.getInstance()
														.getLastMessageId(
																CurrentUserInfoContainer.getInstance().getUserId(),
																CurrentUserInfoContainer.getInstance()
																		.getLoginName())) {
											FontPreference.getInstance().setLastMessageId(
													CurrentUserInfoContainer.getInstance().getUserId(),
													CurrentUserInfoContainer.getInstance().getLoginName(),
													msgs.msg.get(0).info_id);
										}
									}
									refreshView(isRefresh);
								}

							} else {
								// Later refresh pages always replace the held list and apply the
								// same last-seen rule as above.
								mMessageListdata = msgs;
								if (msgs.msg.get(0).info_id == -1 && msgs.msg.size() > 1) {
									if (msgs.msg.get(1).info_id != FontPreference.getInstance()
											.getLastMessageId(CurrentUserInfoContainer.getInstance().getUserId(),
													CurrentUserInfoContainer.getInstance().getLoginName())) {
										FontPreference.getInstance().setLastMessageId(
												CurrentUserInfoContainer.getInstance().getUserId(),
												CurrentUserInfoContainer.getInstance().getLoginName(),
												msgs.msg.get(1).info_id);
									}
								} else {
									if (msgs.msg.get(0).info_id != -1
											&& msgs.msg.get(0).info_id != FontPreference.getInstance()
													.getLastMessageId(
															CurrentUserInfoContainer.getInstance().getUserId(),
															CurrentUserInfoContainer.getInstance().getLoginName())) {
										FontPreference.getInstance().setLastMessageId(
												CurrentUserInfoContainer.getInstance().getUserId(),
												CurrentUserInfoContainer.getInstance().getLoginName(),
												msgs.msg.get(0).info_id);
									}
								}
								refreshView(isRefresh);
							}
							try {
								((IndexActivity) getActivity()).showMessageCountNew(0, MessageCounter.totalCount);
								AppLog.e("",
										"msgs.msg.get(0).info_id=" + msgs.msg.get(0).info_id + "  localid="
												+ FontPreference.getInstance().getLastMessageId(
														CurrentUserInfoContainer.getInstance().getUserId(),
														CurrentUserInfoContainer.getInstance().getLoginName()));
							} catch (Exception e) {
							}
						} else {
							// Load-more appends to the held list in place, and refreshView
							// notifies the existing adapter instead of creating a new one.
							mMessageListdata.msg.addAll(msgs.msg);
							refreshView(isRefresh);
						}
					}
				});
			}
		}

		@Override
		public void onClearResult(boolean success, final RequestResponse rp) {
			super.onClearResult(success, rp);
			if (ActivityHelper.isActivityAlive(getActivity())) { // 清除Message
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.getInstance(getActivity()).dismiss();
						// A null response counts as failure; the dialog is dismissed first so it
						// closes on both outcomes.
						if (rp == null || !rp.isSuccess()) {
							ToastUtil.show(getActivity(), R.string.index_msg_clear_failed, ToastUtil.DEFAULT_STYLE);
							return;
						}
						// After a server clear the fragment shows the same empty state as an empty
						// refresh and drops the held list, so the clear label ignores taps again.
						mMessageListdata = null;
						mListViewMian.setVisibility(View.GONE);
						mLayoutWaitViews.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.INVISIBLE);
						mTextTip.setText(R.string.index_msg_null);
						mTextClear.setTextColor(0xff999999);
						ToastUtil.show(getActivity(), R.string.index_msg_clear_finish, ToastUtil.DEFAULT_STYLE);
						try {
							MessageCounter.unreadCount = 0;
							MessageCounter.newCount = 0;
							((IndexActivity) getActivity()).showMessageCountNew(0, MessageCounter.totalCount);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.e("",
				"onResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResume  Message");
	}

	/**
	 * Shows the list and redraws it from mMessageListdata: a refresh installs a new adapter and
	 * stamps the refresh time, while a load-more notifies the existing wrapped adapter.
	 * mMessageListdata must hold a msg list before this is called.
	 */
	private void refreshView(boolean isRefresh) {
		LoadingDialog.getInstance(getActivity()).dismiss();
		mListViewMian.setVisibility(View.VISIBLE);
		if (isRefresh) {
			mListViewMian.setRefreshTime(TimeUtil.formatTime(TimeUtil.getCurrentTime()));
			MessageFragmentCommentedAdapter messageFragmentCommentedAdapter = new MessageFragmentCommentedAdapter(
					getActivity(), mMessageListdata.msg);
			mListViewMian.setAdapter(messageFragmentCommentedAdapter);
		} else {
			((MessageFragmentCommentedAdapter) ((HeaderViewListAdapter) mListViewMian.getAdapter())
					.getWrappedAdapter()).notifyDataSetChanged(mMessageListdata.msg);
		}
		try {
			// Moves the cursor to the last item: with ids [63, 50, 41], mMinId becomes 41 and the
			// next load-more sends 41; an empty list throws here and leaves mMinId unchanged.
			mMinId = mMessageListdata.msg.get(mMessageListdata.msg.size() - 1).info_id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the newest held message matches the stored last-seen id, the unread and new
		// counters are zeroed as the fragment goes away.
		if (mMessageListdata != null && mMessageListdata.msg != null && mMessageListdata.msg.size() > 0
				&& mMessageListdata.msg.get(0).info_id == FontPreference.getInstance()
						.getLastMessageId(CurrentUserInfoContainer.getInstance().getUserId(),
								CurrentUserInfoContainer.getInstance().getLoginName())) {
			MessageCounter.unreadCount = 0;
			MessageCounter.newCount = 0;
		}
	}

	/**
	 * Flips the all/friends filter and reloads the first page behind the loading view. The switch
	 * is refused with a toast while a refresh or load-more is running, because the callback does
	 * not know which filter a result belongs to. Offline, it only shows the network toast.
	 */
	private void changeFiliter() {
		if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			if (!mIsRefreshing && !mListViewMian.isLoadingMore()) {
				mShowFridendOnly = !mShowFridendOnly;
				refreshFiliterText();
				mIsRefreshing = true;
				mListViewMian.setVisibility(View.GONE);
				mLayoutWaitViews.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mTextTip.setText(R.string.tip_loading);
				mMinId = 0;
				if (mShowFridendOnly) {
					MessageListRequester.getInstance().requestFriendMessages(
							CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, false, mListener);
				} else {
					MessageListRequester.getInstance().requestMessages(
							CurrentUserInfoContainer.getInstance().getUserId(), 0, mMinId, true, false, mListener);
				}
			} else {
				ToastUtil.show(getActivity(), R.string.index_msg_loading, ToastUtil.DEFAULT_STYLE);
			}
		} else {
			ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.DEFAULT_STYLE);
		}
	}

	/**
	 * Sets the label to index_msg_all while friend-only is on and to index_msg_mine otherwise;
	 * changeFiliter calls it after each flip.
	 */
	private void refreshFiliterText() {
		if (mShowFridendOnly) {
			mTextFliter.setText(R.string.index_msg_all);
		} else {
			mTextFliter.setText(R.string.index_msg_mine);
		}
	}
}
