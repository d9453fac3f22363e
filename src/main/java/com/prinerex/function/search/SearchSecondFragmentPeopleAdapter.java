/*
 * Turns a list of found users into rows with an avatar, name, counts and a follow button. A button
 * click changes the button and the user's is_friend flag at once, then calls
 * FriendshipManager.updateFriendship with mListener. If the call fails, the callback restores the
 * button and the flag for every entry with that user id. Clicks on the row or the avatar open
 * PersonalSecondListActivity with the parsed numeric id, so the Context must be an Activity. A
 * logged-out click goes through goLoginView instead.
 */
package com.prinerex.function.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.SearchFriendsInfo;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

public class SearchSecondFragmentPeopleAdapter extends BaseAdapter {

	/**
	 * Request code used when opening a user's profile list with startActivityForResult.
	 */
	public static final int REQUEST_CODE_PERSONALMAIN = 2;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference; clicks and the follow callback change is_friend on its entries in place.
	 */
	private SearchFriendsInfoList mUsers;

	/**请求添加好友的网络回调*/
	private FansListCallback mListener = new FansListCallback() {
		// rowView here is the right-hand layout passed to updateFriendship, so the button lookups
		// search within it; the UI work runs only while the activity is alive.
		@Override
		public void onResult(final boolean succ, final String friendId,
				final RequestResponse response, final boolean isAdd,
				final View rowView) {
			super.onResult(succ, friendId, response, isAdd, rowView);
			if (ActivityHelper.isActivityAlive((Activity) mContext)) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						boolean result = false;
						// The public static refresh flags on the two personal screens are set, so
						// those screens can reload on their next use.
						if (succ && response != null && response.isSuccess()) {//刷新个人主页
							result = true;
							PersonalMainActivityNew.mRefresh = true;
							PersonalSecondListActivity.mRefresh = true;
						} else {
							result = false;
							// Undoes the early change: isAdd true means a follow was tried, so the
							// button returns to the follow look and the stored flag goes back to
							// false.
							if (isAdd) {
								((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
								((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setText(R.string.add_follow);
								((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
								updateListFriendshipValue(friendId, false);
							} else {
								((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
								((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setText(R.string.str_addFriendsListAdapter_cancel_notice);
								((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
								updateListFriendshipValue(friendId, true);
							}
						}
						// One of four messages is chosen from the outcome and the direction: a
						// successful follow, a successful unfollow, a failed follow or a failed
						// unfollow.
						ToastUtil
								.show(mContext,
										result ? (isAdd ? mContext
												.getString(R.string.str_addFriendsListAdapter_add_notice_success)
												: mContext
														.getString(R.string.str_addFriendsListAdapter_cancel_notice_success))
												: (isAdd ? mContext
														.getString(R.string.str_addFriendsListAdapter_add_notice_fail)
														: mContext
																.getString(R.string.str_addFriendsListAdapter_cancel_notice_fail)),
										ToastUtil.TYPE_WARNING);
					}
				});
			}
		}
	};

	public SearchSecondFragmentPeopleAdapter(Context context,
			SearchFriendsInfoList users) {
		mContext = context;
		mUsers = users;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps in the list and redraws, which also covers pages appended to the same list object.
	 */
	public void notifyDataSetChanged(SearchFriendsInfoList users) {
		mUsers = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both mUsers and its friends list must be non-null before the list view asks for the
		// count.
		return mUsers.friends.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		AppLog.debug("", "getView position=" + position);
		final ViewHolder viewHolder;
		final View rowView;
		// Only a recycled row tagged with a ViewHolder is reused; any other row is inflated again.
		if (convertView != null && convertView.getTag() != null) {
			rowView = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			rowView= mInflater.inflate(R.layout.item_search_friends, null);
			viewHolder.textName = (TextView) rowView.findViewById(R.id.text_item_search_friends_name);
			viewHolder.textCopyCount = (TextView) rowView.findViewById(R.id.text_item_search_friends_copyfavourcount);
			viewHolder.imgPic = (ImageView) rowView.findViewById(R.id.img_item_search_friends_pic);
			viewHolder.btnOperate = (TextView) rowView.findViewById(R.id.btn_item_search_friends_opera_new);
			rowView.setTag(viewHolder);
		}

		// The button is set on every bind because a recycled row still shows the previous user's
		// state.
		viewHolder.btnOperate.setVisibility(View.VISIBLE);
		if (mUsers.friends.get(position).is_friend) {
			viewHolder.btnOperate.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
			viewHolder.btnOperate.setText(R.string.str_addFriendsListAdapter_cancel_notice);
			viewHolder.btnOperate.setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
		} else {
			viewHolder.btnOperate.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
			viewHolder.btnOperate.setText(R.string.add_follow);
			viewHolder.btnOperate.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
		}

		String userName = mUsers.friends.get(position).user_name;
		if (userName!= null) {
			viewHolder.textName.setText(userName);
		}

		String favourCount = mUsers.friends.get(position).collected_count;// 喜欢的
		String count = mUsers.friends.get(position).copied_count;// 临了过的字
		// The format string receives the copied count first and the collected count second.
		viewHolder.textCopyCount.setText(String.format(mContext.getString(R.string.str_addFriendsListAdapter_get_praise), count, favourCount));

		String avatarUrl = mUsers.friends.get(position).user_img_url;
		ImageLoader.getInstance().displayImage(avatarUrl, viewHolder.imgPic, ImageOptions.getInstance().getDefaultOptions(), null);

		// The user id is a number and user_id is a string, so the id is turned into a string
		// before comparing; the signed-in user's own row gets no button.
		if(("" + UserSession.getInstance().getUserId()).equals(mUsers.friends.get(position).user_id)) {
			viewHolder.btnOperate.setVisibility(View.GONE);
		} else {
			viewHolder.btnOperate.setVisibility(View.VISIBLE);
			//为按钮添加点击事件
			viewHolder.btnOperate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
						ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_WARNING);
					} else if (UserConfig.getInstance().isLogin()) {
						// The button and is_friend flip before the request; the right-hand layout
						// is passed along so the callback can find this row's button if it must
						// undo the change.
						if (mUsers.friends.get(position).is_friend) {
							((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
							((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setText(R.string.add_follow);
							((TextView) rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
							mUsers.friends.get(position).is_friend = false;
							FriendshipManager.getInstance().updateFriendship("" + UserSession.getInstance().getUserId(), mUsers.friends.get(position).user_id, false, rowView.findViewById(R.id.layout_item_search_friends_right), mListener);
						} else {
							((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
							((TextView)rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setText(R.string.str_addFriendsListAdapter_cancel_notice);
							((TextView) rowView.findViewById(R.id.btn_item_search_friends_opera_new)).setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));

							mUsers.friends.get(position).is_friend = true;
							FriendshipManager.getInstance().updateFriendship("" + UserSession.getInstance().getUserId(), mUsers.friends.get(position).user_id, true, rowView.findViewById(R.id.layout_item_search_friends_right), mListener);
						}
					} else {
						goLoginView();
					}
				}
			});
		}

		//为每一行添加点击事件
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// An empty or non-numeric id shows a toast: for example "12a" fails parsing,
				// leaves -1 and shows the toast, while "42" opens the screen with account_id 42. A
				// literal "-1" is treated the same as a bad id.
				String user_id = mUsers.friends.get(position).user_id;

				if (TextUtils.isEmpty(user_id)) {
					ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info),ToastUtil.TYPE_WARNING);
				}else{
					int id = -1;
					try{
						id = Integer.parseInt(user_id);
					}catch(Exception e){
						e.printStackTrace();
					}

					if (id == -1) {
						ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info),ToastUtil.TYPE_WARNING);
					}else{
						Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
						intent.putExtra("account_id", id);
						AppLog.debug("", "jump to user id = " + id );
						((Activity) mContext).startActivityForResult(intent,REQUEST_CODE_PERSONALMAIN);
					}
				}
			}
		});

		// The avatar handles its own click, with the same checks and the same screen as the row
		// click.
		viewHolder.imgPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String user_id = mUsers.friends.get(position).user_id;

				if (TextUtils.isEmpty(user_id)) {
					ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info),ToastUtil.TYPE_WARNING);
				}else{
					int id = -1;
					try{
						id = Integer.parseInt(user_id);
					}catch(Exception e){
						e.printStackTrace();
					}

					if (id == -1) {
						ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info),ToastUtil.TYPE_WARNING);
					}else{
						Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
						intent.putExtra("account_id", id);
						AppLog.debug("", "jump to user id = " + id );
						((Activity) mContext).startActivityForResult(intent,REQUEST_CODE_PERSONALMAIN);
					}
				}
			}
		});

		return rowView;
	}

	private class ViewHolder {
		TextView textName;
		TextView textCopyCount;
		ImageView imgPic;
		TextView btnOperate;
	}


	/**
	 * The host context must be a SearchSecondActivity, because this calls its refresh(true).
	 */
	@Login
	private void goLoginView() {
		((SearchSecondActivity)mContext).refresh(true);
	}



	/**
	 * Updates every entry with the given id, so a user listed more than once keeps one state;
	 * friendId must not be null.
	 */
	private void updateListFriendshipValue(String friendId, boolean value) {
		for(SearchFriendsInfo item : mUsers.friends) {
			if(friendId.equals(item.user_id)) {
				item.is_friend = value;
			}
		}
	}
}
