/*
 * Shows a list whose first row is a pager header and whose other rows each hold two book tiles.
 * initData pairs the books of mBooksList into two-slot arrays, getCount adds one row for the
 * header, and getView maps list row N to pair N-1. Tapping a live book stores mDeleteListener in a
 * static field of DetailsBookActivity and opens it. That listener later finds the book by id,
 * removes it or updates its state, rebuilds the pairs and notifies the list, so mBooksList and
 * mBookData are shared state that must change together.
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
import com.prinerex.bean.BooksList;
import com.prinerex.commonlogic.BookStateListener;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.EventViewPager;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class MainFirstHotFragmentListAdapter extends BaseAdapter {
	private BooksList mBooksList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows after the header; each array has two slots, and the second stays null when the last
	 * book has no partner. This is rebuilt from mBooksList and never edited directly.
	 */
	private ArrayList<BookItem[]> mBookData;
	/**
	 * Header view returned for row 0; each constructor creates one if none is set.
	 */
	private EventViewPager mFineView;

	/**
	 * Searches by book id rather than by row, so it works after rows shift. State "4" removes the
	 * book and any other state is stored on it. Both paths then re-pair and redraw, and any
	 * exception is only printed.
	 */
	private BookStateListener mDeleteListener = new BookStateListener() {
		@Override
		public void onStateChanged(int bookport, int bookid, String book_state) {
			try {
				// Ignores the change when the book id is not found
				int position = -1;
				for (int i = 0; i < mBooksList.getBooks().size(); i++) {
					if (mBooksList.getBooks().get(i).getBook_id() == bookid) {
						position = i;
						break;
					}
				}
				if (position < 0) {
					return;
				}
				// A null state throws here and ends up in the catch below, leaving the list
				// unchanged.
				if (book_state.equals("4")) {
					mBooksList.getBooks().remove(position);
				} else {
					mBooksList.getBooks().get(position).book_state = book_state;
				}

				AppLog.i("", "onFontDelete  position=" + position + "   tag=" + book_state);
				// Re-pairing is needed because removal shifts the books after it. For example,
				// removing the second of three books turns rows [b0,b1],[b2] into the single row
				// [b0,b2].
				initData();
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Walks the books by index: an even index starts a new pair, and an odd index fills slot 1 and
	 * adds the pair. With five books, i=0..3 add [b0,b1] and [b2,b3], and i=4 adds [b4,null],
	 * giving three rows. A null or empty list leaves mBookData empty.
	 */
	private void initData() {
		mBookData = new ArrayList<BookItem[]>();
		BookItem[] bookArray = null;
		if (mBooksList != null && mBooksList.getBooks().size() > 0) {

			for (int i = 0; i < mBooksList.getBooks().size(); i++) {
				if (i % 2 == 0) {
					bookArray = new BookItem[2];
					bookArray[0] = mBooksList.getBooks().get(i);
					// The last book at an even index has no odd partner to add its pair later, so
					// the pair is added here.
					if (i == mBooksList.getBooks().size() - 1) {
						mBookData.add(bookArray);
					}
				} else {
					bookArray[1] = mBooksList.getBooks().get(i);
					mBookData.add(bookArray);
				}
			}
		}
	}

	public void setmEventView(EventViewPager mFineView) {
		this.mFineView = mFineView;
	}

	public BooksList getmBooksList() {
		return this.mBooksList;
	}

	/**
	 * Rebuilds the rows but does not call notifyDataSetChanged itself.
	 */
	public void setBooksList(BooksList list) {
		this.mBooksList = list;
		initData();
	}

	/**
	 * Leaves mContext and mInflater null; only the header is created here.
	 */
	public MainFirstHotFragmentListAdapter() {
		super();
		if (this.mFineView == null) {
			this.mFineView = new EventViewPager(mContext);
			this.mFineView.showViews(null);
		}
	}

	public MainFirstHotFragmentListAdapter(Context context) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		if (this.mFineView == null) {
			this.mFineView = new EventViewPager(mContext);
			this.mFineView.showViews(null);
		}
	}

	public MainFirstHotFragmentListAdapter(Context context, BooksList list) {
		super();
		this.mContext = context;
		this.mBooksList = list;
		this.mInflater = LayoutInflater.from(this.mContext);
		initData();
		if (this.mFineView == null) {
			this.mFineView = new EventViewPager(mContext);
			this.mFineView.showViews(null);
		}

	}

	@Override
	public int getCount() {
		// Plus one for the header: five books give three rows and a count of 4. Before any data is
		// set, only the header is counted.
		return mBookData == null ? 1 : mBookData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The position itself stands in for the item; rows are read from mBookData in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppLog.i("", "position=" + position);

		// Row 0 always returns the same header instance and ignores convertView.
		if (position == 0) {
			if (this.mFineView == null) {
				this.mFineView = new EventViewPager(mContext);
				this.mFineView.showViews(null);
			}
			convertView = this.mFineView;
		} else {

			// When there is no recycled view, or the recycled view carries no ViewHolder tag, a
			// fresh row is inflated and tagged.
			ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
			if (holder == null) {
				AppLog.w("", "why viewHolder is null ?, position=" + position);
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.xlistview_eventfontitem_layout_new, null);
				holder.imgOne = (ImageView) convertView.findViewById(R.id.img_eventfontitem_one);
				holder.imgTwo = (ImageView) convertView.findViewById(R.id.img_eventfontitem_two);
				holder.textOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_one);
				holder.textTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_two);
				holder.textOneTestInfo = (TextView) convertView.findViewById(R.id.text_eventfontitem_one_testinfo);
				holder.textTwoTestInfo = (TextView) convertView.findViewById(R.id.text_eventfontitem_two_testinfo);
				holder.deleteTextOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_one);
				holder.deleteTextTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_two);
				holder.deleteLayoutOne = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_one);
				holder.deleteLayoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_two);
				holder.layoutOne = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_one);
				holder.layoutTwo = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_two);

				// Each cell is made square at half the app width, so two cells fill the row. For
				// example, a width of 1080 gives 540x540 cells padded by the width_3 dimension.
				int stro = (int) FontApplication.getInstance().getResources()
						.getDimension(R.dimen.width_3);
				int widthHeight = (FontApplication.getInstance().getWidth()) / 2;
				ViewGroup.LayoutParams lp = holder.layoutOne.getLayoutParams();
				lp.width = widthHeight;
				lp.height = widthHeight;
				holder.layoutOne.setLayoutParams(lp);
				holder.layoutOne.setPadding(stro, stro, stro, stro);

				ViewGroup.LayoutParams lp2 = holder.layoutTwo.getLayoutParams();
				lp2.width = widthHeight;
				lp2.height = widthHeight;
				holder.layoutTwo.setLayoutParams(lp2);
				holder.layoutTwo.setPadding(stro, stro, stro, stro);

				convertView.setTag(holder);
			}

			// Minus one because row 0 is the header, so list row 1 reads pair 0.
			final BookItem[] items = mBookData.get(position - 1);

			// INVISIBLE rather than GONE keeps the empty right cell's space, so a lone last book
			// stays in the left half.
			if (items[0] == null) {
				holder.layoutOne.setVisibility(View.INVISIBLE);
			} else {
				holder.layoutOne.setVisibility(View.VISIBLE);

				// The image tag remembers the URL last loaded into this view. A new URL loads with
				// the placeholder options and records the URL; a repeat of the same URL uses the
				// display options.
				if (!("" + holder.imgOne.getTag()).equals("" + items[0].pic_url)) {
					ImageLoader.getInstance().displayImage(items[0].pic_url, holder.imgOne,
							ImageOptions.getInstance().getPlaceholderOptions(), null);
					holder.imgOne.setTag("" + items[0].pic_url);
				} else {
					ImageLoader.getInstance().displayImage(items[0].pic_url, holder.imgOne,
							ImageOptions.getInstance().getDisplayOptions(), null);
				}
				holder.textOne.setText("" + items[0].book_text);
				// Prefixing "" makes a null state compare as "null" instead of throwing. States
				// "2" and "3" show the overlay with different text, and every other state hides
				// it.
				if(("" + items[0].book_state).equals("2")){
					holder.deleteLayoutOne.setVisibility(View.VISIBLE);
					holder.deleteTextOne.setText(R.string.str_deleted_by_auther);
				} else if(("" + items[0].book_state).equals("3")){
					holder.deleteLayoutOne.setVisibility(View.VISIBLE);
					holder.deleteTextOne.setText(R.string.str_deleted_by_report);
				} else {
					holder.deleteLayoutOne.setVisibility(View.GONE);
				}
				holder.layoutOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Books in state "2" or "3" only show a toast; every other state opens the
                        // details screen.
                        if(("" + items[0].book_state).equals("2") || ("" + items[0].book_state).equals("3")){
                            ToastUtil.show(mContext, R.string.index_book_isdeleted, ToastUtil.SHORT_TOAST);
                        } else {
                            // 进入详情界面
                            DetailsBookActivity.mOperaListener = getmDeleteListener();
                            // This is the list row position (header included), not the book index.
                            // The state listener finds the book by id and does not use it as an
                            // index.
                            DetailsBookActivity.mPositionFontInListView = position;
                            // The details screen gets the id and name as extras and reports
                            // changes back through the static listener set just above.
                            Intent intent = new Intent(mContext, DetailsBookActivity.class);
                            intent.putExtra("book_id", items[0].book_id);
                            intent.putExtra("book_name", items[0].book_text);
                            mContext.startActivity(intent);
                        }
					}
				});

			}
			// The right cell follows the same rules as the left, using slot 1 of the pair.
			if (items[1] == null) {
				holder.layoutTwo.setVisibility(View.INVISIBLE);
			} else {
				holder.layoutTwo.setVisibility(View.VISIBLE);
				
				if (!("" + holder.imgTwo.getTag()).equals("" + items[1].pic_url)) {
					ImageLoader.getInstance().displayImage(items[1].pic_url, holder.imgTwo,
							ImageOptions.getInstance().getPlaceholderOptions(), null);
					holder.imgTwo.setTag("" + items[1].pic_url);
				} else {
					ImageLoader.getInstance().displayImage(items[1].pic_url, holder.imgTwo,
							ImageOptions.getInstance().getDisplayOptions(), null);
				}
				holder.textTwo.setText("" + items[1].book_text);
				if(("" + items[1].book_state).equals("2")){
					holder.deleteLayoutTwo.setVisibility(View.VISIBLE);
					holder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
				} else if(("" + items[1].book_state).equals("3")){
					holder.deleteLayoutTwo.setVisibility(View.VISIBLE);
					holder.deleteTextTwo.setText(R.string.str_deleted_by_report);
				} else {
					holder.deleteLayoutTwo.setVisibility(View.GONE);
				}
				holder.layoutTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        if(("" + items[1].book_state).equals("2") || ("" + items[1].book_state).equals("3")){
                            ToastUtil.show(mContext, R.string.index_book_isdeleted, ToastUtil.SHORT_TOAST);
                        } else {
                            // 进入详情界面
                            DetailsBookActivity.mOperaListener = getmDeleteListener();
                            // This is the same row position as for the left cell, so both books in
                            // a row share it.
                            DetailsBookActivity.mPositionFontInListView = position;
                            Intent intent = new Intent(mContext, DetailsBookActivity.class);
                            intent.putExtra("book_id", items[1].book_id);
                            intent.putExtra("book_name", items[1].book_text);
                            mContext.startActivity(intent);
                        }
					}
				});

			}
		}

		return convertView;
	}

	/**
	 * Caches the views of one inflated row so getView binds them without looking them up again.
	 */
	private static class ViewHolder {
		RelativeLayout layoutOne;
		RelativeLayout layoutTwo;

		ImageView imgOne;
		ImageView imgTwo;

		TextView textOne;
		TextView textTwo;
		
		TextView textOneTestInfo;
		TextView textTwoTestInfo;
		
		LinearLayout deleteLayoutOne;
		LinearLayout deleteLayoutTwo;
		TextView deleteTextOne;
		TextView deleteTextTwo;
	}

	/**
	 * Replaces the container's children with one white, single-line, end-ellipsized label with a
	 * drop shadow. Its text size is set in pixels from the size_20 dimension.
	 */
	private void showFontInfo(LinearLayout wordstyle, String type) {
		wordstyle.removeAllViews();
		TextView tv = new TextView(mContext);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(Color.WHITE);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF333333);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.size_20));
		tv.setText(type);
		wordstyle.addView(tv);
	}

	/**
	 * Lets the click handlers hand this listener to DetailsBookActivity.
	 */
	public BookStateListener getmDeleteListener() {
		return mDeleteListener;
	}
}
