/*
 * Binds favourite notifications to the comment row layout with its comment text hidden: avatar,
 * user name, a relative time followed by 收藏了 (favourited), and the book title. Tapping the avatar
 * opens PersonalMainActivity for that user, and tapping the title opens CopyBookDetailsActivity
 * for that book. The list is held by reference and replaced through notifyDataSetChanged(list).
 * The context must be an Activity for the avatar click cast.
 */
package com.prinerex.function.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.FavouredInfo;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description: (我的页面--消息处的list的adapter)
 */
public class AdapterMessageFavoured extends BaseAdapter {

	private List<FavouredInfo> mFavoureds;
	private LayoutInflater mInflater;

	private Context mContext;
	
	public AdapterMessageFavoured(Context context,List<FavouredInfo> list) {
		mContext = context;
		this.mFavoureds = list;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the held list and redraws; a null list would fail in getCount.
	 */
	public void notifyDataSetChanged(List<FavouredInfo> list) {
		this.mFavoureds = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFavoureds.size();
	}

	@Override
	public Object getItem(int position) {
		return mFavoureds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not stable item ids.
		return position;
	}

	/** xlistview的item对应的view */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// A row is inflated only when none is recycled; the cached ViewHolder serves later binds.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xlistview_comments_layout, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.comments_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.comments_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.comments_time);
			viewHolder.copybook = (TextView) convertView.findViewById(R.id.comments_copybook);
			// The comment text view is hidden once, at inflate, and recycled rows keep it hidden.
			convertView.findViewById(R.id.comments).setVisibility(View.GONE);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(mFavoureds.get(position).user_img_url, viewHolder.head, ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
		viewHolder.name.setText(mFavoureds.get(position).user_name);
		// date must be a numeric string parsed as a long, or NumberFormatException is thrown.
		viewHolder.time.setText(TimeUtil.long2NowString(Long.parseLong(mFavoureds.get(position).date)) + "  收藏了");
		viewHolder.copybook.setText(mFavoureds.get(position).book_text);
		// Parsed at bind time so the avatar handler captures a plain int; a non-numeric id throws
		// here.
		final int userId = Integer.parseInt(mFavoureds.get(position).user_id);
		viewHolder.head.setEnabled(true);
		// Set on every bind so a recycled row opens the current item's user.
		viewHolder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalMainActivity.class);
				intent.putExtra("showUserId", userId);
				((Activity)mContext).startActivity(intent);
			}
		});
		// Reads the list when clicked, so it follows the list held at that moment.
		viewHolder.copybook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CopyBookDetailsActivity.class);
				intent.putExtra("book_id", mFavoureds.get(position).book_id);
				intent.putExtra("book_name", mFavoureds.get(position).book_text);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the four views this row binds.
	 */
	private static class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView copybook;
	}
}
