/*
 * Shows a book group's books two per row. initData folds the flat fontlist into pairs in
 * mBookData, and getCount and getView work on those pairs rather than on single books. Each cell
 * is a square half the screen wide showing cover and description, with a removal notice for
 * book_state "2" or "3". Tapping an available book hands mDeleteListener and the row position to
 * BookDetailActivity's static fields before opening it. When that listener reports a change, the
 * matching book is updated or removed and initData rebuilds the pairs, as every path here that
 * replaces or edits mBooksListData does.
 */
package com.prinerex.function.persionalmain;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.BookGroupBookList;
import com.prinerex.bean.BookGroupBookListItem;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;

public class PersonalBookGroupFragmentTakeBookListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private BookGroupBookList mBooksListData;
    private Context mContext;
    /**
     * Each entry is a two-slot array: slot 0 holds an even-index book, and slot 1 holds the next
     * book or null when the count is odd.
     */
    private ArrayList<BookGroupBookListItem[]> mBookData;

    /**
     * Rebuilds mBookData from scratch, so repeated calls never duplicate rows. An even index
     * starts a pair and adds it only if it is the last book; an odd index fills slot 1 and adds
     * the pair. With 5 books the pairs are [0,1], [2,3], [4,null], so getCount is 3. A null list
     * object or an empty fontlist leaves mBookData empty.
     */
    private void initData() {
        mBookData = new ArrayList<BookGroupBookListItem[]>();
        if (mBooksListData != null && mBooksListData.fontlist.size() > 0) {
            BookGroupBookListItem[] item = null;
            for (int i = 0; i < mBooksListData.fontlist.size(); i = i + 1) {
                if (i % 2 == 0) {
                    item = new BookGroupBookListItem[2];
                    item[0] = mBooksListData.fontlist.get(i);
                    if (i == mBooksListData.fontlist.size() - 1) {
                        mBookData.add(item);
                    }
                } else {
                    item[1] = mBooksListData.fontlist.get(i);
                    mBookData.add(item);
                }

            }

        }
    }

    /**
     * Rebuilds the pairs without notifying; the list shows them only after a later
     * notifyDataSetChanged.
     */
    public void setBooksList(BookGroupBookList booklist) {
        this.mBooksListData = booklist;
        initData();
    }

    public PersonalBookGroupFragmentTakeBookListAdapter(Context context, BookGroupBookList data) {
        mContext = context;
        mBooksListData = data;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    public void notifyDataSetChanged(BookGroupBookList data) {
        mBooksListData = data;
        initData();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mBookData == null) ? 0 : mBookData.size();
    }

    /**
     * Returns the row index itself, not the pair of books for that row.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppLog.debug("", "position=" + position);
        if (viewHolder == null) {
            AppLog.warn("", "why viewHolder is null ?, position=" + position);
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_eventfontitem_layout_new, null);
            viewHolder.imageOne = (ImageView) convertView.findViewById(R.id.img_eventfontitem_one);
            viewHolder.imageTwo = (ImageView) convertView.findViewById(R.id.img_eventfontitem_two);
            viewHolder.textOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_one);
            viewHolder.textTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_two);
            viewHolder.deleteTextOne = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_one);
            viewHolder.deleteTextTwo = (TextView) convertView.findViewById(R.id.text_eventfontitem_delete_two);
            viewHolder.deleteLayoutOne = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_one);
            viewHolder.deleteLayoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_eventfontitem_delete_two);

            viewHolder.itemOneLayout = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_one);
            viewHolder.itemTwoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_eventfontitem_two);
            // Sizing runs only when a row is inflated, and recycled rows keep it. Each cell's
            // width and height are half the screen width, so a 1080 px screen gives 540 by 540
            // cells, with the width_3 dimension as padding on every side.
            int padding_width = (int) FontApplication.getInstance().getResources().getDimension(
                    R.dimen.width_3);
            int itemSize = ScreenUtils.getScreenWidth() / 2;
            ViewGroup.LayoutParams paramsOnes = viewHolder.itemOneLayout.getLayoutParams();
            paramsOnes.width = itemSize;
            paramsOnes.height = itemSize;
            viewHolder.itemOneLayout.setLayoutParams(paramsOnes);
            viewHolder.itemOneLayout.setPadding(padding_width, padding_width, padding_width,
                    padding_width);
            ViewGroup.LayoutParams paramsTwos = viewHolder.itemTwoLayout.getLayoutParams();
            paramsTwos.width = itemSize;
            paramsTwos.height = itemSize;
            viewHolder.itemTwoLayout.setLayoutParams(paramsTwos);
            viewHolder.itemTwoLayout.setPadding(padding_width, padding_width, padding_width,
                    padding_width);

            convertView.setTag(viewHolder);
        }
        final BookGroupBookListItem[] pair = mBookData.get(position);
        // INVISIBLE rather than GONE keeps the cell's space in the row.
        if (pair[0] == null) {
            viewHolder.itemOneLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.itemOneLayout.setVisibility(View.VISIBLE);
            // The tag remembers the last URL requested for this ImageView. A new URL loads with
            // the loading options and records itself; an unchanged one is requested again with the
            // cached options.
            if (!(("" + pair[0].pic_url).equals("" + viewHolder.imageOne.getTag()))) {
                ImageLoader.getInstance().displayImage(
                        pair[0].pic_url, viewHolder.imageOne, ImageOptions.getInstance()
                                .getLoadingOptions(), null);
                viewHolder.imageOne.setTag("" + pair[0].pic_url);
            } else {
                ImageLoader.getInstance().displayImage(
                        pair[0].pic_url, viewHolder.imageOne, ImageOptions.getInstance()
                                .getCachedOptions(), null);
            }
            viewHolder.textOne.setText("" + pair[0].fontdesc);
            // book_state is compared as text, so a null state becomes "null" and reaches the last
            // branch. That branch hides the notice explicitly because a recycled row may still
            // show one.
            if (("" + pair[0].book_state).equals("2")) {
                viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                viewHolder.deleteTextOne.setText(R.string.str_deleted_by_auther);
            }
            else if (("" + pair[0].book_state).equals("3")) {
                viewHolder.deleteLayoutOne.setVisibility(View.VISIBLE);
                viewHolder.deleteTextOne.setText(R.string.str_deleted_by_report);
            } else {
                viewHolder.deleteLayoutOne.setVisibility(View.GONE);
            }
            viewHolder.itemOneLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Books in state "2" or "3" only get a toast. The state is read at click time
                    // from the same item object, so an update stored by mDeleteListener after
                    // binding still counts.
                    if (("" + pair[0].book_state).equals("2") || ("" + pair[0].book_state).equals("3")) {
                        ToastUtil.show(mContext, R.string.event_book_deleted_check, ToastUtil.DURATION_SHORT);
                    } else {
                        // These static fields are set just before launch, so no listener or
                        // position is left over from an earlier launch.
                        BookDetailActivity.mOperaListener = mDeleteListener;
                        // position is the row index, shared by both cells of the row;
                        // mDeleteListener finds the book by id and ignores this value.
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("book_id", pair[0].font_id);
                        QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                    }
                }
            });
        }
        // Slot 1 is null in the last row when the book count is odd; INVISIBLE keeps its space so
        // the lone book stays in the left half.
        if (pair[1] == null) {
            viewHolder.itemTwoLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.itemTwoLayout.setVisibility(View.VISIBLE);
            if (!(("" + viewHolder.imageTwo.getTag()).equals("" + pair[1].pic_url))) {
                ImageLoader.getInstance().displayImage(
                        pair[1].pic_url, viewHolder.imageTwo, ImageOptions.getInstance()
                                .getLoadingOptions(), null);
                viewHolder.imageTwo.setTag("" + pair[1].pic_url);
            } else {
                ImageLoader.getInstance().displayImage(
                        pair[1].pic_url, viewHolder.imageTwo, ImageOptions.getInstance()
                                .getCachedOptions(), null);
            }
            viewHolder.textTwo.setText("" + pair[1].fontdesc);
            if (("" + pair[1].book_state).equals("2")) {
                viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
            }
            else if (("" + pair[1].book_state).equals("3")) {
                viewHolder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                viewHolder.deleteTextTwo.setText(R.string.str_deleted_by_report);
            } else {
                viewHolder.deleteLayoutTwo.setVisibility(View.GONE);
            }
            viewHolder.itemTwoLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (("" + pair[1].book_state).equals("2") || ("" + pair[1].book_state).equals("3")) {
                        ToastUtil.show(mContext, R.string.event_book_deleted_check, ToastUtil.DURATION_SHORT);
                    } else {
                        BookDetailActivity.mOperaListener = mDeleteListener;
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("book_id", pair[1].font_id);
                        QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                    }

                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout itemOneLayout;
        RelativeLayout itemTwoLayout;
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
     * Reached through BookDetailActivity's static mOperaListener field. It scans fontlist for the
     * first book whose font_id, as text, equals book_id. State "4" removes that book and any other
     * state is stored on it; then the pairs are rebuilt and the view refreshed.
     */
    private BookOperaListener mDeleteListener = new BookOperaListener() {

        @Override
        public void onBookStateChanged(int position, String book_id, String book_state) {
            try {
                for (int i = 0; i < mBooksListData.fontlist.size(); i++) {
                    if (("" + mBooksListData.fontlist.get(i).font_id).equals(book_id)) {
                        // A null book_state throws here and is caught below, leaving the list
                        // unchanged. Removal shifts later books: removing index 1 of 5 gives pairs
                        // [0,2], [3,4].
                        if (book_state.equals("4")) {
                            mBooksListData.fontlist.remove(i);
                        } else {
                            mBooksListData.fontlist.get(i).book_state = book_state;
                        }
                        initData();
                        notifyDataSetChanged();
                        // Stops at the first match, so duplicate ids change only the earliest
                        // book; with no match nothing changes.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public BookOperaListener getmDeleteListener() {
        return mDeleteListener;
    }

}
