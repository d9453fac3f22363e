/*
 * Lists book groups from mData.fontset, one row each with a cover, the group name, a creator line
 * made of the R.string.bookgroup_create_by text plus user_name, and a formatted book count. Rows
 * are reused through a ViewHolder stored as the row's tag, and tapping a row opens
 * BookGroupDetailActivity with the group's set_id as a string extra.
 * notifyDataSetChanged(BookGroupList) swaps the data object and refreshes; mData and its fontset
 * must be non-null.
 */
package com.prinerex.function.persionalmain;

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
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.util.ImageOptions;
import app.util2.CountFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalBookGroupFragmentCreatedListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private BookGroupList mData;
	private Context mContext;

	public PersonalBookGroupFragmentCreatedListAdapter(Context context, BookGroupList data) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	public void notifyDataSetChanged(BookGroupList data) {
		mData = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = mData.fontset.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mData.fontset.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Any row lacking a ViewHolder tag, including a first-time null convertView, falls through
		// to a fresh inflate below.
		if(convertView != null)
			viewHolder = (ViewHolder) convertView.getTag();
		AppLog.debug("", "position=" + position);
		if (viewHolder == null) {
			AppLog.warn("", "why viewHolder is null ?, position=" + position);
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xlistview_bookgrouplist_item_layout,null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.img_bookgroupitem);
			viewHolder.name = (TextView) convertView.findViewById(R.id.text_bookgroupitem_name);
			viewHolder.author = (TextView) convertView.findViewById(R.id.text_bookgroupitem_auther);
			viewHolder.count = (TextView) convertView.findViewById(R.id.text_bookgroupitem_count);
			convertView.setTag(viewHolder);
		}
		int position_tag = position;
		BookGroupListItem item = mData.fontset.get(position_tag);
		// The tag records the URL last requested for this ImageView. When it changes, the tag is
		// updated and the image loads with the loading options. An unchanged URL is requested
		// again with the cached options.
		if (!("" + viewHolder.image.getTag()).equals("" + item.set_pic_url)) {
			viewHolder.image.setTag("" + item.set_pic_url);
			ImageLoader.getInstance().displayImage("" + item.set_pic_url,
					viewHolder.image ,ImageOptions.getInstance().getLoadingOptions());
		} else {
			ImageLoader.getInstance().displayImage("" + item.set_pic_url,
					viewHolder.image, ImageOptions.getInstance().getCachedOptions());
		}
		viewHolder.name.setText("" + item.set_name);
		viewHolder.author.setText(mContext.getString(R.string.bookgroup_create_by) + item.user_name);
		viewHolder.count.setText(CountFormatter.format(""+item.font_num));
		// setId is copied per bind and the click listener is replaced every time, so a reused row
		// opens the group it currently shows.
		final int setId = item.set_id;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
				intent.putExtra("book_group_id", String.valueOf(setId));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static private class ViewHolder {
		ImageView image;
		TextView name;
		TextView author;
		TextView count;
	}


}
