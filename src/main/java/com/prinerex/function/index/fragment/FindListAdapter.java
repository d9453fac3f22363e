/*
 * Lays a flat list of books out as rows of two square cells for a ListView. initData regroups
 * mCopyBooks into two-slot arrays whenever the list is set or changed, and getCount and getView
 * work on those rows. Each cell shows the cover through ImageLoader, the title, and an overlay for
 * book states "2" and "3". Tapping a cell in one of those states only shows a toast; any other
 * state opens DetailsBookActivity. Before opening it, the adapter stores mDeleteListener and the
 * row position in static fields of DetailsBookActivity, and that listener later edits or removes
 * the book by id and regroups the rows.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.commonlogic.BookStateListener;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The caller's list, kept by reference; the delete listener edits this same list object.
	 */
	private List<BookItem> mCopyBooks;
	/**
	 * Rows of two slots; the second slot is null in the last row when the book count is odd.
	 */
	private ArrayList<BookItem[]> mBookData;

	// groups the books into rows of two
	private void initData() {
		// Example: five books give rows [0,1], [2,3] and [4,null]. Index 4 is even and last, so
		// its row is added with one book. A null or empty list leaves no rows.
		mBookData = new ArrayList<BookItem[]>();
		if (mCopyBooks != null && mCopyBooks.size() > 0) {
			BookItem[] row = null;
			for (int i = 0; i < mCopyBooks.size(); i++) {
				if (i % 2 == 0) {
					row = new BookItem[2];
					row[0] = mCopyBooks.get(i);
					if (i == mCopyBooks.size() - 1) {
						mBookData.add(row);
					}
				} else {
					// An odd index completes the row started at the index before it.
					row[1] = mCopyBooks.get(i);
					mBookData.add(row);
				}
			}
		}
	}

	/**
	 * The no-argument and context-only constructors leave no rows, so getCount is 0 until
	 * notifyDataSetChanged(List) supplies books. The no-argument one also leaves mInflater unset.
	 */
	public FindListAdapter() {
	}

	public FindListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public FindListAdapter(Context context, List<BookItem> copyBooks) {
		this.mContext = context;
		mCopyBooks = copyBooks;
		initData();
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 重构notifyDataSetChanged
	 * 
	 * @return void
	 */
	public void notifyDataSetChanged(List<BookItem> copyBooks) {
		// Regroups before notifying, so the list reads the new rows when it redraws.
		this.mCopyBooks = copyBooks;
		initData();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mBookData is null only before any data has been set.
		return mBookData == null ? 0 : mBookData.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, since rows are rebuilt on every change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppLog.debug("", "position=" + position);
		// A recycled view carries its ViewHolder as its tag, so only a fresh view is inflated and
		// sized.
		ViewHolder viewHolder = convertView == null ? null
				: (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			AppLog.info("", "why viewHolder is null ?, position=" + position);
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.xlistview_eventfontitem_layout_new, null);
			viewHolder.imageOne = (ImageView) convertView
					.findViewById(R.id.img_eventfontitem_one);
			viewHolder.imageTwo = (ImageView) convertView
					.findViewById(R.id.img_eventfontitem_two);
			viewHolder.textOne = (TextView) convertView
					.findViewById(R.id.text_eventfontitem_one);
			viewHolder.textTwo = (TextView) convertView
					.findViewById(R.id.text_eventfontitem_two);
			viewHolder.deleteTextOne = (TextView) convertView
					.findViewById(R.id.text_eventfontitem_delete_one);
			viewHolder.deleteTextTwo = (TextView) convertView
					.findViewById(R.id.text_eventfontitem_delete_two);
			viewHolder.deleteLayoutOne = (LinearLayout) convertView
					.findViewById(R.id.layout_eventfontitem_delete_one);
			viewHolder.deleteLayoutTwo = (LinearLayout) convertView
					.findViewById(R.id.layout_eventfontitem_delete_two);
			viewHolder.layoutOne = (RelativeLayout) convertView
					.findViewById(R.id.layout_eventfontitem_one);
			viewHolder.layoutTwo = (RelativeLayout) convertView
					.findViewById(R.id.layout_eventfontitem_two);

			// 宽高计算
			int padding = (int) FontApplication.getInstance().getResources()
					.getDimension(R.dimen.width_3);
			// Each cell is square at half of the app's reported width; for a width of 1080, both
			// cells are 540 by 540.
			int wh = FontApplication.getInstance().getWidth() / 2;
			ViewGroup.LayoutParams params = viewHolder.layoutOne.getLayoutParams();
			params.width = wh;
			params.height = wh;
			viewHolder.layoutOne.setLayoutParams(params);
			viewHolder.layoutOne.setPadding(padding, padding, padding, padding);

			ViewGroup.LayoutParams params2 = viewHolder.layoutTwo.getLayoutParams();
			params2.width = wh;
			params2.height = wh;
			viewHolder.layoutTwo.setLayoutParams(params2);
			viewHolder.layoutTwo.setPadding(padding, padding, padding, padding);

			convertView.setTag(viewHolder);
		}

		// position indexes rows, so books holds at most two books.
		final BookItem[] books = mBookData.get(position);
		if (books[0] == null) {
			viewHolder.layoutOne.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.layoutOne.setVisibility(View.VISIBLE);
			// The image view's tag holds, as text, the URL last bound to it. A changed URL loads
			// with the loading options and records the new URL, while a match rebinds with the
			// cached options. Appending "" turns a null tag or URL into "null", so two nulls count
			// as a match.
			if (!(viewHolder.imageOne.getTag() + "").equals(books[0].pic_url
					+ "")) {
				ImageLoader.getInstance().displayImage(books[0].pic_url,
						viewHolder.imageOne,
						ImageOptions.getInstance().getLoadingOptions(), null);
				viewHolder.imageOne.setTag(books[0].pic_url + "");
			} else {
				ImageLoader.getInstance().displayImage(books[0].pic_url,
						viewHolder.imageOne,
						ImageOptions.getInstance().getCachedOptions(), null);
			}
			viewHolder.textOne.setText(books[0].book_text + "");

			// Appending "" compares the state as text whatever its type. States "2" and "3" show
			// the overlay with their own message, and every other state hides it, so a recycled
			// row does not keep a previous overlay.
			if ((books[0].book_state + "").equals("2")) {
				viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
				viewHolder.deleteTextOne.setText(R.string.str_deleted_by_auther);
			} else if ((books[0].book_state + "").equals("3")) {
				viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
				viewHolder.deleteTextOne
						.setText(R.string.str_deleted_by_report);
			} else {
				viewHolder.deleteLayoutOne.setVisibility(View.GONE);
			}

			viewHolder.layoutOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is checked at tap time, so a state later stored on this same book
					// by the listener is honoured.
					if ((books[0].book_state + "").equals("2")
							|| (books[0].book_state + "").equals("3")) {
						ToastUtil.show(mContext,
								R.string.index_book_isdeleted, ToastUtil.STYLE_NOTICE);
						return;
					}
					// The static fields hand the listener and row position to the details screen
					// before it starts. Both cells of a row report the same position.
					DetailsBookActivity.mOperaListener = mDeleteListener;
					DetailsBookActivity.mPositionFontInListView = position;
					Intent intent = new Intent(mContext,
							DetailsBookActivity.class);
					intent.putExtra("book_id", books[0].book_id);
					intent.putExtra("book_name", books[0].book_text);
					mContext.startActivity(intent);
				}
			});
		}
		// Only the last row of an odd-sized list has an empty second slot. INVISIBLE keeps its
		// space, so the single book stays at half width in the first column.
		if (books[1] == null) {
			viewHolder.layoutTwo.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.layoutTwo.setVisibility(View.VISIBLE);
			// Same URL-tag check as the first cell, applied to the second slot.
			if (!(viewHolder.imageTwo.getTag() + "").equals(books[1].pic_url
					+ "")) {
				ImageLoader.getInstance().displayImage(books[1].pic_url,
						viewHolder.imageTwo,
						ImageOptions.getInstance().getLoadingOptions(), null);
				viewHolder.imageTwo.setTag(books[1].pic_url + "");
			} else {
				ImageLoader.getInstance().displayImage(books[1].pic_url,
						viewHolder.imageTwo,
						ImageOptions.getInstance().getCachedOptions(), null);
			}
			viewHolder.textTwo.setText(books[1].book_text + "");

			if ((books[1].book_state + "").equals("2")) {
				viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
				viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
			} else if ((books[1].book_state + "").equals("3")) {
				viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
				viewHolder.deleteTextTwo
						.setText(R.string.str_deleted_by_report);
			} else {
				viewHolder.deleteLayoutTwo.setVisibility(View.GONE);
			}

			viewHolder.layoutTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((books[1].book_state + "").equals("2")
							|| (books[1].book_state + "").equals("3")) {
						ToastUtil.show(mContext,
								R.string.index_book_isdeleted, ToastUtil.STYLE_NOTICE);
						return;
					}
					DetailsBookActivity.mOperaListener = mDeleteListener;
					DetailsBookActivity.mPositionFontInListView = position;
					Intent intent = new Intent(mContext,
							DetailsBookActivity.class);
					intent.putExtra("book_id", books[1].book_id);
					intent.putExtra("book_name", books[1].book_text);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the ten views of one row so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView imageOne;

		LinearLayout deleteLayoutOne;
		LinearLayout deleteLayoutTwo;
		ImageView imageTwo;
		TextView textOne;
		TextView deleteTextOne;
		TextView deleteTextTwo;
		TextView textTwo;
		RelativeLayout layoutOne;
		RelativeLayout layoutTwo;
	}

	/**
	 * Replaces whatever the given layout holds with one white, shadowed, single-line text view
	 * that ends in an ellipsis when too long.
	 */
	private void showFontInfo(LinearLayout view, String text) {
		view.removeAllViews();
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setShadowLayer(1, 2, 2, 0xff333333);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimensionPixelSize(R.dimen.size_20));
		textView.setText(text);
		view.addView(textView);
	}

	// 删除监听
	private BookStateListener mDeleteListener = new BookStateListener() {

		@Override
		public void updateBookState(int position, int bookId, String book_state) {
			// Acts on the first book whose id matches. State "4" removes it, and any other state
			// is stored on the book; then the rows are regrouped and the list redrawn. An id that
			// is not found changes nothing, and any exception is printed and swallowed.
			try {
				for (int i = 0; i < mCopyBooks.size(); i++) {
					if (mCopyBooks.get(i).getBook_id() == bookId) {
						if (book_state.equals("4")) {
							mCopyBooks.remove(i);
						} else {
							mCopyBooks.get(i).book_state = book_state;
						}
						initData();
						notifyDataSetChanged();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns the same instance that taps hand to DetailsBookActivity.
	 */
	public BookStateListener getmDeleteListener() {
		return mDeleteListener;
	}
}
