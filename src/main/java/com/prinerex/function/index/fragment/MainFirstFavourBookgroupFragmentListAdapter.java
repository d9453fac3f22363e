/*
 * Binds a BookGroupList's fontset entries to list rows, one row per entry. getView either reuses a
 * row's ViewHolder from the view tag or inflates a new row and caches its cover, name, author and
 * count views. It then fills those views from the entry at that position and wires a click that
 * opens BookGroupDetailActivity with the entry's set_id. The list reference is shared with whoever
 * calls setFavorList, and getCount reads it on every call.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupListItem;
import com.prinerex.function.bookgroup.BookGroupDetailActivity;
import com.prinerex.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainFirstFavourBookgroupFragmentListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Must be non-null and have a non-null fontset from the first getCount call on, because sizes
	 * and items are read through it without checks.
	 */
	private BookGroupList mFavorList;

	public MainFirstFavourBookgroupFragmentListAdapter(Context context,
			BookGroupList favorList) {
		mContext = context;
		mFavorList = favorList;
		mInflater = LayoutInflater.from(mContext);
	}
	

	
	
	public BookGroupList getFavorList() {
		return mFavorList;
	}




	/**
	 * Swaps only the reference; a ListView shows the new entries only after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void setFavorList(BookGroupList favorList) {
		this.mFavorList = favorList;
	}




	@Override
	public int getCount() {
		return mFavorList.fontset.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgGroup) {
		AppLog.verbose("", "position=" + position);
		// A recycled row carries the ViewHolder set below, so its child lookups are skipped; a
		// null convertView means a fresh row must be inflated.
		ViewHolder viewHolder = (convertView == null) ? null : (ViewHolder) convertView.getTag();
		
		if (viewHolder == null) {
			AppLog.warn("", "why viewHolder is null ?, position=" + position);

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xlistview_bookgrouplist_item_index_layout, null);

			viewHolder.cover = (ImageView) convertView.findViewById(R.id.img_bookgroupitem);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_bookgroupitem_name);
			viewHolder.authorText = (TextView)convertView.findViewById(R.id.text_bookgroupitem_auther);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.text_bookgroupitem_count);
			
			convertView.setTag(viewHolder);
		}

		BookGroupListItem item = mFavorList.fontset.get(position);

		// The cover's tag remembers the last loaded URL, so an unchanged image is redisplayed with other options
		if (!("" + viewHolder.cover.getTag()).equals("" + item.set_pic_url)) {
			viewHolder.cover.setTag("" + item.set_pic_url);
			ImageLoader.getInstance().displayImage("" + item.set_pic_url, viewHolder.cover, ImageOptions.getInstance().getLoadOptions());
		}else{
			ImageLoader.getInstance().displayImage("" + item.set_pic_url, viewHolder.cover, ImageOptions.getInstance().getReloadOptions());
		}
		viewHolder.nameText.setText(  "" + item.set_name);
		viewHolder.authorText.setText(mContext.getString(R.string.bookgroup_create_by) + item.user_name);
		
		// The badge shows only when newnum is set and its text is not "0": newnum 3 shows "3",
		// while newnum 0 or null hides the view.
		if(item.newnum!=null && !(""+item.newnum).equals("0")){
			viewHolder.countText.setVisibility(View.VISIBLE);
			viewHolder.countText.setText(""+item.newnum);
		}else{
			viewHolder.countText.setVisibility(View.GONE);
		}
		
		// Copied into a final local so the listener captures this row's id. Every bind replaces
		// the listener, so a recycled row opens the entry it currently shows.
		final int setId = item.set_id;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
				intent.putExtra("bookgroup_id", setId);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	protected static class ViewHolder {
		ImageView cover;
		TextView authorText;
		TextView nameText;
		TextView countText;
	}
}
