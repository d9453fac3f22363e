/*
 * Feeds a list view with comment messages. Each row shows the commenter's avatar, name, formatted
 * time, text and an optional picture, and tapping the avatar opens PersonalSecondListActivity for
 * that commenter. getView reuses rows through a ViewHolder kept as the row's tag, then binds the
 * item at the given position. notifyDataSetChanged(List) swaps the list reference before
 * refreshing, and the list must be non-null because getCount and getView read it directly.
 */
package com.prinerex.function.message;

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

import com.prinerex.R;
import com.prinerex.bean.MessageListNewItem;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageFragmentCommentedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<MessageListNewItem> mCommenteds;

	public MessageFragmentCommentedAdapter(Context context, List<MessageListNewItem> commenteds) {
		mContext = context;
		mCommenteds = commenteds;
		mInflater = LayoutInflater.from(context);
	}

	public void notifyDataSetChanged(List<MessageListNewItem> commenteds) {
		mCommenteds = commenteds;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = mCommenteds.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mCommenteds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row without a tag is handled like a missing one, so a fresh row and holder
		// are made; otherwise the saved holder's views are rebound below.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			View rowView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_comments_layout_message, null);
			viewHolder.head = (ImageView) rowView.findViewById(R.id.comments_head);
			viewHolder.name = (TextView) rowView.findViewById(R.id.comments_name);
			viewHolder.time = (TextView) rowView.findViewById(R.id.comments_time);
			viewHolder.text = (TextView) rowView.findViewById(R.id.comments);
			viewHolder.pic = (ImageView) rowView.findViewById(R.id.img_comments_pic);
			viewHolder.separator = rowView.findViewById(R.id.comments_separator);
			viewHolder.firstSeparator = rowView.findViewById(R.id.comments_first_separator);
			convertView = rowView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row 0 hides both separators and every other row shows the regular one; firstSeparator is
		// hidden in both branches, so a recycled row never keeps it visible.
		if (position == 0) {
			viewHolder.firstSeparator.setVisibility(View.GONE);
			viewHolder.separator.setVisibility(View.GONE);
		}
		else {
			viewHolder.firstSeparator.setVisibility(View.GONE);
			viewHolder.separator.setVisibility(View.VISIBLE);
		}
		viewHolder.pic.setVisibility(TextUtils.isEmpty(mCommenteds.get(position).pic_url) ? View.GONE: View.VISIBLE);
		// The tag holds the last URL loaded into this ImageView, so a reused row with the same
		// picture skips a reload. Concatenation turns a null tag and a null URL both into "null",
		// so that pair starts no load.
		if (!("" + viewHolder.pic.getTag()).equals("" + mCommenteds.get(position).pic_url)) {
			ImageLoader.getInstance().displayImage(mCommenteds.get(position).pic_url, viewHolder.pic,ImageOptions.getInstance().getLoadingOptions(), null);
			viewHolder.pic.setTag("" + mCommenteds.get(position).pic_url);
		}
		if (!("" + viewHolder.head.getTag()).equals("" + mCommenteds.get(position).user_img_url)) {
			ImageLoader.getInstance().displayImage(mCommenteds.get(position).user_img_url, viewHolder.head, ImageOptions.getInstance().getAvatarOptions(), null);
			viewHolder.head.setTag("" + mCommenteds.get(position).user_img_url);
		}
		viewHolder.name.setText(mCommenteds.get(position).user_name);
		// date must parse as a long; a null or non-numeric value makes Long.parseLong throw out of
		// getView.
		viewHolder.time.setText(TimeUtil.formatTime(Long.parseLong(mCommenteds.get(position).date)));
		viewHolder.text.setText(mCommenteds.get(position).s_text);
		// A new listener is set on every bind so a recycled avatar opens the commenter at its
		// current position.
		viewHolder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user_id that is not an integer or a context that is not an Activity is caught
				// and printed here, so the tap does nothing.
				try {
					Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
					intent.putExtra("account_id", Integer.parseInt(mCommenteds.get(position).user_id));
					((Activity) mContext).startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	static private class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView text;
		ImageView pic;
		View separator;
		View firstSeparator;
	}

	private BookOperaListener mDeleteListener = new BookOperaListener() {

		@Override
		public void onBookStateChanged(int position, String book_id, String book_state) {
			super.onBookStateChanged(position, book_id, book_state);
		}

		@Override
		public void onBookStateChangedByPosition(int position, int state, String book_id) {
			super.onBookStateChangedByPosition(position, state, book_id);
		}
	};

	public BookOperaListener getmDeleteListener() {
		return mDeleteListener;
	}

}
