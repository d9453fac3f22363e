/*
 * Shows book-group search results as one inflated layout that switches between a list of result
 * rows and a message block. The host calls showViews, which picks one of three states from the
 * load flag and the list: load failed, results found, or nothing found. Each result row is built
 * from one item and opens the detail screen with that item's id when tapped. showBooksNull
 * separately shows or hides a book-results message with its own text. The two links are handled in
 * onClick: one asks the hosting SearchActivity to jump to the full book-group search, the other
 * checks the network and then starts group creation.
 */
package com.prinerex.function.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.SearchResultBookgroupListItem;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

/**
 * 书单搜索结果页
 *
 */
public class ViewSearchBookgroup extends LinearLayout implements View.OnClickListener {

	/**
	 * Used to inflate layouts, read strings and start activities, and cast to SearchActivity in
	 * onClick, so the "more" link only works when this view is hosted by that activity.
	 */
	private Context mContext;
	private View mMainView;
	private LinearLayout mLayoutNull;
	private TextView mTextNull;
	private TextView mTextCreateBookgroup;
	private LinearLayout mLayoutNotNull;
	private LinearLayout mLayoutBookgroups;
	private TextView mTextCheckMore;
	private TextView mTextBookNull;

	public ViewSearchBookgroup(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public ViewSearchBookgroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so the layout root's own params are not applied; the result
		// becomes this view's single child when addView runs at the end of the method.
		mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_search_bookgroup, null);
		mLayoutNull = (LinearLayout) mMainView.findViewById(R.id.layout_searchbookgrouptop_null);
		mTextNull = (TextView) mMainView.findViewById(R.id.text_searchbookgrouptop_null);
		mTextCreateBookgroup = (TextView) mMainView.findViewById(R.id.text_searchbookgrouptop_startnewbookgroup);
		mLayoutNotNull = (LinearLayout) mMainView.findViewById(R.id.layout_searchbookgrouptop_notnull);
		mLayoutBookgroups = (LinearLayout) mMainView.findViewById(R.id.layout_searchbookgrouptops);
		mTextCheckMore = (TextView) mMainView.findViewById(R.id.text_searchbookgrouptop_morebooktroups);
		mTextBookNull = (TextView) mMainView.findViewById(R.id.text_searchbookgroup_booksnull);

		mTextCreateBookgroup.setOnClickListener(this);
		mTextCheckMore.setOnClickListener(this);
		// Makes the message block span the full screen width, however wide this view is laid out.
		ViewGroup.LayoutParams params = mLayoutNull.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth();
		mLayoutNull.setLayoutParams(params);
		addView(mMainView);
	}

	/**
	 * 初始化界面
	 * 
	 */
	public void showViews(boolean isLoadSuccess, List<SearchResultBookgroupListItem> list) {
		// A failed load shows the failure text and hides the create link; a null or empty list
		// shows the empty text with the create link visible. For example, a successful load of 3
		// items replaces whatever rows were shown before with exactly 3 new ones.
		if (!isLoadSuccess) {
			showLoadingFailed();
		} else if (list != null && list.size() > 0) {
			mLayoutNotNull.setVisibility(View.VISIBLE);
			mLayoutNull.setVisibility(View.GONE);
			// Clearing first keeps a repeated call from appending new rows after the previous
			// results.
			mLayoutBookgroups.removeAllViews();
			for (SearchResultBookgroupListItem item : list) {
				View view = getBookGroupItemView(item);
				mLayoutBookgroups.addView(view);
			}
		} else {
			showBookgroupNull();
		}
	}

	private View getBookGroupItemView(final SearchResultBookgroupListItem item) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.xlistview_bookgrouplist_item_layout_search, null);
		ImageView image = (ImageView) view.findViewById(R.id.img_bookgroupitem);
		TextView name = (TextView) view.findViewById(R.id.text_bookgroupitem_name);
		TextView auther = (TextView) view.findViewById(R.id.text_bookgroupitem_auther);
		TextView count = (TextView) view.findViewById(R.id.text_bookgroupitem_count);
		// Loads the cover image asynchronously into the row's image view, with its corners rounded
		// to a radius of 10.
		QsHelper.getInstance().getImageHelper().createRequest().roundedCorners(10).load(item.set_pic_url).into(image);
		name.setText(item.set_name + "");
		auther.setText(mContext.getString(R.string.bookgroup_create_by)+item.user_name);
		// The count is passed to CountFormatter as text, and the formatted result is shown as it
		// is returned.
		count.setText(CountFormatter.format(item.font_num + ""));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
				// The id travels as a String extra, so the detail screen must read "book_group_id"
				// as a string rather than a number.
				intent.putExtra("book_group_id", item.set_id + "");
				mContext.startActivity(intent);

			}
		});
		return view;
	}

	/**
	 * 显示无结果提示
	 * 
	 */
	public void showBooksNull(boolean isShowNull, boolean isLoadFailed) {
		// isLoadFailed only picks the message text; when isShowNull is false the text is hidden
		// and that flag is ignored.
		if (isShowNull) {
			mTextBookNull.setVisibility(View.VISIBLE);
			if (isLoadFailed) {
				mTextBookNull.setText(R.string.search_book_error);
			} else {
				mTextBookNull.setText(R.string.search_book_null);
			}
		} else {
			mTextBookNull.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示书单无结果提示
	 * 
	 */
	private void showBookgroupNull() {
		mLayoutNotNull.setVisibility(View.GONE);
		mLayoutNull.setVisibility(View.VISIBLE);
		mTextNull.setText(R.string.search_bookgroup_null);
		mTextCreateBookgroup.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示加载失败提示
	 * 
	 */
	private void showLoadingFailed() {
		mLayoutNotNull.setVisibility(View.GONE);
		mLayoutNull.setVisibility(View.VISIBLE);
		mTextNull.setText(R.string.search_bookgroup_failed);
		mTextCreateBookgroup.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_searchbookgrouptop_morebooktroups:
			// If the context is not a SearchActivity, the cast throws; the exception is printed
			// and the click does nothing.
			try {
				((SearchActivity) mContext).jumpSearchBookgroup();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.text_searchbookgrouptop_startnewbookgroup:
			// Without a network connection a short toast is shown and the create screen is not
			// opened.
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(mContext, R.string.network_bad, ToastUtil.LENGTH_SHORT);
				return;
			}
			goBookGroupCreateView();
			break;
		}
	}

	@Login
	private void goBookGroupCreateView() {
		Intent intent = new Intent(mContext, BookGroupCreateActivity.class);
		// The flag is sent as the string "true", not as a boolean extra.
		intent.putExtra("from_search", "true");
		mContext.startActivity(intent);
	}
}
