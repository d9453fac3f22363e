/*
 * Shows the signed-in user's following feed in a pull-to-refresh list, or a sign-in prompt when no
 * user id is set. When the fragment becomes visible, getBooksWithInfo asks LogicBooksOrFavorList
 * for the feed. mListener takes each answer onto the UI thread with runOnUiThread and posts a
 * message code to UIHanler, which then calls refreshView or addFriends, or shows a toast, and
 * closes the loading dialog. If the feed reports that the user follows nobody, the same listener
 * fetches recommended users, and the list switches to a FavorFriendsAdaper whose checked ids can
 * be followed in bulk. These callbacks share the list adapter, mFavorList, isRefresh and
 * info_id_min, and isRefresh must be set before each request because the response handler reads it
 * to decide between replacing and appending.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FavorFriendsInfoList;
import com.prinerex.bean.FavorItem;
import com.prinerex.bean.FavorList;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.index.LogicBooksOrFavorList;
import com.prinerex.function.index.LogicBooksOrFavorListInterface;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.function.personal.LogicPersonalInterface;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.FontOperaDlg;
import com.prinerex.view.FontOperaDlg.OnFontOperaMenuSelectedListener;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 关注：1.没有登录的话，引导登录
 *      2.登录了，加载关注的内容，没有关注时显示推荐的好友
 */
public class FavorFragment extends Fragment implements OnClickListener 
{
  	public static final String TAG = "FavorFragment";
	/**
	 * Message codes read by UIHanler; MSG_REFRESH_LISTVIEW_HASFRIENDS and
	 * MSG_REFRESH_LISTVIEW_NOFRIENDS travel as arg1 of MSG_REFRESH_LISTVIEW rather than as what
	 * codes, and refreshView branches on them.
	 */
	public static final int MSG_NET_FALSE = 281;
	public static final int MSG_REFRESH_LISTVIEW = 288;
	public static final int MSG_REFRESH_LISTVIEW_NOFRIENDS = 289;
	public static final int MSG_REFRESH_LISTVIEW_HASFRIENDS = 290;
	public static final int MSG_REFRESH_LISTVIEW_NUll = 291;
	public static final int MSG_REFRESH_LISTVIEW_FRIENDS = 292;
	public static final int MSG_TJ_FRIENDS_NULL = 293;//没有推荐的好友
	
	/**
	 * Ids still waiting on a follow request; each completion callback removes its own id, and the
	 * feed reloads once the list is empty.
	 */
	private ArrayList<String> mUserIdsToFavour;
	private Context mContext;
	/**
	 * Feed now shown; it is replaced on refresh and extended on load-more, and the item click and
	 * mClickListener index into it by list position.
	 */
	private FavorList mFavorList;
	/**
	 * Recommended users from the last successful friends fetch, shown by addFriends.
	 */
	private FavorFriendsInfoList mFavorFriendsList;
	private TextView nofriends;
	private Button follow;
	private XListView xlistview;
	private UIHanler mHandler;
	
	private RelativeLayout mLayoutAlreadyLogin;
	private RelativeLayout mLayoutNotLogin;
	
