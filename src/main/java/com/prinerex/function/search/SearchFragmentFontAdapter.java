/*
 * Lays out font search results two per row for a ListView, beneath a single header row. initData
 * pairs the flat result list into two-element arrays whenever the list is set or changes, and
 * getView maps list position p to pair p-1, with position 0 returning the shared header view.
 * Tapping a cell not marked deleted stores this adapter's listener in BookDetailActivity's static
 * field before opening it. Changes reported back are matched by font_id and applied to the list,
 * which is the same object the fragment holds.
 */
package com.prinerex.function.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.prinerex.R;
import com.prinerex.bean.SearchResultBookListItem;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索书本
 */
class SearchFragmentFontAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ViewSearchBookgroup mBookgroupView;
    /**
     * Held by reference, not copied, so removals made here and appends made by the fragment change
     * the same list; initData must run after either one for the rows to match it.
     */
    private List<SearchResultBookListItem> mBookLists;
    /**
     * Pairs built from mBookLists by initData: entry i holds items 2i and 2i+1, and its second
     * slot is null when the item count is odd.
     */
    private ArrayList<SearchResultBookListItem[]> mBookData;
    /**
     * Receives book changes from BookDetailActivity. The position it gets is the row index set in
     * the click handlers, so the item is looked up again by font_id; a change for an id not in
     * the list is ignored. Status "4" removes the book and re-pairs the rows; any other status
     * is stored as book_state. Any exception, such as an index out of range, is swallowed.
     */
    private BookOperaListener mDeleteListener = new BookOperaListener() {
        @Override
        public void onBookOperated(int position, String fonntid, String status) {
            try {
                position = -1;
                for (int i = 0; i < mBookLists.size(); i++) {
                    if ((mBookLists.get(i).font_id+"").equals(fonntid+"")){
                        position = i;
                        break;
                    }
                }
                if (position < 0) {
                    return;
                }

                if (status.equals("4")) {
                    mBookLists.remove(position);
                    initData();
                } else {
                    mBookLists.get(position).book_state = status;
                    AppLog.info("","");
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds every row from scratch. With 5 items: i=0 starts [a,?], i=1 completes and adds
     * [a,b], i=2 starts [c,?], i=3 adds [c,d], i=4 starts [e,null] and, being the last index, adds
     * it, giving 3 rows. A null or empty list gives an empty row list, not null.
     */
    private void initData() {
        mBookData = new ArrayList<SearchResultBookListItem[]>();
        if (mBookLists != null && mBookLists.size() > 0) {
            SearchResultBookListItem[] data = null;
            for (int i = 0; i < mBookLists.size(); i++) {
                if (i % 2 == 0) {
                    data = new SearchResultBookListItem[2];
                    data[0] = mBookLists.get(i);
                    // Only the last item of an odd-length list reaches this add; for even lengths
                    // the odd branch adds the final pair.
                    if (i == mBookLists.size() - 1) {
                        mBookData.add(data);
                    }
                } else {
                    data[1] = mBookLists.get(i);
                    mBookData.add(data);
                }
            }
        }
    }

    /**
     * Only re-pairs the rows; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setBooksList(List<SearchResultBookListItem> booksList) {
        this.mBookLists = booksList;
        initData();
    }

    /**
     * Leaves the inflater and the list unset; with mBookData null, getCount reports only the
     * header row.
     */
    public SearchFragmentFontAdapter() {

    }

    /**
     * No list is given, so mBookData stays null and only the header row is counted until
     * setBooksList is called.
     */
    public SearchFragmentFontAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Pairs the given list immediately; a null list gives zero result rows, leaving the header
     * alone.
     */
    public SearchFragmentFontAdapter(Context context,
                                     List<SearchResultBookListItem> booksList,
                                     ViewSearchBookgroup topView) {
        this.mContext = context;
        this.mBookgroupView = topView;
        this.mBookLists = booksList;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    public void setTopView(ViewSearchBookgroup topView) {
        this.mBookgroupView = topView;
    }

    @Override
    public int getCount() {
        // One extra row for the header at position 0, e.g. 3 pairs give a count of 4, and null
        // rows still give 1.
        return mBookData == null ? 1 : mBookData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conertView, ViewGroup parent) {
        AppLog.debug("","position="+position);
        ViewHolder mHolder = null;
        // The same header instance is returned whatever view was offered for reuse.
        if (position == 0) {
            conertView = mBookgroupView;
        } else {

            // A reused view that carries no ViewHolder tag is replaced by a newly inflated row.
            mHolder = conertView == null ? null : (ViewHolder) conertView
                    .getTag();
            if (mHolder == null) {
                AppLog.warn("", "why viewHolder is null ?, position="+position);
                mHolder = new ViewHolder();
                conertView = mInflater.inflate(
                        R.layout.xlistview_eventfontitem_layout_new, null);
                mHolder.imageOne = (ImageView) conertView.findViewById(R.id.img_eventfontitem_one);
                mHolder.imageTwo = (ImageView) conertView.findViewById(R.id.img_eventfontitem_two);
                mHolder.textOne = (TextView) conertView.findViewById(R.id.text_eventfontitem_one);
                mHolder.textTwo = (TextView) conertView.findViewById(R.id.text_eventfontitem_two);
                mHolder.deleteTextOne = (TextView) conertView.findViewById(R.id.text_eventfontitem_delete_one);
                mHolder.deleteTextTwo = (TextView) conertView.findViewById(R.id.text_eventfontitem_delete_two);
                mHolder.deleteLayoutOne = (LinearLayout) conertView.findViewById(R.id.layout_eventfontitem_delete_one);
                mHolder.deleteLayoutTwo = (LinearLayout) conertView.findViewById(R.id.layout_eventfontitem_delete_two);
                mHolder.layoutOne = (RelativeLayout) conertView.findViewById(R.id.layout_eventfontitem_one);
                mHolder.layoutTwo = (RelativeLayout) conertView.findViewById(R.id.layout_eventfontitem_two);
                mHolder.layoutMain = (RelativeLayout) conertView.findViewById(R.id.layout_eventfontitem_main);
                // Each cell is made square at half the screen width, e.g. 540 by 540 px on a 1080
                // px screen, so the two cells together span the width.
                int width = ScreenUtils.getScreenWidth() / 2;
                ViewGroup.LayoutParams paramss = mHolder.layoutOne.getLayoutParams();
                paramss.width = width;
                paramss.height = width;
                mHolder.layoutOne.setLayoutParams(paramss);
                ViewGroup.LayoutParams paramss2 = mHolder.layoutTwo.getLayoutParams();
                paramss2.width = width;
                paramss2.height = width;
                mHolder.layoutTwo.setLayoutParams(paramss2);

                conertView.setTag(mHolder);
            }
            // Only the first result row has no top padding, so a gap appears between rows but not
            // under the header.
            int paddingTop = position == 1 ? 0 : (int) QsHelper.getInstance().getDimension(R.dimen.width_7);
            mHolder.layoutMain.setPadding(0, paddingTop, 0, 0);

            final SearchResultBookListItem[] data = mBookData.get(position - 1);
            if (data[0] == null) {
                mHolder.layoutOne.setVisibility(View.INVISIBLE);
            } else {
                mHolder.layoutOne.setVisibility(View.VISIBLE);
                QsHelper.getInstance().getImageHelper()
                        .createRequest().roundedCorners(10).load(data[0].pic_url).into(mHolder.imageOne);
                mHolder.textOne.setText((data[0].desc + ""));
                // Status "2" and status "3" show the deleted overlay with different labels; any
                // other value, including null, which becomes "null", hides it. GONE is set
                // explicitly because the row view may be reused from a deleted item.
                if (("" + data[0].book_state).equals("2")) {
                    mHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                    mHolder.deleteTextOne.setText(R.string.str_deleted_by_auther);
                } else if (("" + data[0].book_state).equals("3")) {
                    mHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                    mHolder.deleteTextOne.setText(R.string.str_deleted_by_report);
                } else {
                    mHolder.deleteLayoutOne.setVisibility(View.GONE);
                }

                // A new listener is made on each bind, capturing this row's pair and position.
                // Deleted items only show a toast; otherwise this adapter's listener and the row
                // index, not the list index, go into BookDetailActivity's static fields, and the
                // screen opens with font_id as book_id.
                mHolder.layoutOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!(""+data[0].book_state).equals("2") && !(""+data[0].book_state).equals("3")){
                            try {
                                BookDetailActivity.mOperaListener = mDeleteListener;
                                BookDetailActivity.mPositionFontInListView=position-1;
                                Bundle bundle= new Bundle();
                                bundle.putString("book_id",data[0].font_id);
                                QsHelper.getInstance().intent2Activity(BookDetailActivity.class,bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.show(
                                    mContext,
                                    mContext.getString(R.string.str_searchBooksListAdapter_delete),
                                    ToastUtil.TYPE_ERROR);
                        }


                    }
                });
            }

            // INVISIBLE rather than GONE keeps the empty right cell's space, so an odd last item
            // stays in the left half.
            if (data[1] == null) {
                mHolder.layoutTwo.setVisibility(View.INVISIBLE);
            } else {
                mHolder.layoutTwo.setVisibility(View.VISIBLE);
                QsHelper.getInstance().getImageHelper()
                        .createRequest().roundedCorners(10).load(data[1].pic_url).into(mHolder.imageTwo);
                mHolder.textTwo.setText((data[1].desc + ""));
                if (("" + data[1].book_state).equals("2")) {
                    mHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                    mHolder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
                } else if (("" + data[1].book_state).equals("3")) {
                    mHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                    mHolder.deleteTextTwo.setText(R.string.str_deleted_by_report);
                } else {
                    mHolder.deleteLayoutTwo.setVisibility(View.GONE);
                }
                // Same rules as the left cell, applied to the second item of the pair.
                mHolder.layoutTwo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!(""+data[1].book_state).equals("2") && !(""+data[1].book_state).equals("3")){
                            try {
                                BookDetailActivity.mOperaListener = mDeleteListener;
                                BookDetailActivity.mPositionFontInListView=position-1;
                                Bundle bundle= new Bundle();
                                bundle.putString("book_id",data[1].font_id);
                                QsHelper.getInstance().intent2Activity(BookDetailActivity.class,bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.show(
                                    mContext,
                                    mContext.getString(R.string.str_searchBooksListAdapter_delete),
                                    ToastUtil.TYPE_ERROR);
                        }


                    }
                });
            }
        }
        return conertView;
    }
    /**
     * Replaces whatever the layout holds with one white, single-line text that ends in an ellipsis
     * when too long, shadowed 2 px right and down, and sized in pixels from the size_20 dimension.
     */
    private void showFontInfo(LinearLayout layoutview, String desc) {
        layoutview.removeAllViews();
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setShadowLayer(1, 2, 2, 0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.size_20));
        textView.setText(desc);
        layoutview.addView(textView);
    }

    /**
     * Caches a row's child views in the row's tag, so binding a reused row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        RelativeLayout layoutOne;
        RelativeLayout layoutTwo;
        RelativeLayout layoutMain;
        ImageView imageOne;
        ImageView imageTwo;
        TextView textOne;
        TextView textTwo;
        LinearLayout deleteLayoutOne;
        LinearLayout deleteLayoutTwo;
        TextView deleteTextOne;
        TextView deleteTextTwo;
    }


    /**
     * Returns the same listener instance that the cell click handlers place on BookDetailActivity.
     */
    public BookOperaListener getmDeleteListener() {
        return mDeleteListener;
    }

}
