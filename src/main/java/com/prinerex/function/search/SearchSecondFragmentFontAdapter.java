/*
 * Binds each book group search result to a list row showing its cover, name, creator and formatted
 * font count, and opens that group's detail screen on tap. The list is handed in by the fragment
 * and can later be swapped or refreshed through notifyDatasetChagned. Rows are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.prinerex.function.search;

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
import com.prinerex.bean.SearchResultBookgroupListItem;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.util.ImageOptions;
import app.util2.CountFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchSecondFragmentFontAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<SearchResultBookgroupListItem> mBookgroupListData;

	/**
	 * The fragment passes the same list after appending to it, so this mainly triggers a redraw.
	 */
	public void notifyDatasetChagned(List<SearchResultBookgroupListItem>
			bookgroupItems) {
		mBookgroupListData = bookgroupItems;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		ImageView coverImage;
		TextView nameText;
		TextView authorText;
		TextView countText;
	}

	public SearchSecondFragmentFontAdapter(Context context,
	                                       List<SearchResultBookgroupListItem>
			                                       bookgroupItems) {
		this.mContext = context;
		mBookgroupListData = bookgroupItems;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return (mBookgroupListData == null) ? 0 : mBookgroupListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; callers needing the item must read the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
	                    ViewGroup parent) {
		AppLog.debug("", "position=" + position);
		// A recycled row carries its holder in its tag. A null convertView or a missing tag
		// inflates a fresh row.
		ViewHolder viewHolder = (convertView == null ? null : (ViewHolder)
				convertView.getTag());
		if (viewHolder == null) {
			AppLog.warn("", "why viewHolder is null ?, position=" +
					position);
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.xlistview_bookgrouplist_item_layout, null);
			viewHolder.coverImage = (ImageView) convertView.findViewById(R
					.id.img_bookgroupitem);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id
					.text_bookgroupitem_name);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id
					.text_bookgroupitem_auther);
			viewHolder.countText = (TextView) convertView.findViewById(R.id
					.text_bookgroupitem_count);
			convertView.setTag(viewHolder);
		}

		final SearchResultBookgroupListItem book = mBookgroupListData.get
				(position);
		// the tag remembers which picture the view already shows
		if (!(("" + viewHolder.coverImage.getTag()).equals("" + book
				.set_pic_url))) {
			// A URL new to this image view loads with first-load options, and the same URL again
			// uses reload options. Prefixing "" maps a null URL to "null" on both sides of the
			// comparison.
			viewHolder.coverImage.setTag("" + book.set_pic_url);
			ImageLoader.getInstance().displayImage("" + book.set_pic_url,
					viewHolder.coverImage, ImageOptions.getInstance().getFirstLoadOptions());
		} else {
			ImageLoader.getInstance().displayImage("" + book.set_pic_url,
					viewHolder.coverImage, ImageOptions.getInstance().getReloadOptions());
		}
		viewHolder.nameText
				.setText("" + book.set_name);
		viewHolder.authorText
				.setText(mContext.getString(R.string.bookgroup_create_by)
						+ book.user_name);
		viewHolder.countText
				.setText(CountFormatter.format("" + book.font_num));
		// The id is copied to a final local for the click listener and sent as a string under
		// "book_group_id".
		final int setId = book.set_id;
		// The listener is replaced on every bind, so a recycled row opens its current item, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, BookGroupDetailActivity.class);
				it.putExtra("book_group_id", String.valueOf(setId));
				mContext.startActivity(it);
			}
		});
		return convertView;
	}

}