	private FavorAdapter mFavorListAdapter;
	private View rootView;
	/**
	 * info_id_min holds the info_id of the last feed item and is sent as the cursor for the next
	 * load-more.
	 */
	private int info_id_min, info_id_max;
	/**
	 * True for the first load and for pull-down refresh, false for load-more; getFavorListFinished
	 * and refreshView read it to choose between replacing and appending.
	 */
	private boolean isRefresh = false;
	/**
	 * The code treats the first row as a header, so position 1 maps to feed index 0. Only feed
	 * rows with item_type "0" open copybook details, and only when the wrapped adapter is the feed
	 * adapter and not the recommendations list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if(CurrentUserInfoContainer.getInstance().checkLogin(FavorFragment.this.getActivity(), false))
			{
				int i = position - 1;
				if(i>=0 && mFavorListAdapter != null && ((HeaderViewListAdapter) xlistview.getAdapter()).getWrappedAdapter() == mFavorListAdapter
						&& "0".equals(mFavorList.getInterested().get(i).item_type))
				{
					// The static fields pass the adapter's delete listener and the row index to
					// CopyBookDetailsActivity, so a delete made there removes this row through
					// onFontDelete.
					CopyBookDetailsActivity.mDeleteListener = mFavorListAdapter.getmDeleteListener();
					CopyBookDetailsActivity.mPositionInListView = i;
					Bundle bundle = new Bundle();
					bundle.putInt("book_id", mFavorList.getInterested()
							.get(i).getBook_id());
					bundle.putString("book_name", mFavorList.getInterested()
							.get(i).getBook_text());
					Intent intent2cbdetails = new Intent(mContext,
							CopyBookDetailsActivity.class);
					intent2cbdetails.putExtras(bundle);
					startActivity(intent2cbdetails);
				}
			}
		}
	};
  	
	@Override
  	public void onActivityCreated(Bundle savedInstanceState) 
  	{
  		super.onActivityCreated(savedInstanceState);
  	}
  	
  	@Override
  	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
  	{
		Debug.i(TAG, "FavorFragment onCreateView");
		// mContext is the host activity, and later casts to Activity rely on this.
		mContext = getActivity();
		rootView = inflater.inflate(R.layout.fragment_index_favor, container, false);
		mLayoutAlreadyLogin = (RelativeLayout)rootView.findViewById(R.id.layout_favour_logined);
		mLayoutNotLogin = (RelativeLayout)rootView.findViewById(R.id.layout_favour_not_login);
		xlistview = (XListView) rootView.findViewById(R.id.favor_followlist);
		xlistview.setPullLoadEnable(true);
		nofriends = (TextView) rootView.findViewById(R.id.favor_nofriends);
		follow = (Button) rootView.findViewById(R.id.follow_and_update);
		follow.setOnClickListener(this);
		xlistview.setOnItemClickListener(itemClickListener);
		xlistview.setXListViewListener(mXListViewListener);
		xlistview.setPullLoadEnable(true);
		mHandler = new UIHanler();
		// setUserVisibleHint does nothing while rootView is null, so calling it again here, once
		// the views exist, starts the first load for a fragment that is already visible.
		if(getUserVisibleHint())
			setUserVisibleHint(true);
		return rootView;
  	}
  	
	/* 
	 * Called each time the fragment's visibility changes.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Debug.i(TAG, "FavorFragment setUserVisibleHint");
		
		if(isVisibleToUser && rootView != null)
		{
			if(CurrentUserInfoContainer.getInstance().getCurrentUserId() <= 0 )
			{
				mLayoutAlreadyLogin.setVisibility(View.GONE);
				mLayoutNotLogin.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.btn_favour_login).setOnClickListener(this);
			}
			else
			{
				getBooksWithInfo();
			}
		}
	}
	
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId()) {
			case R.id.follow_and_update:
				doFavourRecomendFriends();
				break;
			case R.id.btn_favour_login:
			{
				ActivityHelper.popAll();
				Intent intent = new Intent();
				intent.putExtra("auto_login", true);
				intent.setClass(getActivity(), WelcomeActivity.class);
				startActivity(intent);
			}break;
		}
	}
	
	/**
	 * 执行 关注选中的 好友推荐
	 */
	private void doFavourRecomendFriends()
	{
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
		{
			ToastUtil.showToast(getActivity(), "当前无网络，请联网后再试",ToastUtil.LENGTH_LONG);
		}else {
			HeaderViewListAdapter a = (HeaderViewListAdapter) xlistview.getAdapter();
			if(a!=null && a.getWrappedAdapter() != null && ((FavorFriendsAdaper) a.getWrappedAdapter()).getCount() > 0)
			{
				FavorFriendsAdaper adapter = (FavorFriendsAdaper) ((HeaderViewListAdapter) xlistview.getAdapter()).getWrappedAdapter();
				mUserIdsToFavour = adapter.getCheckedUserIdList();
				if(mUserIdsToFavour!=null && mUserIdsToFavour.size() > 0)
				{
					// The ids are copied into an array so that removals made by the completion
					// callbacks cannot disturb the loop over ids.
					String[] ids = new String[mUserIdsToFavour.size()];
					for (int i = 0; i < mUserIdsToFavour.size(); i++)
						ids[i] = mUserIdsToFavour.get(i);
					// One listener serves every request, and each completion removes its id
					// whatever connectionResult is. Example: with three users checked, three
					// requests go out, and the dialog closes and the feed reloads only after the
					// third callback.
					LogicPersonalInterface listener = new LogicPersonalInterface()
					{
						@Override
						public void addRemoveFavourPersonFinished(boolean connectionResult,String tag_user_id, RequestResponse result, boolean add, View view)
						{
							super.addRemoveFavourPersonFinished(connectionResult, tag_user_id, result, add, view);
							mUserIdsToFavour.remove(tag_user_id);
							final Activity activity = getActivity();
							if(mUserIdsToFavour.size() <= 0 && activity != null)
							{
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										LoadingDialog.getInstance(getActivity()).dismiss();
										getBooksWithInfo();
									}
								});
							}
						}
					};
					// The dialog is shown before any request starts, so the last callback's
					// dismiss always has a dialog to close.
					LoadingDialog.getInstance(getActivity()).showProgressDialog("正在关注...", false, true, null, null);
					for (String id : ids)
					{
						LogicPersonal.getInstance().changeFriendShip(CurrentUserInfoContainer.getInstance().getCurrentUserId(), id, true, null, listener);
					}
				}else {
					ToastUtil.showToast(getActivity(), "没有选择要关注的人",ToastUtil.LENGTH_LONG);
				}
			}
			else
			{
				LogicBooksOrFavorList.getInstance().getFriendsFromServer(mListener);
			}
		}
	}
  	/**
  	 * 根据是否有关注的人刷新view 
  	 * @param hasFriends
  	 */
	private void refreshView(int hasFriends)
	{
		if (hasFriends == MSG_REFRESH_LISTVIEW_HASFRIENDS)
		{// 有关注的内容
			nofriends.setVisibility(View.GONE);
			follow.setVisibility(View.GONE);
			xlistview.setPullLoadEnable(true);
			if (isRefresh || mFavorListAdapter == null)
			{// 刷新
				mFavorListAdapter = new FavorAdapter(mContext, mFavorList);
				xlistview.setAdapter(mFavorListAdapter);
			} else
			{
				mFavorListAdapter.setFavorList(mFavorList);
				mFavorListAdapter.notifyDataSetChanged();
			}
		}else if (hasFriends == MSG_REFRESH_LISTVIEW_NOFRIENDS)
		{// 没有关注的人
			nofriends.setVisibility(View.VISIBLE);
			follow.setVisibility(View.VISIBLE);
			nofriends.setText(R.string.favor_nofriends);
		}

	}

	/**
	 * 添加朋友
	 */
	private void addFriends()
	{//有推荐的朋友
		follow.setText("关注并刷新");
		FavorFriendsAdaper friendsAdaper = new FavorFriendsAdaper(mContext, mFavorFriendsList);
		xlistview.setAdapter(friendsAdaper);
		xlistview.setPullLoadEnable(false);
		nofriends.setVisibility(View.VISIBLE);
		nofriends.setText(R.string.favor_nofriends);
		follow.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取关注的内容信息
	 */
	public void getBooksWithInfo()
	{
		// Uses the same arguments as pull-to-refresh, and sets isRefresh so that the response
		// replaces mFavorList instead of appending to it.
		LoadingDialog.getInstance(getActivity()).showProgressDialog(null, true, false, null, null);
		isRefresh = true;
		LogicBooksOrFavorList.getInstance().getFavorListFromServer(0, 0, mListener);
	}

	/**
	 * 获取关注内容及推荐好友的listener
	 */
	private LogicBooksOrFavorListInterface mListener = new LogicBooksOrFavorListInterface()
	{
		@Override
		public void getFriendsFinished(boolean connectionResult,
				FavorFriendsInfoList friendslist)
		{
			super.getFriendsFinished(connectionResult, friendslist);
			if(getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Three outcomes: a failed request posts MSG_NET_FALSE; a non-empty user list
					// is stored and shown with MSG_REFRESH_LISTVIEW_FRIENDS; anything else posts
					// MSG_TJ_FRIENDS_NULL, which relabels the follow button.
					if (!connectionResult)
					{// 访问网络失败
						Message message = new Message();
						message.what = MSG_NET_FALSE;
						mHandler.sendMessage(message);
					} else if (friendslist != null
							&& friendslist.getUsers() != null
							&& friendslist.getUsers().size() > 0)
					{
						mFavorFriendsList = friendslist;
						Message message = new Message();
						message.what = MSG_REFRESH_LISTVIEW_FRIENDS;
						mHandler.sendMessage(message);
					} else
					{
						Message message = new Message();
						message.what = MSG_TJ_FRIENDS_NULL;
						mHandler.sendMessage(message);
					}
				}
			});
		}

		@Override
		public void getFavorListFinished(boolean connectionResult,
				FavorList favorlist)
		{
			super.getFavorListFinished(connectionResult, favorlist);
			if(getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					// Stops both the refresh and the load-more indicators whatever the outcome.
					onLoad();
					if (connectionResult)
					{// 访问网络成功
						Message message = new Message();
						message.what = MSG_REFRESH_LISTVIEW;
						if (favorlist != null && favorlist.getInterested() != null)
						{
							Debug.i(TAG, "isHasfriend--" + favorlist.isHasfriend());
							// No followed users sets off a second request through this same
							// listener. No message is sent here, so the loading dialog stays open
							// until getFriendsFinished posts one.
							if (!favorlist.isHasfriend())
							{// 没有关注，获取推荐好友
								LogicBooksOrFavorList.getInstance()
										.getFriendsFromServer(mListener);
							} else
							{
								// An empty page while following people gets a toast and leaves the
								// list unchanged, which is how load-more ends at the bottom of the
								// feed.
								if (favorlist.getInterested().size() <= 0)
								{// 没有取到内容
									ToastUtil.showToast(mContext, "没有其他内容",
											ToastUtil.LENGTH_SHORT);
									LoadingDialog.getInstance(getActivity()).dismiss();
								} else
								{// 有关注内容,直接显示
									Debug.i(TAG, "getInterested--is not null");
									message.arg1 = MSG_REFRESH_LISTVIEW_HASFRIENDS;
									// Example: a refresh returns 20 items, so mFavorList becomes
									// that list; a load-more then returning 10 is appended to make
									// 30, and info_id_min becomes the info_id at index 29, ready
									// for the next onLoadMore.
									if (isRefresh || mFavorList == null)// 刷新
										mFavorList = favorlist;
									else// 上拉加载
										mFavorList.getInterested().addAll(favorlist.getInterested());
									int last = mFavorList.getInterested().size();
									info_id_min = mFavorList.getInterested().get(last - 1).getInfo_id();
									mHandler.sendMessage(message);
								}
							}
						} else
						{
							// A successful response with no list or no items changes what to
							// MSG_REFRESH_LISTVIEW_NUll, so arg1 is not read.
							message.what = MSG_REFRESH_LISTVIEW_NUll;
							mHandler.sendMessage(message);
						}
					} else
					{// 访问网络失败
						Message message = new Message();
						message.what = FavorFragment.MSG_NET_FALSE;
						mHandler.sendMessage(message);
					}
				}
			});
		}
	};

	/**
	 * Keeps its own reference to a FavorList, which refreshView keeps in step with the fragment's
	 * mFavorList. getItem and getItemId both return the position.
	 */
	class FavorAdapter extends BaseAdapter
	{
		private Context adapterContext;
		private FavorList mFavorList;

		public FavorAdapter(final Context context, final FavorList data)
		{
			adapterContext = context;
			this.mFavorList = data;
		}

		public FavorList getFavorList()
		{
			return this.mFavorList;
		}

		public void setFavorList(FavorList mFavorList)
		{
			this.mFavorList = mFavorList;
		}

		@Override
		public int getCount()
		{
			return mFavorList.getInterested().size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Called after a delete from FontOperaDlg or CopyBookDetailsActivity. On success it
		 * removes the row at the given index, redraws the list and sets
		 * PersonalMainActivity.mRefresh; any exception, such as a stale index, is caught and
		 * printed.
		 */
		private OnFontOperaMenuSelectedListener mDeleteListener = new OnFontOperaMenuSelectedListener()
		{
			@Override
			public void onFontDelete(int position, int fontId, boolean result)
			{
				if (result)
				{
					try
					{
						mFavorList.getInterested().remove(position);
						notifyDataSetChanged();
						PersonalMainActivity.mRefresh = true;
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};

		/**
		 * The numeric item_type picks the layout: 0 a font post with an actions menu, 1 a copy
		 * with score, 2 a comment or reply, 3 a favorite. Each call inflates a fresh view, and the
		 * ViewHolder only groups the views found for this one row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			LayoutInflater.from(adapterContext);
			int itemType = Integer.parseInt( mFavorList.getInterested().get(position).item_type);
			ViewHolder viewHolder = null;
			switch (itemType)
			{
			case 0: /* 字迹 */
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(adapterContext).inflate(R.layout.xlistview_fontitem_layout, null);
				viewHolder.pic = (ImageView) convertView.findViewById(R.id.font_pic);
				viewHolder.head = (ImageView) convertView.findViewById(R.id.font_writer_head);
				// The author's user id on the avatar tag is what mClickListener parses to open
				// that user's profile.
				viewHolder.head.setTag(mFavorList.getInterested().get(position).getUser_id());
				viewHolder.head.setOnClickListener(mClickListener);
				viewHolder.introduction = (TextView) convertView.findViewById(R.id.font_introduce);
				viewHolder.name = (TextView) convertView.findViewById(R.id.font_writer_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.font_upload_time);
				viewHolder.opera = (ImageView) convertView.findViewById(R.id.font_opera);
				ImageLoader.getInstance().displayImage(mFavorList.getInterested().get(position).getPic_url(), viewHolder.pic, ImageOptions.getInstance().getNormalPicOpinions(), null);
				ImageLoader.getInstance().displayImage(mFavorList.getInterested().get(position).getUser_img_url(), viewHolder.head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
				viewHolder.introduction.setText(mFavorList.getInterested().get(position).getBook_text());
				viewHolder.name.setText(mFavorList.getInterested().get(position).getUser_name());
				// The item's date string is parsed as a long and shown relative to the current
				// time by TimeUtil.
				viewHolder.time.setText(TimeUtil.long2NowString(Long.parseLong(mFavorList.getInterested().get(position).getDate())));
				// 字迹操作
				viewHolder.opera.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (CurrentUserInfoContainer.getInstance().checkLogin((Activity)mContext, false))
						{
							// The second-to-last argument says whether the item's author is the
							// current user, compared as strings; for example, user_id 42 and a
							// current id of 42 give "42".equals("42"), which is true.
							FontOperaDlg myFontDlg = new FontOperaDlg(mContext, position, mFavorList.getInterested().get(position).getBook_id(),
									mFavorList.getInterested().get(position).getPic_url(), (mFavorList.getInterested().get(position).user_id+"").equals(CurrentUserInfoContainer.getInstance().getUser_id()+""), false);
							myFontDlg.show(mDeleteListener);
						}
					}
				});
				break;
			case 1: /* 临摹 */
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(adapterContext).inflate(R.layout.xlistview_copy_layout, null);
				viewHolder.head = (ImageView) convertView.findViewById(R.id.copy_head);
				viewHolder.head.setTag(mFavorList.getInterested().get(position).getUser_id());
				viewHolder.head.setOnClickListener(mClickListener);
				viewHolder.name = (TextView) convertView.findViewById(R.id.copy_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.copy_time);
				viewHolder.copybook = (TextView) convertView.findViewById(R.id.copy_copybook);
				viewHolder.score = (TextView) convertView.findViewById(R.id.copy_score);
				viewHolder.pic = (ImageView) convertView.findViewById(R.id.copy_pic);
				viewHolder.deleteCopyRecord = (TextView) convertView.findViewById(R.id.copy_delete);
				viewHolder.pic.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						PicShowDlg.showPic(getActivity(), "", mFavorList.getInterested().get(position).book_text, mFavorList.getInterested().get(position).pic_url);
					}
				});
				ImageLoader.getInstance().displayImage(mFavorList.getInterested().get(position).getPic_url(), viewHolder.pic, ImageOptions.getInstance().getNormalPicOpinions(), null);
				ImageLoader.getInstance().displayImage(mFavorList.getInterested().get(position).getUser_img_url(), viewHolder.head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
				viewHolder.copybook.setText(mFavorList.getInterested().get(position).getBook_text());
				// This tag holds the list position, not a user id; mClickListener parses it to
				// index mFavorList.
				viewHolder.copybook.setTag(position);
				viewHolder.copybook.setOnClickListener(mClickListener);
				viewHolder.name.setText(mFavorList.getInterested().get(position).getUser_name());
				viewHolder.time.setText(TimeUtil.long2NowString(Long.parseLong(mFavorList.getInterested().get(position).getDate())) + "  临摹了");
				viewHolder.score.setText(FavorFragment.this.mContext.getString(R.string.favor_copy_score, mFavorList.getInterested().get(position).getScore()));
				viewHolder.deleteCopyRecord.setVisibility(View.GONE);
				break;
			case 2: /* 评论 */
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(adapterContext).inflate(R.layout.xlistview_comments_layout, null);
				viewHolder.head = (ImageView) convertView.findViewById(R.id.comments_head);
				viewHolder.head.setTag(mFavorList.getInterested().get(position).getUser_id());
				viewHolder.head.setOnClickListener(mClickListener);
				viewHolder.name = (TextView) convertView.findViewById(R.id.comments_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.comments_time);
				viewHolder.copybook = (TextView) convertView.findViewById(R.id.comments_copybook);
				viewHolder.comments = (TextView) convertView.findViewById(R.id.comments);
				ImageLoader.getInstance().displayImage(mFavorList.getInterested().get(position).getUser_img_url(), viewHolder.head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
				viewHolder.copybook.setText(mFavorList.getInterested().get(position).getBook_text());
				viewHolder.copybook.setTag(position);
				viewHolder.copybook.setOnClickListener(mClickListener);
				viewHolder.name.setText(mFavorList.getInterested().get(position).getUser_name());
				// The suffix is "replied" when to_user_name is non-empty and "commented" when it
				// is null or empty.
				viewHolder.time.setText(TimeUtil.long2NowString(Long.parseLong(mFavorList.getInterested().get(position).getDate())) + ((mFavorList.getInterested().get(position).getTo_user_name()==null || mFavorList.getInterested().get(position).getTo_user_name().length()<=0)?"  评论了":"  回复了"));
				viewHolder.comments.setText(mFavorList.getInterested().get(position).getComment_text());
				break;
			// Favorites reuse the comment layout but leave its comment text unset.
			case 3: /* 收藏 */
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(adapterContext).inflate(R.layout.xlistview_comments_layout,null);
				viewHolder.head = (ImageView) convertView.findViewById(R.id.comments_head);
				viewHolder.head.setTag(mFavorList.getInterested().get(position).getUser_id());
				viewHolder.head.setOnClickListener(mClickListener);
				viewHolder.name = (TextView) convertView.findViewById(R.id.comments_name);
				viewHolder.time = (TextView) convertView.findViewById(R.id.comments_time);
				viewHolder.copybook = (TextView) convertView.findViewById(R.id.comments_copybook);
				viewHolder.copybook.setTag(position);
				viewHolder.copybook.setText(mFavorList.getInterested().get(position).getBook_text());
				viewHolder.copybook.setOnClickListener(mClickListener);
				viewHolder.comments = (TextView) convertView.findViewById(R.id.comments);
				ImageLoader.getInstance().displayImage(mFavorList.getInterested().get(position).getUser_img_url(), viewHolder.head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
				viewHolder.name.setText(mFavorList.getInterested().get(position).getUser_name());
				viewHolder.time.setText(TimeUtil.long2NowString(Long.parseLong(mFavorList.getInterested().get(position).getDate())) + "  收藏了");
				break;
			}
			return convertView;
		}

		public OnFontOperaMenuSelectedListener getmDeleteListener()
		{
			return mDeleteListener;
		}
	}
	
	/**
	 * Avatar views carry a user id and open PersonalMainActivity with showUserId. Copybook titles
	 * carry a position and open CopyBookDetailsActivity, with the same static delete handoff as
	 * the item click. Nothing happens unless checkLogin passes.
	 */
	private OnClickListener mClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (CurrentUserInfoContainer.getInstance().checkLogin(FavorFragment.this.getActivity(), false))
			{
				switch (v.getId())
				{
				case R.id.font_writer_head:
				case R.id.comments_head:
				case R.id.copy_head:
					Intent intent2Personal = new Intent(mContext, PersonalMainActivity.class);
					intent2Personal.putExtra("showUserId", Integer.parseInt(v.getTag().toString()));
					intent2Personal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent2Personal);
					break;
				case R.id.copy_copybook:
				case R.id.comments_copybook:
					int position = Integer.parseInt(v.getTag().toString());
					CopyBookDetailsActivity.mDeleteListener = mFavorListAdapter.getmDeleteListener();
					CopyBookDetailsActivity.mPositionInListView = position;
					Bundle bundle = new Bundle();
					bundle.putInt("book_id", mFavorList.getInterested().get(position).getBook_id());
					bundle.putString("book_name", mFavorList.getInterested().get(position).getBook_text());
					Intent intent2cbdetails = new Intent(mContext, CopyBookDetailsActivity.class);
					intent2cbdetails.putExtras(bundle);
					startActivity(intent2cbdetails);

					break;
				}
			}
			
		}
	};
	
	/**
	 * Each layout fills only its own fields, so the others stay null for that row.
	 */
	protected static class ViewHolder 
	{
		ImageView pic;
		ImageView head;
		TextView introduction;
		TextView name;
		TextView time;
		ImageView opera;
		TextView score;
		TextView copybook;
		TextView comments;
		TextView deleteCopyRecord;
	}

	private void onLoad() 
	{
		// Called from every feed response, so the pull indicators reset even after a failure.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil.getCurrentTimeMillis()));
	}
	
	/**
	 * Pull-down repeats the first request without the loading dialog; load-more sends info_id_min
	 * taken from the last successful response.
	 */
	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() 
		{
			isRefresh = true;
			LogicBooksOrFavorList.getInstance().getFavorListFromServer(0, 0, mListener);
		}

		@Override
		public void onLoadMore() 
		{
			isRefresh = false;
			LogicBooksOrFavorList.getInstance().getFavorListFromServer(0, info_id_min, mListener);
		}
	};
	
	/**
	 * Created in onCreateView, so its messages run on the UI thread, where every branch may touch
	 * views; each handled code closes the loading dialog.
	 */
	private class UIHanler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_NET_FALSE:
				// Turns the empty-state text into a retry control that runs getBooksWithInfo
				// again, and hides the follow button.
				nofriends.setText("无网络，确保网络畅通，点击此处刷新");
				follow.setVisibility(View.GONE);
				nofriends.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						getBooksWithInfo();
					}
				});
				
				ToastUtil.showToast(mContext, R.string.network_bad,
						ToastUtil.LENGTH_SHORT);
				LoadingDialog.getInstance(FavorFragment.this.getActivity()).dismiss();
				break;
			case MSG_REFRESH_LISTVIEW:
				refreshView(msg.arg1);
				LoadingDialog.getInstance(FavorFragment.this.getActivity()).dismiss();
				break;
			case MSG_REFRESH_LISTVIEW_NUll:
				ToastUtil.showToast(mContext, "没有其他内容",
						ToastUtil.LENGTH_SHORT);
				LoadingDialog.getInstance(FavorFragment.this.getActivity()).dismiss();
				break;
			case MSG_REFRESH_LISTVIEW_FRIENDS://有推荐的好友
				addFriends();
				LoadingDialog.getInstance(FavorFragment.this.getActivity()).dismiss();
				break;
			case MSG_TJ_FRIENDS_NULL://没有推荐的好友
				ToastUtil.showToast(mContext, "没有推荐的好友",
						ToastUtil.LENGTH_SHORT);
				// Relabels the button; pressing it then reaches the branch of
				// doFavourRecomendFriends that fetches recommendations again.
				follow.setText("刷新推荐好友");
				LoadingDialog.getInstance(FavorFragment.this.getActivity()).dismiss();
				break;
			default:
				break;
			}
		}
	}
}
